/*
 * Models one course as a tree of mutable beans: the course holds a list of chapters, each chapter
 * a list of sections, and each section a list of lecturers, while the course and each section also
 * carry ContentBean intro lists. Every level is Serializable and the nested levels are static, so
 * the whole tree serializes as one object graph and any inner bean can exist without an outer one.
 * A course is built only through its four-argument constructor; everything else is set afterwards
 * through setters that store values as given, list references included.
 */
package com.meldalor.yibubu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No equals or hashCode is declared, so two courses with the same CurriculumId are still different
 * objects to lists and maps, which compare them by identity.
 */
public class CourseDetail implements Serializable {

    /**
     * Only CurriculumId, Name, ImgUrlCdn and LearnedNum are set by the constructor; every other
     * field stays null, 0 or 0.0 until its setter runs.
     */
    private String CurriculumId;
    private String Name;
    private String PromotionWord;
    private String ContentType;
    private String Intro;
    /**
     * Backs both the constructor's cover argument and the CoverPlan accessors; no accessor is
     * named after this field.
     */
    private String ImgUrlCdn;
    private String PrimaryCategory;
    private String Crowd;
    /**
     * Price is a double here, while OriginalPrice and Discount are strings and each section's
     * Price is a string too, so comparing or combining them means parsing text first.
     */
    private double Price;
    private String OriginalPrice;
    private String Discount;
    private String FreeCourseware;
    private String Permission;
    private String MemberIds;
    /**
     * IsMust is a String in this class, unlike the int IsMust of a certificate record, so the two
     * cannot be compared directly.
     */
    private String IsMust;
    private String Status;
    /**
     * SectionNum and ChapterNum are course-level strings, while each ChaptersBean has an int
     * ChapterNum and each SectionsBean an int SectionNum; no code here derives the course values
     * from the lists.
     */
    private String SectionNum;
    private String AddTime;
    private String ViewTimes;
    private String LearnedNum;
    private String StoreId;
    private String SystemId;
    /**
     * Plain int values that read 0 until set and are not computed from the Chapters list.
     */
    private int ChaptersNum0;
    private int ChaptersNum1;
    private String CategoryName;
    private String ChapterNum;
    /**
     * IsBuy, IsSell, CollectionType and PraiseType are ints that start at 0 and change only
     * through their setters.
     */
    private int IsBuy;
    private int IsSell;
    private int CollectionType;
    private int PraiseType;
    /**
     * Chapters starts null and is only replaced, never copied, by its setter.
     */
    private List<ChaptersBean> Chapters;
    /**
     * IntroArr sits beside the plain Intro string; the two are set independently and nothing here
     * builds one from the other.
     */
    private List<ContentBean> IntroArr;


    public int getCollectionType() {
        return CollectionType;
    }

    public void setCollectionType(int collectionType) {
        CollectionType = collectionType;
    }

    public int getPraiseType() {
        return PraiseType;
    }

