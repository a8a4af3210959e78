// Stand-in for the Aliyun VOD player SDK's AliyunDownloadMediaInfo, which no registry serves: one
// downloadable video, with the getters utils/FileManager reads.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {
    String vid;
    String title;
    String coverUrl;
    /**
     * Seconds, as in the credential's VideoMeta; 0 when unknown.
     */
    float duration;
    String savePath;

    AliyunDownloadMediaInfo() {
    }

    public String getVid() {
        return vid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public float getDuration() {
        return duration;
    }

    /**
     * The downloaded file; it exists once onCompletion has been reported.
     */
    public String getSavePath() {
        return savePath;
    }
}
