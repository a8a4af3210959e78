/*
 * Holds one item tied to a courseware through CoursewareId, with image, commentary, audio and
 * video references and two ordering values. It is a serializable bean whose accessors store and
 * return each value unchanged.
 */
package com.meldalor.yibubu.entity;

import java.io.Serializable;

/**
 * 课件即时互动信息（文档）
 */

public class DocumentInfo implements Serializable {

    private String CoursewareImmId;
    private String CoursewareId;
    /**
     * ImageUrl and ImgUrl are separate fields, and setting one does not change the other.
     */
    private String ImageUrl;
    /**
     * ImageSize and AudioSize are strings, so any size arithmetic needs a parse, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String ImageSize;
    private String Commentary;
    /**
     * AudioUrl and AudioOssUrl are likewise independent audio references.
     */
    private String AudioUrl;
    private String AudioSize;
    private String VideoId;
    private String AddTime;
    /**
     * EditTime is a string here, unlike the Object-typed EditTime in the courseware detail bean.
     */
    private String EditTime;
    /**
     * Sort is a string, so sorting items by it compares text: "10" comes before "9" unless the
     * values are parsed to numbers first.
     */
    private String Sort;
    private String StoreId;
    private String SystemId;
    /**
     * No is an int, so an item never given a number reads as 0. Nothing checks that numbers are
     * unique or in step with Sort.
     */
    private int No;
    private String ImgUrl;
    private String AudioOssUrl;

    public String getCoursewareImmId() {
        return CoursewareImmId;
    }

    public void setCoursewareImmId(String CoursewareImmId) {
        this.CoursewareImmId = CoursewareImmId;
    }

    public String getCoursewareId() {
        return CoursewareId;
    }

    public void setCoursewareId(String CoursewareId) {
        this.CoursewareId = CoursewareId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getImageSize() {
        return ImageSize;
    }

    public void setImageSize(String ImageSize) {
        this.ImageSize = ImageSize;
    }

    public String getCommentary() {
        return Commentary;
    }

    public void setCommentary(String Commentary) {
        this.Commentary = Commentary;
    }

    public String getAudioUrl() {
        return AudioUrl;
    }

    public void setAudioUrl(String AudioUrl) {
        this.AudioUrl = AudioUrl;
    }

    public String getAudioSize() {
        return AudioSize;
    }

    public void setAudioSize(String AudioSize) {
        this.AudioSize = AudioSize;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String VideoId) {
        this.VideoId = VideoId;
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

    public String getSort() {
        return Sort;
    }

    public void setSort(String Sort) {
        this.Sort = Sort;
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

    public int getNo() {
        return No;
    }

    /**
     * Accepts any int, including negatives and duplicates.
     */
    public void setNo(int No) {
        this.No = No;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getAudioOssUrl() {
        return AudioOssUrl;
    }

    public void setAudioOssUrl(String AudioOssUrl) {
        this.AudioOssUrl = AudioOssUrl;
    }
}
