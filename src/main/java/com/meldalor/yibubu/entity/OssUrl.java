/*
 * Wraps a single Url String, stored and returned unchanged.
 */
package com.meldalor.yibubu.entity;

public class OssUrl {
    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
