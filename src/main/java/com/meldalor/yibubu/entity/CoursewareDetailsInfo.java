/*
 * Carries the full detail record of one courseware item: descriptive text, file, zip and subtitle
 * data, media ids, store and user ids, counters, and a list of lecturers held in the nested
 * LecturersBean. Every accessor stores or returns its value unchanged, so no field is derived from
 * another, and related fields are only as consistent as whoever fills them. Many fields are typed
 * Object rather than a concrete type, so readers must check and cast what they get back.
 */
package com.meldalor.yibubu.entity;

import java.util.List;

/**
 * Not marked Serializable, so Java serialization of an instance fails with
 * NotSerializableException; its nested LecturersBean is not Serializable either.
 */
public class CoursewareDetailsInfo   {

    private String CoursewareId;
    private String Name;
    private Object Copyright;
    private String Intro;
    /**
     * IntroJson, Intro and IntroArr are three separate copies of the introduction, and setting one
     * leaves the other two as they were.
     */
    private String IntroJson;//富文本
    private String ContentType;
    /**
     * TotalTime and the size fields below are strings, so arithmetic on them needs a parse.
     * Integer.parseInt of null or non-numeric text throws NumberFormatException.
     */
    private String TotalTime;
    /**
     * Unlike CourseInfo, whose cover image lives in ImgUrlCdn, here CoverPlan is its own field,
     * separate from ImgUrl.
     */
    private String CoverPlan;
    private Object FileMd5;
    /**
     * Price is a string here but a double in CourseInfo, so copying between them needs a
     * conversion; for example, "9.9" through Double.parseDouble gives 9.9.
     */
    private String Price;
    private Object FileAddress;
    private String FileSize;
    private String FileType;
    private String PageStopTime;
    private String AllFileSize;
    private Object ZipFileAddress;
    private String ZipFileSize;
    /**
     * The Aliyun fields are Object-typed except AliyunPageCount, which is a string. The create and
     * finish times are not parsed or compared here.
     */
    private Object AliyunTaskId;
    private Object AliyunCreateTime;
    private Object AliyunStatus;
    private String AliyunPageCount;
    private Object AliyunFinishTime;
    /**
     * VideoId is stored as given, and nothing here checks it against FileAddress or the other
     * media fields.
     */
    private String VideoId;
    private String StoreId;
    private String AddTime;
    /**
     * EditTime is Object-typed while AddTime is a string, so the two timestamps cannot be compared
     * without converting EditTime first.
     */
    private Object EditTime;
    private String SystemId;
    private String UserId;
    private String UserName;
    /**
     * Subtitle data lives in five independent fields (SubtitleFile, SubtitleFileSize,
     * SubtitleFileUrl, SubtitleFileJson, SubtitleFileArr), and none is filled from another.
     */
    private Object SubtitleFile;
    private Object SubtitleFileSize;
    private String SubtitleFileUrl;
    private String SubtitleFileJson;//字幕
    private String Status;
    private String UploadStatus;
    private String ViewTimes;
    private String LearnedNum;
    private String ImgUrl;
    private String Speaker;
    /**
     * IsFromPub is a string flag compared as text. PubCoursewareId is Object-typed and set
     * separately, so a flag value does not ensure an id is present.
     */
    private String IsFromPub;
    private Object PubCoursewareId;
    /**
     * The list element type is named by its full package path in the player entity package rather
     * than through an import, so this bean depends on that package being available.
     */
    private List<com.aliyun.vodplayerview.entity.SubtitleFileArrBean> SubtitleFileArr;
    private List<ContentBean> IntroArr;
    /**
     * Lecturers holds LecturersBean items. The setter keeps the passed list reference, so a caller
     * changing that list later changes what getLecturers returns.
     */
    private List<LecturersBean> Lecturers;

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

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String ContentType) {
        this.ContentType = ContentType;
    }

    public Object getCopyright() {
        return Copyright;
    }

    public void setCopyright(Object Copyright) {
        this.Copyright = Copyright;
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
    /**
     * Returns the raw rich-text string as stored; nothing here parses it or keeps it in step with
     * IntroArr.
     */
    public String getIntroJson() {
        return IntroJson;
    }

    public void setIntroJson(String IntroJson) {
        this.IntroJson = IntroJson;
    }

    public String getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(String TotalTime) {
        this.TotalTime = TotalTime;
    }

    public String getCoverPlan() {
        return CoverPlan;
    }

    public void setCoverPlan(String CoverPlan) {
        this.CoverPlan = CoverPlan;
    }

    public Object getFileMd5() {
        return FileMd5;
    }

    public void setFileMd5(Object FileMd5) {
        this.FileMd5 = FileMd5;
    }

    public Object getFileAddress() {
        return FileAddress;
    }

    public void setFileAddress(Object FileAddress) {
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

    public Object getSubtitleFile() {
        return SubtitleFile;
    }

    public void setSubtitleFile(Object SubtitleFile) {
        this.SubtitleFile = SubtitleFile;
    }

    public Object getSubtitleFileSize() {
        return SubtitleFileSize;
    }

    public void setSubtitleFileSize(Object SubtitleFileSize) {
        this.SubtitleFileSize = SubtitleFileSize;
    }

    /**
     * Returns the subtitle JSON text unparsed. A null here says nothing about whether
     * SubtitleFileArr is filled.
     */
    public String getSubtitleFileJson() {
        return SubtitleFileJson;
    }

    public void setSubtitleFileJson(String SubtitleFileJson) {
        this.SubtitleFileJson = SubtitleFileJson;
    }

    public Object getZipFileAddress() {
        return ZipFileAddress;
    }

    public void setZipFileAddress(Object ZipFileAddress) {
        this.ZipFileAddress = ZipFileAddress;
    }

    public String getZipFileSize() {
        return ZipFileSize;
    }

    public void setZipFileSize(String ZipFileSize) {
        this.ZipFileSize = ZipFileSize;
    }

    public Object getAliyunTaskId() {
        return AliyunTaskId;
    }

    public void setAliyunTaskId(Object AliyunTaskId) {
        this.AliyunTaskId = AliyunTaskId;
    }

    public Object getAliyunCreateTime() {
        return AliyunCreateTime;
    }

    public void setAliyunCreateTime(Object AliyunCreateTime) {
        this.AliyunCreateTime = AliyunCreateTime;
    }

    public Object getAliyunStatus() {
        return AliyunStatus;
    }

    public void setAliyunStatus(Object AliyunStatus) {
        this.AliyunStatus = AliyunStatus;
    }

    public String getAliyunPageCount() {
        return AliyunPageCount;
    }

    public void setAliyunPageCount(String AliyunPageCount) {
        this.AliyunPageCount = AliyunPageCount;
    }

    public Object getAliyunFinishTime() {
        return AliyunFinishTime;
    }

    public void setAliyunFinishTime(Object AliyunFinishTime) {
        this.AliyunFinishTime = AliyunFinishTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getUploadStatus() {
        return UploadStatus;
    }

    public void setUploadStatus(String UploadStatus) {
        this.UploadStatus = UploadStatus;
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

    public String getAllFileSize() {
        return AllFileSize;
    }

    public void setAllFileSize(String AllFileSize) {
        this.AllFileSize = AllFileSize;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public Object getEditTime() {
        return EditTime;
    }

    public void setEditTime(Object EditTime) {
        this.EditTime = EditTime;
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

    public String getIsFromPub() {
        return IsFromPub;
    }

    public void setIsFromPub(String IsFromPub) {
        this.IsFromPub = IsFromPub;
    }

    public Object getPubCoursewareId() {
        return PubCoursewareId;
    }

    public void setPubCoursewareId(Object PubCoursewareId) {
        this.PubCoursewareId = PubCoursewareId;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getSubtitleFileUrl() {
        return SubtitleFileUrl;
    }

    public void setSubtitleFileUrl(String SubtitleFileUrl) {
        this.SubtitleFileUrl = SubtitleFileUrl;
    }

    public List<LecturersBean> getLecturers() {
        return Lecturers;
    }

    public void setLecturers(List<LecturersBean> Lecturers) {
        this.Lecturers = Lecturers;
    }
    /**
     * Returns the stored list itself, not a copy, or null if it was never set, so callers must
     * check before iterating.
     */
    public List<com.aliyun.vodplayerview.entity.SubtitleFileArrBean> getSubtitleFileArr() {
        return SubtitleFileArr;
    }

    public void setSubtitleFileArr(List<com.aliyun.vodplayerview.entity.SubtitleFileArrBean> subtitleFileArr) {
        SubtitleFileArr = subtitleFileArr;
    }
    /**
     * Behaves like the subtitle list: null until set, and shared with whoever passed it in.
     */
    public List<ContentBean> getIntroArr() {
        return IntroArr;
    }

    public void setIntroArr(List<ContentBean> introArr) {
        IntroArr = introArr;
    }

    /**
     * A static nested class, so lecturer objects can be built without a CoursewareDetailsInfo
     * instance. Each lecturer is a plain holder whose accessors store and return values unchanged.
     */
    public static class LecturersBean {

        /**
         * Id and LecturerId are separate fields, and nothing here requires them to match.
         */
        private String Id;
        private String LecturerId;
        private String Name;
        private String Company;
        private Object Position;
        /**
         * Intro and Introduction are both Object-typed and independent, so either, both or neither
         * may be set.
         */
        private Object Intro;
        private Object Introduction;
        /**
         * Photo and ImgUrl are two separate image strings, and nothing here picks one over the
         * other.
         */
        private String Photo;
        private Object Realm;
        private String Status;
        private String StoreId;
        private String SystemId;
        private Object UserId;
        private Object UserName;
        private String IsFromPub;
        /**
         * PubLecturerId is Object-typed like PubCoursewareId on the outer class, so its runtime
         * type must be checked before a cast.
         */
        private Object PubLecturerId;
        private String ImgUrl;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getLecturerId() {
            return LecturerId;
        }

        public void setLecturerId(String LecturerId) {
            this.LecturerId = LecturerId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getCompany() {
            return Company;
        }

        public void setCompany(String Company) {
            this.Company = Company;
        }

        public Object getPosition() {
            return Position;
        }

        public void setPosition(Object Position) {
            this.Position = Position;
        }

        public Object getIntro() {
            return Intro;
        }

        public void setIntro(Object Intro) {
            this.Intro = Intro;
        }

        public Object getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(Object Introduction) {
            this.Introduction = Introduction;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public Object getRealm() {
            return Realm;
        }

        public void setRealm(Object Realm) {
            this.Realm = Realm;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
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

        public Object getUserId() {
            return UserId;
        }

        public void setUserId(Object UserId) {
            this.UserId = UserId;
        }

        public Object getUserName() {
            return UserName;
        }

        public void setUserName(Object UserName) {
            this.UserName = UserName;
        }

        public String getIsFromPub() {
            return IsFromPub;
        }

        public void setIsFromPub(String IsFromPub) {
            this.IsFromPub = IsFromPub;
        }

        public Object getPubLecturerId() {
            return PubLecturerId;
        }

        public void setPubLecturerId(Object PubLecturerId) {
            this.PubLecturerId = PubLecturerId;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }
    }
}
