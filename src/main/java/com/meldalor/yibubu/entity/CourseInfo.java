/*
 * Holds the data of one course as a serializable bean. Each private field has a getter and setter
 * pair that stores and returns the value unchanged, with no validation and no defaults beyond
 * Java's own (null for references, 0 for numbers). Most values are strings, including counts and
 * prices, so callers parse them wherever they need numbers. The accessors follow bean naming, so
 * bean tools see property names such as name and coursewareTotalTime, while the fields keep
 * capitalized names like Name.
 */
package com.meldalor.yibubu.entity;

import java.io.Serializable;
import java.util.List;

public class CourseInfo implements Serializable {

    private String Name;
    private String CategoryName;
    private String ChapterName;//课程所在小节
    private String PromotionWord;
    private String PrimaryCategory;
    private String Discount;
    private String MemberIds;
    /**
     * Price is a double, while OriginalPrice and Discount are strings, so comparing a price with
     * the original price needs a parse first. An unset Price reads as 0.0.
     */
    private double Price;
    private String IsMust;
    private int IsLearned;//1是已学习 0是未学习
    private String Crowd;
    private String SystemId;
    /**
     * ContentType is an int here, but the courseware detail bean keeps its ContentType as a
     * string, so values moved between the two need converting.
     */
    private int ContentType;
    private String Intro;
    private String StoreId;
    private String AddTime;
    private String CurriculumId;
    private String Status;
    private String OriginalPrice;
    private String LearnedNum;
    private String ViewTimes;
    private String Permission;
    /**
     * No accessor carries this field's own name: it is read and written only through getCoverPlan
     * and setCoverPlan.
     */
    private String ImgUrlCdn;


    /**
     * Both counters default to 0 and are set independently; nothing here derives one from the
     * other or from ChapterNum.
     */
    private int ChaptersNum0;//已学习课件数
    private int ChaptersNum1;//未学习课件数
    private int ChapterNum;//课程章节数
    private int SectionNum;//课程小节
    private String CoursewareTotalTime;//时长
    /**
     * IntroArr is kept apart from the plain Intro string, and setting one never updates the other.
     */
    private List<ContentBean> IntroArr;

    private String IsFromPub;

    public String getAppTpl() {
        return AppTpl;
    }

    public void setAppTpl(String appTpl) {
        AppTpl = appTpl;
    }

    /**
     * AppTpl is a string, so the codes listed beside it are matched as text such as "1", not as
     * ints.
     */
    private String AppTpl;//0：表单  1:PDF文件   2：图文

    public List<ContentBean> getIntroArr() {
        return IntroArr;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getIntroArr.
     */
    public void setIntroArr(List<ContentBean> introArr) {
        IntroArr = introArr;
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

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int ContentType) {
        this.ContentType = ContentType;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String Intro) {
        this.Intro = Intro;
    }

    /**
     * Returns ImgUrlCdn. There is no CoverPlan field, so a cover image set under either name is
     * the same value.
     */
    public String getCoverPlan() {
        return ImgUrlCdn;
    }

    /**
     * Writes into ImgUrlCdn, so calling it replaces any earlier ImgUrlCdn value, and passing null
     * clears it.
     */
    public void setCoverPlan(String CoverPlan) {
        this.ImgUrlCdn = CoverPlan;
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

    public String getFreeCourseware() {
        return FreeCourseware;
    }

    public void setFreeCourseware(String FreeCourseware) {
        this.FreeCourseware = FreeCourseware;
    }

    /**
     * Declared after its accessors, which Java permits; like the other strings, it stays null
     * until set.
     */
    private String FreeCourseware;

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

    public String getIsFromPub() {
        return IsFromPub;
    }

    public void setIsFromPub(String isFromPub) {
        IsFromPub = isFromPub;
    }

    public int getIsLearned() {
        return IsLearned;
    }

    /**
     * Takes any int, so nothing limits it to the 0 and 1 noted on the field. Since the field
     * starts at 0, a course that was never set reads as not learned.
     */
    public void setIsLearned(int IsLearned) {
        this.IsLearned = IsLearned;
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

    public int getChapterNum() {
        return ChapterNum;
    }

    public void setChapterNum(int chapterNum) {
        ChapterNum = chapterNum;
    }

    public int getSectionNum() {
        return SectionNum;
    }

    public void setSectionNum(int sectionNum) {
        SectionNum = sectionNum;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getChapterName() {
        return ChapterName;
    }



    public void setChapterName(String chapterName) {
        ChapterName = chapterName;
    }

    public String getCoursewareTotalTime() {
        return CoursewareTotalTime;
    }

    public void setCoursewareTotalTime(String coursewareTotalTime) {
        CoursewareTotalTime = coursewareTotalTime;
    }
}
