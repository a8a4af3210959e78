/*
 * Holds one exam paper for a course as a serializable bean: the paper, course and rule
 * identifiers, the exam time, and three separate question lists made of ListBean items. Accessors
 * store and return values unchanged. Which of Type1, Type2 or Type3 a question sits in is fixed by
 * whoever fills the lists, not by the question's own Type field.
 */
package com.meldalor.yibubu.entity;

import java.io.Serializable;
import java.util.List;

public class ExamInfo implements Serializable {
    /**
     * PaperId and CurriculumId also appear on each ListBean, and nothing here keeps the copies on
     * the paper and on its questions equal.
     */
    private String PaperId;


    private String CurriculumId;
    /**
     * ExamTime is a string, so any use as a number or time needs a parse first; it is null until
     * set.
     */
    private String ExamTime;

    public String getPaperId() {
        return PaperId;
    }

    public void setPaperId(String PaperId) {
        this.PaperId = PaperId;
    }


    private String RuleId;
    private String RuleTitle;
    /**
     * The three lists start as null and are returned as the stored references. A caller must check
     * for null before iterating, and any edits it makes change this paper's data.
     */
    private List<ListBean> Type1;
    private List<ListBean> Type2;
    private List<ListBean> Type3;

    public String getRuleId() {
        return RuleId;
    }

    public void setRuleId(String RuleId) {
        this.RuleId = RuleId;
    }

    public String getCurriculumId() {
        return CurriculumId;
    }

    public void setCurriculumId(String CurriculumId) {
        this.CurriculumId = CurriculumId;
    }

    public String getRuleTitle() {
        return RuleTitle;
    }

    public void setRuleTitle(String RuleTitle) {
        this.RuleTitle = RuleTitle;
    }

    public List<ListBean> getType1() {
        return Type1;
    }

    public void setType1(List<ListBean> type1) {
        Type1 = type1;
    }

    public List<ListBean> getType2() {
        return Type2;
    }

    public void setType2(List<ListBean> type2) {
        Type2 = type2;
    }

    public List<ListBean> getType3() {
        return Type3;
    }

    public void setType3(List<ListBean> type3) {
        Type3 = type3;
    }

    public String getExamTime() {
        return ExamTime;
    }

    public void setExamTime(String examTime) {
        ExamTime = examTime;
    }

    /**
     * Implements Serializable because ExamInfo is Serializable and holds lists of these; Java
     * serialization of an ExamInfo would fail if its question objects could not be serialized.
     */
    public static class ListBean implements Serializable {

        private String QuestionId;
        /**
         * QuestionNumber is an int that defaults to 0. Nothing checks that it is unique or matches
         * the question's index in its list.
         */
        private int QuestionNumber;
        private String Title;
        /**
         * Type is a string and is not checked against which of Type1, Type2 or Type3 holds the
         * question.
         */
        private String Type;
        /**
         * CorrectAnswer and PaperItem are plain strings with no parsing here, so any format they
         * follow is up to whoever sets them.
         */
        private String CorrectAnswer;
        private String PaperItem;
        private String PaperId;
        private String CurriculumId;
        private String PaperQuestionId;
        private String MemberId;
        private String StoreId;
        private String SystemId;

        public String getPaperQuestionId() {
            return PaperQuestionId;
        }

        public void setPaperQuestionId(String PaperQuestionId) {
            this.PaperQuestionId = PaperQuestionId;
        }

        public String getCurriculumId() {
            return CurriculumId;
        }

        public void setCurriculumId(String CurriculumId) {
            this.CurriculumId = CurriculumId;
        }

        public String getPaperId() {
            return PaperId;
        }

        public void setPaperId(String PaperId) {
            this.PaperId = PaperId;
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

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getQuestionId() {
            return QuestionId;
        }

        public void setQuestionId(String QuestionId) {
            this.QuestionId = QuestionId;
        }

        public int getQuestionNumber() {
            return QuestionNumber;
        }

        public void setQuestionNumber(int QuestionNumber) {
            this.QuestionNumber = QuestionNumber;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getCorrectAnswer() {
            return CorrectAnswer;
        }

        public void setCorrectAnswer(String CorrectAnswer) {
            this.CorrectAnswer = CorrectAnswer;
        }

        public String getPaperItem() {
            return PaperItem;
        }

        public void setPaperItem(String PaperItem) {
            this.PaperItem = PaperItem;
        }
    }
}
