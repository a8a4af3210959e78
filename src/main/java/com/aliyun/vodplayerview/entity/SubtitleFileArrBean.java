/*
 * Mutable bean for one subtitle track, holding its file, size, language code, language name and
 * URL, all as strings with no validation.
 */
package com.aliyun.vodplayerview.entity;

public class SubtitleFileArrBean {
    private String SubtitleFile;
    /**
     * The size is kept as text, so callers must parse it themselves.
     */
    private String SubtitleFileSize;
    private String LanguageCode;
    private String LanguageName;
    private String SubtitleFileUrl;

    public SubtitleFileArrBean() {
    }

    public String getSubtitleFile() {
        return SubtitleFile;
    }

    public void setSubtitleFile(String SubtitleFile) {
        this.SubtitleFile = SubtitleFile;
    }

    public String getSubtitleFileSize() {
        return SubtitleFileSize;
    }

    public void setSubtitleFileSize(String SubtitleFileSize) {
        this.SubtitleFileSize = SubtitleFileSize;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String LanguageCode) {
        this.LanguageCode = LanguageCode;
    }

    /**
     * LanguageAdapter reads only this value for its rows and skips rows where it is null.
     */
    public String getLanguageName() {
        return LanguageName;
    }

    public void setLanguageName(String LanguageName) {
        this.LanguageName = LanguageName;
    }

    public String getSubtitleFileUrl() {
        return SubtitleFileUrl;
    }

    public void setSubtitleFileUrl(String SubtitleFileUrl) {
        this.SubtitleFileUrl = SubtitleFileUrl;
    }
}
