/*
 * Holds one certificate record as plain values: twenty-one String fields and one int, each reached
 * through a getter/setter pair that stores or returns the value unchanged. Nothing is validated,
 * parsed or derived, so dates, times, counts and status stay in whatever text form they were set
 * with. An unset String reads as null and an unset IsMust reads as 0. Implementing Serializable
 * lets instances pass through Java object serialization, which writes every field listed here.
 */
package com.meldalor.yibubu.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes it and makes previously serialized instances fail to deserialize.
 */
public class MyCertificateInfo implements Serializable{
    private String CertificateId;
    private String CertificateSetId;
    private String ApplyName;
    private String ApplyPhone;
    private String CertificateName;
    /**
     * StartDate, EndDate, GrantTime, AddTime and ExamineTime are Strings, so range or order checks
     * need parsing first. String.compareTo compares character by character, so "9" sorts after
     * "10".
     */
    private String StartDate;
    private String EndDate;
    private String LongTerm;
    private String GrantTime;
    private String IssueUnit;
    private String CertificatePicture;
    private String Status;
    private String AddTime;
    private String ExamineTime;
    private String Reason;
    private String MemberId;
    private String StoreId;
    private String SystemId;
    private String ImgUrl;
    private String Intro;
    /**
     * AwardedNum is text while IsMust is an int, so it needs Integer.parseInt before arithmetic.
     * That call throws NumberFormatException on null or non-numeric text.
     */
    private String AwardedNum;
    /**
     * As a primitive, IsMust cannot be null, so an object whose value was never set looks the same
     * as one set to 0.
     */
    private int IsMust;

    public String getCertificateId() {
        return CertificateId;
    }

    public void setCertificateId(String CertificateId) {
        this.CertificateId = CertificateId;
    }

    public String getCertificateSetId() {
        return CertificateSetId;
    }

    public void setCertificateSetId(String CertificateSetId) {
        this.CertificateSetId = CertificateSetId;
    }

    public String getApplyName() {
        return ApplyName;
    }

    public void setApplyName(String ApplyName) {
        this.ApplyName = ApplyName;
    }

    public String getApplyPhone() {
        return ApplyPhone;
    }

    public void setApplyPhone(String ApplyPhone) {
        this.ApplyPhone = ApplyPhone;
    }

    public String getCertificateName() {
        return CertificateName;
    }

    public void setCertificateName(String CertificateName) {
        this.CertificateName = CertificateName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getLongTerm() {
        return LongTerm;
    }

    public void setLongTerm(String LongTerm) {
        this.LongTerm = LongTerm;
    }

    public String getGrantTime() {
        return GrantTime;
    }

    public void setGrantTime(String GrantTime) {
        this.GrantTime = GrantTime;
    }

    public String getIssueUnit() {
        return IssueUnit;
    }

    public void setIssueUnit(String IssueUnit) {
        this.IssueUnit = IssueUnit;
    }

    public String getCertificatePicture() {
        return CertificatePicture;
    }

    public void setCertificatePicture(String CertificatePicture) {
        this.CertificatePicture = CertificatePicture;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getExamineTime() {
        return ExamineTime;
    }

    public void setExamineTime(String ExamineTime) {
        this.ExamineTime = ExamineTime;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String MemberId) {
        this.MemberId = MemberId;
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

    public String getImgUrl() {
        return ImgUrl;
    }

    /**
     * From here on the setters assign without this., which relies on the lower-case parameter
     * differing from the capitalised field. A parameter with the field's exact name would be
     * assigned to itself and leave the field unchanged.
     */
    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getAwardedNum() {
        return AwardedNum;
    }

    public void setAwardedNum(String awardedNum) {
        AwardedNum = awardedNum;
    }

    public int getIsMust() {
        return IsMust;
    }

    public void setIsMust(int isMust) {
        IsMust = isMust;
    }
}
