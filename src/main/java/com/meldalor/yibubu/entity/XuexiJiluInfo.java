/*
 * Mutable holder grouping study records under one date string: the outer object keeps the date and
 * a list of RecordBean entries. Every field is a String reached by plain getters and setters, with
 * nothing validated, derived or kept in sync between the outer object and its records.
 */
package com.meldalor.yibubu.entity;

import java.util.List;

public class XuexiJiluInfo {

    /**
     * Lowercase unlike the other fields; this outer date and the date inside each RecordBean are
     * separate values, and nothing makes them agree.
     */
    private String date;
    /**
     * Stored and returned by reference, so a caller's later edits to the list show up here; null
     * until set.
     */
    private List<RecordBean> Record;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<RecordBean> getRecord() {
        return Record;
    }

    public void setRecord(List<RecordBean> Record) {
        this.Record = Record;
    }

    public static class RecordBean {

        private String Id;
        private String AddTime;
        private String CurriculumId;
        private String ChapterName;
        private String CoursewareId;
        private String CoursewareName;
        private String SectionName;
        private String date;
        private String AppTpl;

        public String getAppTpl() {
            return AppTpl;
        }

        /**
         * The bare name AppTpl reaches the field only because the parameter is spelled appTpl;
         * matching the case would turn this into a self-assignment.
         */
        public void setAppTpl(String appTpl) {
            AppTpl = appTpl;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public String getChapterName() {
            return ChapterName;
        }

        public void setChapterName(String ChapterName) {
            this.ChapterName = ChapterName;
        }

        public String getCoursewareId() {
            return CoursewareId;
        }

        public void setCoursewareId(String CoursewareId) {
            this.CoursewareId = CoursewareId;
        }

        public String getCoursewareName() {
            return CoursewareName;
        }

        public void setCoursewareName(String CoursewareName) {
            this.CoursewareName = CoursewareName;
        }

        public String getCurriculumId() {
            return CurriculumId;
        }

        public void setCurriculumId(String CurriculumId) {
            this.CurriculumId = CurriculumId;
        }

        public String getCurriculumName() {
            return CurriculumName;
        }

        public void setCurriculumName(String CurriculumName) {
            this.CurriculumName = CurriculumName;
        }

        /**
         * Declared after its accessors, which Java allows; it belongs to RecordBean like the
         * fields above.
         */
        private String CurriculumName;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }


        public String getSectionName() {
            return SectionName;
        }

        public void setSectionName(String SectionName) {
            this.SectionName = SectionName;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
