/*
 * Adds a single not_read String to what JsonBase supplies, kept as text with no parsing.
 */
package com.meldalor.yibubu.entity;

public class NewNotReadNum extends JsonBase {
    private String not_read;

    public String getNot_read() {
        return not_read;
    }

    public void setNot_read(String not_read) {
        this.not_read = not_read;
    }
}
