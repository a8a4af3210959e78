package com.meldalor.yibubu.entity;

import java.io.Serializable;

/**
 * Play credential of one VOD video (aliyunUpload/VodGetPlayAuth). Serializable because it travels
 * as the "authInfo" extra and inside persisted download records.
 */
public class PlayAuthInfo implements Serializable {
    private String PlayAuth;
    /**
     * Duration here is a float of seconds, while FileInfo keeps its duration as text.
     */
    private VideoMetaBean VideoMeta;

    public String getPlayAuth() {
        return PlayAuth;
    }

    public VideoMetaBean getVideoMeta() {
        return VideoMeta;
    }

    /**
     * Serializable as well, since it is written out inside its PlayAuthInfo.
     */
    public static class VideoMetaBean implements Serializable {
        private String VideoId;
        private String Title;
        /**
         * Seconds, as the VOD service reports it (e.g. 123.45).
         */
        private float Duration;
        private String CoverURL;

        public String getVideoId() {
            return VideoId;
        }

        public String getTitle() {
            return Title;
        }

        public float getDuration() {
            return Duration;
        }

        public String getCoverURL() {
            return CoverURL;
        }
    }
}
