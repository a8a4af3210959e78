package com.meldalor.yibubu.entity;

import java.io.Serializable;

/**
 * One downloaded (or downloading) file, persisted by FileManager as Gson JSON under the preference
 * key "downLoadList". Url is what the file was fetched from and is its identity: for a video it is
 * the VOD video id, and Name starts out equal to it. For documents VideoId must equal Url, because
 * FileManager finds files on disk by the MD5 of VideoId. Type 1 marks a video.
 */
public class FileInfo implements Serializable {
    private String StoreId;
    private int SystemCurriculum;
    /**
     * 1 means video; any other value is treated as a document.
     */
    private int Type;
    private String Url;
    private String Name;
    private String CoverUrl;
    private String SectionName;
    private String SectionIntro;
    private String Duration;
    private String VideoId;
    private String CurriculumId;
    private String ChapterFileId;
    /**
     * Both nested objects are written out with the record, so their classes must stay Serializable
     * and readable by Gson.
     */
    private CourseDetail.ChaptersBean.SectionsBean Section;
    private PlayAuthInfo AuthInfo;
    /**
     * Not transient, so Gson also persists the selection flag with the record.
     */
    private boolean selected;

    /**
     * No argument is checked; nulls are stored as given.
     */
    public FileInfo(String storeId, int systemCurriculum, int type, String url, String coverUrl, String sectionName,
                    String sectionIntro, String duration, String videoId, String curriculumId, String chapterFileId,
                    CourseDetail.ChaptersBean.SectionsBean section, PlayAuthInfo playAuthInfo) {
        StoreId = storeId;
        SystemCurriculum = systemCurriculum;
        Type = type;
        Url = url;
        // Name is a display name that setName may change; Url stays the same and keeps the
        // record's identity.
        Name = url;
        CoverUrl = coverUrl;
        SectionName = sectionName;
        SectionIntro = sectionIntro;
        Duration = duration;
        VideoId = videoId;
        CurriculumId = curriculumId;
        ChapterFileId = chapterFileId;
        Section = section;
        AuthInfo = playAuthInfo;
    }

    public String getStoreId() {
        return StoreId;
    }

    public int getType() {
        return Type;
    }

    public String getUrl() {
        return Url;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getVideoId() {
        return VideoId;
    }

    public String getCoverUrl() {
        return CoverUrl;
    }

    public String getSectionName() {
        return SectionName;
    }

    /**
     * Seconds, as text: the video's length for a video, the section's for a document.
     */
    public String getDuration() {
        return Duration;
    }

    public String getCurriculumId() {
        return CurriculumId;
    }

    public String getChapterFileId() {
        return ChapterFileId;
    }

    public CourseDetail.ChaptersBean.SectionsBean getSection() {
        return Section;
    }

    public PlayAuthInfo getAuthInfo() {
        return AuthInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
