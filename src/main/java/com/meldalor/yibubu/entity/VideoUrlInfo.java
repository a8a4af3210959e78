/*
 * Serializable holder of three String links to the same media in different formats, each set and
 * read on its own with no checks.
 */
package com.meldalor.yibubu.entity;

import java.io.Serializable;

public class VideoUrlInfo  implements Serializable {
    private String UrlM3u8;
    private String UrlMp4;
    private String UrlMp3;

    public String getUrlM3u8() {
        return UrlM3u8;
    }

    public void setUrlM3u8(String urlM3u8) {
        UrlM3u8 = urlM3u8;
    }

    public String getUrlMp4() {
        return UrlMp4;
    }

    public void setUrlMp4(String urlMp4) {
        UrlMp4 = urlMp4;
    }

    public String getUrlMp3() {
        return UrlMp3;
    }

    public void setUrlMp3(String urlMp3) {
        UrlMp3 = urlMp3;
    }
}
