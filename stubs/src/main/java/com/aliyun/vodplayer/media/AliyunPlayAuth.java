// Stand-in for the Aliyun VOD player SDK's AliyunPlayAuth, which no registry serves: the play
// credential of one video, made with the builder utils/FileManager uses.
package com.aliyun.vodplayer.media;

/**
 * Holds a video's credential, id and title. Quality, format and the encryption flag are stored,
 * but nothing in this stub reads them back.
 */
public class AliyunPlayAuth {
    private String playAuth;
    private String vid;
    private String title;
    private String quality;
    private String format;
    private int isEncripted;

    private AliyunPlayAuth() {
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public static class AliyunPlayAuthBuilder {
        private final AliyunPlayAuth auth = new AliyunPlayAuth();

        public void setPlayAuth(String playAuth) {
            auth.playAuth = playAuth;
        }

        public void setVid(String vid) {
            auth.vid = vid;
        }

        public void setTitle(String title) {
            auth.title = title;
        }

        public void setQuality(String quality) {
            auth.quality = quality;
        }

        public void setFormat(String format) {
            auth.format = format;
        }

        public void setIsEncripted(int isEncripted) {
            auth.isEncripted = isEncripted;
        }

        public AliyunPlayAuth build() {
            return auth;
        }
    }
}
