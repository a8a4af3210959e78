/*
 * Describes a news item with flat String fields, an int flag and an optional nested curriculum
 * record, CurriculumInfoBean. That record holds forty fields, one of them a list of ContentBean
 * entries. Every accessor simply reads or writes one field, and nothing is computed, validated or
 * copied. A list or nested object handed to a setter is therefore shared with the caller, and
 * changes made on either side are seen by the other. Unset Strings and references read as null and
 * numeric fields as 0.
 */
package com.meldalor.yibubu.entity;

import java.util.List;

public class NewItemsInfo {
    private String NewsId;
    private String Title;
    private String Type;
    private String OutId;
    private String OutName;
    private String Status;
    /**
     * AddTime and AddDate are separate Strings with no link between them, and setting one never
     * updates the other, so keeping them consistent is up to the caller.
     */
    private String AddTime;
    private String AddDate;
    private String StoreId;
    private String SystemId;
    /**
     * IsNewCurriculum here is an int, while CurriculumInfoBean declares a field of the same name
     * as a String, so comparing the two needs a conversion. As a primitive it also cannot tell
     * "never set" from 0.
     */
    private int IsNewCurriculum;
    /**
     * Stays null until setCurriculumInfo is called with an object, so callers must null-check
     * before reading nested fields.
     */
    private CurriculumInfoBean CurriculumInfo;

    public String getNewsId() {
        return NewsId;
    }

