/*
 * Holds one certificate record as a mutable bean: a flat set of string and int properties plus a
 * list of rule entries, each rule a RulesBean with its own identifiers and score. Every value is
 * reached only through a paired getter and setter, with no validation, parsing or derived state,
 * so whatever a caller stores is exactly what later readers get. Both the record and each rule
 * implement Serializable, so a record and its rules can be written as one Java object graph.
 */
package com.meldalor.yibubu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * With no explicit serialVersionUID, the JVM derives one from the class's shape, so adding,
 * removing or retyping a field makes previously serialized copies fail to deserialize.
 */
public class CertificateInfo implements Serializable {

    private String CertificateSetId;
    private String CertificateName;
    private String ApplyStartDate;
    private String ApplyEndDate;
    /**
     * The int fields TermType, IsCertificate, ItemStatus and IsMust read as 0 until set, while
     * every String field reads as null, so a 0 here cannot be told apart from a value never
     * assigned.
     */
    private int TermType;
    private String TermValue;
    private String SetCondition;
    /**
     * This score is kept as text and is independent of the SetScore on each rule; nothing here
     * sums or compares them, so any numeric use needs parsing by the caller.
     */
    private String SetScore;
    private String IssueUnit;
    private String Picture;
    private String Template;
    private String Intro;
    private String Status;
    private String AddTime;
    private String StoreId;
    private String SystemId;
    private int IsCertificate;
    private int ItemStatus;
    private String ImgUrl;
    private String AwardedNum;
    /**
     * CurriculumIds is a single string, while each rule carries its own CurriculumId; no code here
     * keeps the two in step.
     */
    private String CurriculumIds;
    private int IsMust;
    /**
     * Null until setRules is called, so readers must handle a null list as well as an empty one.
     */
    private List<RulesBean> Rules;

    public String getCertificateSetId() {
        return CertificateSetId;
    }

    public void setCertificateSetId(String CertificateSetId) {
        this.CertificateSetId = CertificateSetId;
    }

    public String getCertificateName() {
        return CertificateName;
    }

    public void setCertificateName(String CertificateName) {
        this.CertificateName = CertificateName;
    }

    public String getApplyStartDate() {
        return ApplyStartDate;
    }

    public void setApplyStartDate(String ApplyStartDate) {
        this.ApplyStartDate = ApplyStartDate;
    }

    public String getApplyEndDate() {
        return ApplyEndDate;
    }

    public void setApplyEndDate(String ApplyEndDate) {
        this.ApplyEndDate = ApplyEndDate;
    }

    public int getTermType() {
        return TermType;
    }

    public void setTermType(int TermType) {
        this.TermType = TermType;
    }

    public String getTermValue() {
        return TermValue;
    }

    public void setTermValue(String TermValue) {
        this.TermValue = TermValue;
    }

    public String getSetCondition() {
        return SetCondition;
    }

    public void setSetCondition(String SetCondition) {
        this.SetCondition = SetCondition;
    }

    public String getSetScore() {
        return SetScore;
    }

    public void setSetScore(String SetScore) {
        this.SetScore = SetScore;
    }

    public String getIssueUnit() {
        return IssueUnit;
    }

    public void setIssueUnit(String IssueUnit) {
        this.IssueUnit = IssueUnit;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String Picture) {
        this.Picture = Picture;
    }

    public String getTemplate() {
        return Template;
    }

    public void setTemplate(String Template) {
        this.Template = Template;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String Intro) {
        this.Intro = Intro;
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

    public int getIsCertificate() {
        return IsCertificate;
    }

    public void setIsCertificate(int IsCertificate) {
        this.IsCertificate = IsCertificate;
    }

    public int getItemStatus() {
        return ItemStatus;
    }

    public void setItemStatus(int ItemStatus) {
        this.ItemStatus = ItemStatus;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getAwardedNum() {
        return AwardedNum;
    }

    public void setAwardedNum(String awardedNum) {
        AwardedNum = awardedNum;
    }

    public String getCurriculumIds() {
        return CurriculumIds;
    }

    public void setCurriculumIds(String curriculumIds) {
        CurriculumIds = curriculumIds;
    }

    public int getIsMust() {
        return IsMust;
    }

    public void setIsMust(int isMust) {
        IsMust = isMust;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing rules through it
     * changes this record.
     */
    public List<RulesBean> getRules() {
        return Rules;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here too.
     */
    public void setRules(List<RulesBean> Rules) {
        this.Rules = Rules;
    }


    /**
     * Static, so a rule holds no hidden link to an enclosing record and can be created and
     * serialized on its own; it must stay Serializable, or serializing a record whose Rules list
     * holds rules throws NotSerializableException.
     */
    public static class RulesBean implements Serializable {
        private String Id;
        private String CertificateId;
        private String CurriculumId;
        private String RuleId;
        private String SetScore;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getCertificateId() {
            return CertificateId;
        }

        public void setCertificateId(String CertificateId) {
            this.CertificateId = CertificateId;
        }

        public String getCurriculumId() {
            return CurriculumId;
        }

        public void setCurriculumId(String CurriculumId) {
            this.CurriculumId = CurriculumId;
        }

        public String getRuleId() {
            return RuleId;
        }

        public void setRuleId(String RuleId) {
            this.RuleId = RuleId;
        }

        public String getSetScore() {
            return SetScore;
        }

        public void setSetScore(String SetScore) {
            this.SetScore = SetScore;
        }
    }
}
