/*
 * Records one note together with the ids and names of the curriculum, chapter, section and
 * courseware it belongs to. It also holds a list of attached images as ImagesBean entries.
 * Accessors only store and return fields, and ids and names are set separately, so nothing keeps a
 * ChapterId in step with its ChapterName. The image list is shared by reference in both
 * directions. Each ImagesBean is likewise a plain holder whose only constructor takes the image
 * URL.
 */
package com.meldalor.yibubu.entity;

import java.util.List;

public class NoteInfo {
    private String NoteId;
    private String MemberId;
    private String CurriculumId;
    private String ChapterId;
    private String SectionId;
    private String CoursewareId;
    private String Content;
    /**
     * AddTime and EditTime are independent Strings; nothing updates EditTime when Content changes
     * through setContent.
     */
    private String AddTime;
    private String EditTime;
    private String CurriculumName;
    private String ChapterName;
    private String SectionName;
    private String CoursewareName;
    private String StoreId;
    private String SystemId;
    /**
     * Stays null until setImages is called, so a note without images may hold null or an empty
     * list, and code iterating it should handle both.
     */
    private List<ImagesBean> Images;

    public String getNoteId() {
        return NoteId;
    }

    public void setNoteId(String NoteId) {
        this.NoteId = NoteId;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getCurriculumId() {
        return CurriculumId;
    }

    public void setCurriculumId(String CurriculumId) {
        this.CurriculumId = CurriculumId;
    }

    public String getChapterId() {
        return ChapterId;
    }

    public void setChapterId(String ChapterId) {
        this.ChapterId = ChapterId;
    }

    public String getSectionId() {
        return SectionId;
    }

    public void setSectionId(String SectionId) {
        this.SectionId = SectionId;
    }

    public String getCoursewareId() {
        return CoursewareId;
    }

    public void setCoursewareId(String CoursewareId) {
        this.CoursewareId = CoursewareId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String EditTime) {
        this.EditTime = EditTime;
    }

    public String getCurriculumName() {
        return CurriculumName;
    }

    public void setCurriculumName(String CurriculumName) {
        this.CurriculumName = CurriculumName;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String ChapterName) {
        this.ChapterName = ChapterName;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String SectionName) {
        this.SectionName = SectionName;
    }

    public String getCoursewareName() {
        return CoursewareName;
    }

    public void setCoursewareName(String CoursewareName) {
        this.CoursewareName = CoursewareName;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getSystemId() {
        return SystemId;
    }

    public void setSystemId(String SystemId) {
        this.SystemId = SystemId;
    }

    /**
     * Returns the stored list itself, so adding an ImagesBean through it changes this note
     * directly.
     */
    public List<ImagesBean> getImages() {
        return Images;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setImages(List<ImagesBean> Images) {
        this.Images = Images;
    }

    public static class ImagesBean {
        private String Id;
        /**
         * This NoteId is separate from the outer NoteInfo NoteId, and adding an image to a note's
         * list does not set it.
         */
        private String NoteId;
        private String ImgTitle;
        private String ImgUrl;
        private String AddTime;
        private String StoreId;
        private String SystemId;

        /**
         * Declaring this constructor removes Java's implicit no-argument one. Every ImagesBean
         * therefore starts with only ImgUrl set (possibly null), and its other six fields stay
         * null until their setters run.
         */
        public ImagesBean(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getNoteId() {
            return NoteId;
        }

        public void setNoteId(String NoteId) {
            this.NoteId = NoteId;
        }

        public String getImgTitle() {
            return ImgTitle;
        }

        public void setImgTitle(String ImgTitle) {
            this.ImgTitle = ImgTitle;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String StoreId) {
            this.StoreId = StoreId;
        }

        public String getSystemId() {
            return SystemId;
        }

        public void setSystemId(String SystemId) {
            this.SystemId = SystemId;
        }
    }
}