    public void setNewsId(String NewsId) {
        this.NewsId = NewsId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getOutId() {
        return OutId;
    }

    public void setOutId(String OutId) {
        this.OutId = OutId;
    }

    public String getOutName() {
        return OutName;
    }

    public void setOutName(String OutName) {
        this.OutName = OutName;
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

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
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

    public int getIsNewCurriculum() {
        return IsNewCurriculum;
    }

    public void setIsNewCurriculum(int IsNewCurriculum) {
        this.IsNewCurriculum = IsNewCurriculum;
    }

    /**
     * Returns the stored nested object itself, not a copy, so setters called on it change this
     * item's curriculum data.
     */
    public CurriculumInfoBean getCurriculumInfo() {
        return CurriculumInfo;
    }

    public void setCurriculumInfo(CurriculumInfoBean CurriculumInfo) {
        this.CurriculumInfo = CurriculumInfo;
    }

    /**
     * Static nested class, so instances are created on their own without an enclosing
     * NewItemsInfo. Almost every field is kept as a String, in the same style as the outer class.
     */
    public static class CurriculumInfoBean {
        private String Id;
        private String CurriculumId;
        private String Name;
        private String PromotionWord;
        private String ContentType;
        private String Intro;
        /**
         * Intro, IntroJson and IntroArr are three independent fields. Nothing here parses
         * IntroJson into IntroArr or keeps them in step, so whoever fills one decides whether the
         * others are filled too.
         */
        private String IntroJson;
        /**
         * CoverPlan, CoverPlan2 and CoverPlan3 are unrelated slots, and a missing one reads as
         * null rather than falling back to another.
         */
        private String CoverPlan;
        private String CoverPlan2;
        private String CoverPlan3;
        private String PrimaryCategory;
        private String Crowd;
        /**
         * Price is the only double in the bean, while OriginalPrice, Discount and Commission are
         * Strings, so a computed difference needs Double.parseDouble first. For example,
         * OriginalPrice "99.5" against Price 79.5 gives 20.0. Doubles are binary floating point,
         * so 0.1 + 0.2 yields 0.30000000000000004 rather than exactly 0.3.
         */
        private double Price;
        private String OriginalPrice;
        private String Discount;
        private String Commission;
        private String FreeCourseware;
        private String Permission;
        /**
         * MemberIds is one String, not a list; if it holds several ids, splitting them is left to
         * the caller.
         */
        private String MemberIds;
        /**
         * IsMust is a String here but an int in MyCertificateInfo, so values from the two are not
         * directly comparable.
         */
        private String IsMust;
        private String Sort;
        private String Status;
        private String AddTime;
        /**
         * ViewTimes and LearnedNum are Strings. Converting them with Integer.parseInt throws
         * NumberFormatException on null or non-digit input, so guard before doing arithmetic.
         */
        private String ViewTimes;
        private String LearnedNum;
        private String StoreId;
        private String SystemId;
        private String UserId;
        private String UserName;
        private String UserType;
        private String IsFromPub;
        private String PubCurriculumId;
        private String IsSingleChapter;
        private String ToAllMemberType;
        private String AppTpl;
        /**
         * Typed String although the outer field of the same name is an int, so "1" here and 1
         * outside only match after a conversion.
         */
        private String IsNewCurriculum;
        private String ImgUrlCdn;
        /**
         * ChaptersNum0 and ChaptersNum1 are primitives that default to 0, so an unset value and a
         * real zero look the same.
         */
        private int ChaptersNum0;
        private int ChaptersNum1;
        /**
         * Stays null until setIntroArr runs, so iterating it needs a null check.
         */
        private List<ContentBean> IntroArr;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getCurriculumId() {
            return CurriculumId;
        }

        public void setCurriculumId(String CurriculumId) {
            this.CurriculumId = CurriculumId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPromotionWord() {
            return PromotionWord;
        }

        public void setPromotionWord(String PromotionWord) {
            this.PromotionWord = PromotionWord;
        }

        public String getContentType() {
            return ContentType;
        }

        public void setContentType(String ContentType) {
            this.ContentType = ContentType;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String Intro) {
            this.Intro = Intro;
        }

        public String getIntroJson() {
            return IntroJson;
        }

        public void setIntroJson(String IntroJson) {
            this.IntroJson = IntroJson;
        }

        public String getCoverPlan() {
            return CoverPlan;
        }

        public void setCoverPlan(String CoverPlan) {
            this.CoverPlan = CoverPlan;
        }

        public String getCoverPlan2() {
            return CoverPlan2;
        }

        public void setCoverPlan2(String CoverPlan2) {
            this.CoverPlan2 = CoverPlan2;
        }

        public String getCoverPlan3() {
            return CoverPlan3;
        }

        public void setCoverPlan3(String CoverPlan3) {
            this.CoverPlan3 = CoverPlan3;
        }

        public String getPrimaryCategory() {
            return PrimaryCategory;
        }

        public void setPrimaryCategory(String PrimaryCategory) {
            this.PrimaryCategory = PrimaryCategory;
        }

        public String getCrowd() {
            return Crowd;
        }

        public void setCrowd(String Crowd) {
            this.Crowd = Crowd;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public String getOriginalPrice() {
            return OriginalPrice;
        }

        public void setOriginalPrice(String OriginalPrice) {
            this.OriginalPrice = OriginalPrice;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String Discount) {
            this.Discount = Discount;
        }

        public String getCommission() {
            return Commission;
        }

        public void setCommission(String Commission) {
            this.Commission = Commission;
        }

        public String getFreeCourseware() {
            return FreeCourseware;
        }

        public void setFreeCourseware(String FreeCourseware) {
            this.FreeCourseware = FreeCourseware;
        }

        public String getPermission() {
            return Permission;
        }

        public void setPermission(String Permission) {
            this.Permission = Permission;
        }

        public String getMemberIds() {
            return MemberIds;
        }

        public void setMemberIds(String MemberIds) {
            this.MemberIds = MemberIds;
        }

        public String getIsMust() {
            return IsMust;
        }

        public void setIsMust(String IsMust) {
            this.IsMust = IsMust;
        }

        public String getSort() {
            return Sort;
        }

        public void setSort(String Sort) {
            this.Sort = Sort;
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

        public String getViewTimes() {
            return ViewTimes;
        }

        public void setViewTimes(String ViewTimes) {
            this.ViewTimes = ViewTimes;
        }

        public String getLearnedNum() {
            return LearnedNum;
        }

        public void setLearnedNum(String LearnedNum) {
            this.LearnedNum = LearnedNum;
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

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserType() {
            return UserType;
        }

        public void setUserType(String UserType) {
            this.UserType = UserType;
        }

        public String getIsFromPub() {
            return IsFromPub;
        }

        public void setIsFromPub(String IsFromPub) {
            this.IsFromPub = IsFromPub;
        }

        public String getPubCurriculumId() {
            return PubCurriculumId;
        }

        public void setPubCurriculumId(String PubCurriculumId) {
            this.PubCurriculumId = PubCurriculumId;
        }

        public String getIsSingleChapter() {
            return IsSingleChapter;
        }

        public void setIsSingleChapter(String IsSingleChapter) {
            this.IsSingleChapter = IsSingleChapter;
        }

        public String getToAllMemberType() {
            return ToAllMemberType;
        }

        public void setToAllMemberType(String ToAllMemberType) {
            this.ToAllMemberType = ToAllMemberType;
        }

        public String getAppTpl() {
            return AppTpl;
        }

        public void setAppTpl(String AppTpl) {
            this.AppTpl = AppTpl;
        }

        public String getIsNewCurriculum() {
            return IsNewCurriculum;
        }

        public void setIsNewCurriculum(String IsNewCurriculum) {
            this.IsNewCurriculum = IsNewCurriculum;
        }

        public String getImgUrlCdn() {
            return ImgUrlCdn;
        }

        public void setImgUrlCdn(String ImgUrlCdn) {
            this.ImgUrlCdn = ImgUrlCdn;
        }

        public int getChaptersNum0() {
            return ChaptersNum0;
        }

        public void setChaptersNum0(int ChaptersNum0) {
            this.ChaptersNum0 = ChaptersNum0;
        }

        public int getChaptersNum1() {
            return ChaptersNum1;
        }

        public void setChaptersNum1(int ChaptersNum1) {
            this.ChaptersNum1 = ChaptersNum1;
        }

        /**
         * Returns the live list, so adding or removing entries through it changes this bean's
         * contents directly.
         */
        public List<ContentBean> getIntroArr() {
            return IntroArr;
        }

        /**
         * Stores the caller's list reference without copying, so later changes the caller makes to
         * that list show up here.
         */
        public void setIntroArr(List<ContentBean> IntroArr) {
            this.IntroArr = IntroArr;
        }


    }
}
