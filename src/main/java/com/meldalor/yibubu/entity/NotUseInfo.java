/*
 * Wraps one Id String with a plain getter and setter.
 */
package com.meldalor.yibubu.entity;

public class NotUseInfo {
    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
