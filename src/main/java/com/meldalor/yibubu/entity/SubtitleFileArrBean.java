/*
 * Describes one subtitle file by its file value, size, language code, language name and URL. All
 * are Strings with getter/setter pairs that store and return values unchanged.
 */
package com.meldalor.yibubu.entity;

public class SubtitleFileArrBean {
    private String SubtitleFile;
    /**
     * SubtitleFileSize is text, and Long.parseLong throws NumberFormatException on null or
     * non-numeric input, so guard the conversion before comparing sizes.
     */
    private String SubtitleFileSize;
    private String LanguageCode;
    private String LanguageName;
    private String SubtitleFileUrl;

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

    public String getLanguageName() {
        return LanguageName;
    }

    public void setLanguageName(String LanguageName) {
        this.LanguageName = LanguageName;
    }

    /**
     * SubtitleFile and SubtitleFileUrl are independent fields, so setting one never fills in the
     * other.
     */
    public String getSubtitleFileUrl() {
        return SubtitleFileUrl;
    }

    public void setSubtitleFileUrl(String SubtitleFileUrl) {
        this.SubtitleFileUrl = SubtitleFileUrl;
    }
}