    public void setPraiseType(int praiseType) {
        PraiseType = praiseType;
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

    // The cover image is stored in the CDN image url field.
    public String getCoverPlan() {
        return ImgUrlCdn;
    }

    /**
     * Writes into ImgUrlCdn, so it replaces whatever cover the constructor stored.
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

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getChapterNum() {
        return ChapterNum;
    }

    public void setChapterNum(String ChapterNum) {
        this.ChapterNum = ChapterNum;
    }

    public String getSectionNum() {
        return SectionNum;
    }

    public void setSectionNum(String SectionNum) {
        this.SectionNum = SectionNum;
    }

    public int getIsBuy() {
        return IsBuy;
    }

    public void setIsBuy(int isBuy) {
        IsBuy = isBuy;
    }

    public int getIsSell() {
        return IsSell;
    }

    public void setIsSell(int isSell) {
        IsSell = isSell;
    }

    /**
     * Returns the live list, so edits made through it alter this course's chapters directly.
     */
    public List<ChaptersBean> getChapters() {
        return Chapters;
    }

    /**
     * Keeps the caller's list reference; a caller that later changes its list also changes this
     * course.
     */
    public void setChapters(List<ChaptersBean> Chapters) {
        this.Chapters = Chapters;
    }

    public List<ContentBean> getIntroArr() {
        return IntroArr;
    }

    /**
     * Like setChapters, keeps the given list by reference; the same ContentBean type is used for
     * each section's IntroArr.
     */
    public void setIntroArr(List<ContentBean> introArr) {
        IntroArr = introArr;
    }


    /**
     * The only constructor, so the compiler generates no no-arg one and new CourseDetail() will
     * not compile; for example new CourseDetail("7", "Intro", "c.png", "12") gives getCoverPlan()
     * "c.png" and getLearnedNum() "12", with getPrice() 0.0 and getChapters() null.
     */
    public CourseDetail(String id, String name, String cover, String learnedNum) {
        this.CurriculumId = id;
        this.Name = name;
        this.ImgUrlCdn = cover;
        this.LearnedNum = learnedNum;
    }

    /**
     * Static and Serializable, with an implicit no-arg constructor since none is declared; each
     * chapter owns a list of sections, and its int ChapterNum is independent of the course's
     * string ChapterNum.
     */
    public static class ChaptersBean implements Serializable {

        private String ChapterId;
        private int ChapterNum;
        private String ChapterName;
        /**
         * Null until setSections runs; the getter and setter share the list reference rather than
         * copying it.
         */
        private List<SectionsBean> Sections;

        public String getChapterId() {
            return ChapterId;
        }

        public void setChapterId(String ChapterId) {
            this.ChapterId = ChapterId;
        }

        public int getChapterNum() {
            return ChapterNum;
        }

        public void setChapterNum(int ChapterNum) {
            this.ChapterNum = ChapterNum;
        }

        public String getChapterName() {
            return ChapterName;
        }

        public void setChapterName(String ChapterName) {
            this.ChapterName = ChapterName;
        }

        public List<SectionsBean> getSections() {
            return Sections;
        }

        /**
         * Replacing the list swaps the whole set of sections; the course-level SectionNum string
         * is not updated.
         */
        public void setSections(List<SectionsBean> Sections) {
            this.Sections = Sections;
        }

        /**
         * Static and Serializable like its parent chapter, so a section can be built and stored on
         * its own; it holds plain values plus two lists, its intro entries and its lecturers.
         */
        public static class SectionsBean implements Serializable {

            private String SectionId;
            private int SectionNum;
            private String SectionName;
            private String CoursewareId;
            private String Name;
            private String Intro;
            /**
             * ContentType is an int here but a String on the course, and Price is a String here
             * but a double on the course, so values cannot move between the two levels without
             * conversion.
             */
            private int ContentType;
            private String Price;
            /**
             * CoverPlan and ImgUrl are two separate fields in a section, whereas in the course the
             * CoverPlan accessors map onto ImgUrlCdn.
             */
            private String CoverPlan;
            private String ImgUrl;
            /**
             * FileSize and the other file values are kept as text, so any size arithmetic needs
             * parsing by the caller.
             */
            private String FileMd5;
            private String FileAddress;
            private String FileSize;
            private String FileType;
            private String VideoId;
            private String PageStopTime;
            private String Speaker;
            /**
             * StoreId and SystemId recur at course, section and lecturer level as separate
             * strings; nothing here checks that they agree.
             */
            private String StoreId;
            private String SystemId;
            /**
             * IsFree and IsLearned are ints that read 0 until set; nothing here derives them from
             * other fields.
             */
            private int IsFree;
            private String LearnedNum;
            private String ViewTimes;
            private String Status;
            /**
             * TotalTime is an int that starts at 0; this class does not fix its unit.
             */
            private int TotalTime;
            private String AddTime;
            private int IsLearned;
            /**
             * ZipFileAddress is separate from FileAddress; setting one leaves the other unchanged.
             */
            private String ZipFileAddress;
            private List<ContentBean> IntroArr;
            /**
             * Lecturers is null until setLecturers runs and is stored by reference, like the other
             * lists in this tree.
             */
            private List<LecturersBean> Lecturers;

            public int getIsFree() {
                return IsFree;
            }

            public void setIsFree(int isFree) {
                IsFree = isFree;
            }

            public List<ContentBean> getIntroArr() {
                return IntroArr;
            }

            public void setIntroArr(List<ContentBean> introArr) {
                IntroArr = introArr;
            }

            public String getSectionId() {
                return SectionId;
            }

            public void setSectionId(String SectionId) {
                this.SectionId = SectionId;
            }

            public int getSectionNum() {
                return SectionNum;
            }

            public void setSectionNum(int SectionNum) {
                this.SectionNum = SectionNum;
            }

            public String getSectionName() {
                return SectionName;
            }

            public void setSectionName(String SectionName) {
                this.SectionName = SectionName;
            }

            public String getCoursewareId() {
                return CoursewareId;
            }

            public void setCoursewareId(String CoursewareId) {
                this.CoursewareId = CoursewareId;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getContentType() {
                return ContentType;
            }

            public void setContentType(int ContentType) {
                this.ContentType = ContentType;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }

            public String getIntro() {
                return Intro;
            }

            public void setIntro(String Intro) {
                this.Intro = Intro;
            }

            public String getCoverPlan() {
                return CoverPlan;
            }

            public void setCoverPlan(String CoverPlan) {
                this.CoverPlan = CoverPlan;
            }

            public String getImgUrl() {
                return ImgUrl;
            }

            public void setImgUrl(String imgUrl) {
                ImgUrl = imgUrl;
            }

            public String getFileMd5() {
                return FileMd5;
            }

            public void setFileMd5(String FileMd5) {
                this.FileMd5 = FileMd5;
            }

            public String getFileAddress() {
                return FileAddress;
            }

            public void setFileAddress(String FileAddress) {
                this.FileAddress = FileAddress;
            }

            public String getFileSize() {
                return FileSize;
            }

            public void setFileSize(String FileSize) {
                this.FileSize = FileSize;
            }

            public String getFileType() {
                return FileType;
            }

            public void setFileType(String FileType) {
                this.FileType = FileType;
            }

            public String getPageStopTime() {
                return PageStopTime;
            }

            public void setPageStopTime(String PageStopTime) {
                this.PageStopTime = PageStopTime;
            }

            public String getSpeaker() {
                return Speaker;
            }

            public void setSpeaker(String Speaker) {
                this.Speaker = Speaker;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String Status) {
                this.Status = Status;
            }

            public String getVideoId() {
                return VideoId;
            }

            public void setVideoId(String VideoId) {
                this.VideoId = VideoId;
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

            public int getIsLearned() {
                return IsLearned;
            }

            public void setIsLearned(int IsLearned) {
                this.IsLearned = IsLearned;
            }

            public int getTotalTime() {
                return TotalTime;
            }

            public void setTotalTime(int TotalTime) {
                this.TotalTime = TotalTime;
            }

            public String getZipFileAddress() {
                return ZipFileAddress;
            }

            public void setZipFileAddress(String zipFileAddress) {
                ZipFileAddress = zipFileAddress;
            }

            /**
             * Returns null when no list has been set, so callers iterating it need a null check.
             */
            public List<LecturersBean> getLecturers() {
                return Lecturers;
            }

            /**
             * Stores the given list as is; an empty list and null are both kept exactly as passed.
             */
            public void setLecturers(List<LecturersBean> Lecturers) {
                this.Lecturers = Lecturers;
            }

            /**
             * The leaf of the tree: static, Serializable and holding only strings, so serializing
             * a section serializes each of its lecturers with no further nested types.
             */
            public static class LecturersBean implements Serializable {
                /**
                 * Id and LecturerId are independent fields; setting one does not fill the other.
                 */
                private String Id;
                private String LecturerId;
                private String Name;
                private String Company;
                private String Position;
                /**
                 * Intro and Introduction are two separate strings with separate accessors; nothing
                 * here copies one into the other.
                 */
                private String Intro;
                private String Introduction;
                /**
                 * Photo and ImgUrl are likewise distinct, and both start null.
                 */
                private String Photo;
                private String Realm;
                private String StoreId;
                private String SystemId;
                private String ImgUrl;

                public String getId() {
                    return Id;
                }

                public void setId(String id) {
                    Id = id;
                }

                public String getLecturerId() {
                    return LecturerId;
                }

                public void setLecturerId(String lecturerId) {
                    LecturerId = lecturerId;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String name) {
                    Name = name;
                }

                public String getCompany() {
                    return Company;
                }

                public void setCompany(String company) {
                    Company = company;
                }

                public String getPosition() {
                    return Position;
                }

                public void setPosition(String position) {
                    Position = position;
                }

                public String getIntro() {
                    return Intro;
                }

                public void setIntro(String intro) {
                    Intro = intro;
                }

                public String getIntroduction() {
                    return Introduction;
                }

                public void setIntroduction(String introduction) {
                    Introduction = introduction;
                }

                public String getPhoto() {
                    return Photo;
                }

                public void setPhoto(String photo) {
                    Photo = photo;
                }

                public String getRealm() {
                    return Realm;
                }

                public void setRealm(String realm) {
                    Realm = realm;
                }

                public String getStoreId() {
                    return StoreId;
                }

                public void setStoreId(String storeId) {
                    StoreId = storeId;
                }

                public String getSystemId() {
                    return SystemId;
                }

                public void setSystemId(String systemId) {
                    SystemId = systemId;
                }

                public String getImgUrl() {
                    return ImgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    ImgUrl = imgUrl;
                }
            }
        }
    }


}
