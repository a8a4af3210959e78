/*
 * Holds one exam attempt as plain mutable state: the outer object carries the paper, rule and
 * course identifiers, the rule title, the score and the start and end times, plus a list of
 * per-question entries held in the nested QuestionsBean. Every scalar value is stored as a String
 * with no parsing or checking. Callers must convert scores and times themselves and must treat any
 * field as possibly null until its setter has run. The question list is held by reference, so the
 * code that fills it and the code that reads it share one list object.
 */
package com.meldalor.yibubu.entity;

import java.util.List;

public class ExamRecordInfo {

    /**
     * Fields have no initial values, so each stays null until its setter runs; nothing here
     * requires the identifiers to be present or consistent with each other.
     */
    private String PaperId;
    private String RuleId;
    private String CurriculumId;
    private String RuleTitle;
    /**
     * The score is text, not a number. Its accessors read getGetScore/setGetScore because the
     * get/set prefix is added to a field name that already begins with Get, so bean-property
     * introspection reports the property as getScore.
     */
    private String GetScore;
    /**
     * Both times are opaque strings: no format is imposed and nothing checks that EndTime comes
     * after AddTime.
     */
    private String AddTime;
    private String EndTime;
    private String MemberId;
    private String StoreId;
    private String SystemId;
    /**
     * Null until setQuestions is called, so callers must handle both an absent list and an empty
     * one.
     */
    private List<QuestionsBean> Questions;

    public String getPaperId() {
        return PaperId;
    }

    public void setPaperId(String PaperId) {
        this.PaperId = PaperId;
    }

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

    public String getGetScore() {
        return GetScore;
    }

    public void setGetScore(String GetScore) {
        this.GetScore = GetScore;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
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

    public List<QuestionsBean> getQuestions() {
        return Questions;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getQuestions, and the reverse.
     */
    public void setQuestions(List<QuestionsBean> Questions) {
        this.Questions = Questions;
    }

    /**
     * One question within the record. It repeats the curriculum, paper, member, store and system
     * identifiers of the outer object, but nothing here keeps them equal, so code that joins
     * questions back to a record has to decide which copy to use.
     */
    public static class QuestionsBean {

        private String Id;
        private String PaperQuestionId;
        private String CurriculumId;
        private String PaperId;
        private String QuestionId;
        private String Type;
        private String QuestionNumber;
        private String Title;
        /**
         * The expected answer and the given answer sit side by side as strings. No comparison
         * between them is made here, so any marking is left to the code that reads these values.
         */
        private String CorrectAnswer;
        private String Answer;
        private String Validity;
        private String PaperItem;
        private String MemberId;
        private String StoreId;
        private String SystemId;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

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

        public String getQuestionId() {
            return QuestionId;
        }

        public void setQuestionId(String QuestionId) {
            this.QuestionId = QuestionId;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getQuestionNumber() {
            return QuestionNumber;
        }

        public void setQuestionNumber(String QuestionNumber) {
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

        public String getAnswer() {
            return Answer;
        }

        public void setAnswer(String Answer) {
            this.Answer = Answer;
        }

        public String getValidity() {
            return Validity;
        }

        public void setValidity(String Validity) {
            this.Validity = Validity;
        }

        public String getPaperItem() {
            return PaperItem;
        }

        public void setPaperItem(String PaperItem) {
            this.PaperItem = PaperItem;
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
    }
}
