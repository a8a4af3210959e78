/*
 * Describes an exam rule: its title, course link, time limit, total score, open date range,
 * difficulty, counts, status and timestamps, plus a list of chapter links held in the nested
 * ChaptersBean. Every scalar is an unparsed String that stays null until set. Both the outer class
 * and ChaptersBean implement Serializable, so a rule and its chapter list can pass whole through
 * Java serialization.
 */
package com.meldalor.yibubu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes that id, and copies serialized before the change then fail
 * to deserialize.
 */
public class ExamRuleInfo implements Serializable {

    private String RuleId;
    private String CurriculumId;
    private String RuleTitle;
    /**
     * Time limits, scores, dates and counts here are all text. Parse them before you compare or
     * add them: as strings, "10" sorts before "9".
     */
    private String ExamTime;
    private String TotalScore;
    private String StartDate;
    private String EndDate;
    private String Difficulty;
    private String WatchDuration;
    private String TestTimes;
    private String Status;
    private String AddTime;
    private String EditTime;
    private String StoreId;
    private String SystemId;
    private String BestGetScore;
    private String Desc;
    private String QuestionNumber;
    private String PaperNum;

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

    public String getExamTime() {
        return ExamTime;
    }

    public void setExamTime(String ExamTime) {
        this.ExamTime = ExamTime;
    }

    public String getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(String TotalScore) {
        this.TotalScore = TotalScore;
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

    public String getDifficulty() {
        return Difficulty;
    }

    public void setDifficulty(String Difficulty) {
        this.Difficulty = Difficulty;
    }

    public String getWatchDuration() {
        return WatchDuration;
    }

    public void setWatchDuration(String WatchDuration) {
        this.WatchDuration = WatchDuration;
    }

    public String getTestTimes() {
        return TestTimes;
    }

    public void setTestTimes(String TestTimes) {
        this.TestTimes = TestTimes;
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

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String EditTime) {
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

    public String getBestGetScore() {
        return BestGetScore;
    }

    /**
     * This setter and the three after it take a lower-case parameter and assign the field without
     * this. If the parameter were renamed to match the capitalised field, the line would assign
     * the parameter to itself and the field would stay unchanged.
     */
    public void setBestGetScore(String bestGetScore) {
        BestGetScore = bestGetScore;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getQuestionNumber() {
        return QuestionNumber;
    }

    public void setQuestionNumber(String questionNumber) {
        QuestionNumber = questionNumber;
    }

    public String getPaperNum() {
        return PaperNum;
    }

    public void setPaperNum(String paperNum) {
        PaperNum = paperNum;
    }

    /**
     * This is an ordinary instance field even though it is declared after the accessors. Its
     * element type must stay Serializable and the list passed in must be a serializable List
     * implementation, or serializing the rule throws NotSerializableException.
     */
    private List<ChaptersBean> Chapters;

    public List<ChaptersBean> getChapters() {
        return Chapters;
    }

    /**
     * Keeps the caller's list reference without copying it, so changes made through either side
     * are shared.
     */
    public void setChapters(List<ChaptersBean> Chapters) {
        this.Chapters = Chapters;
    }

    /**
     * Links one chapter to a rule through RuleId and ChapterId, with a Number alongside. Nothing
     * here checks that RuleId matches the enclosing rule's RuleId.
     */
    public static class ChaptersBean implements Serializable {

        private String Id;
        private String RuleId;
        private String ChapterId;
        private String Number;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getRuleId() {
            return RuleId;
        }

        public void setRuleId(String RuleId) {
            this.RuleId = RuleId;
        }

        public String getChapterId() {
            return ChapterId;
        }

        public void setChapterId(String ChapterId) {
            this.ChapterId = ChapterId;
        }

        public String getNumber() {
            return Number;
        }

        public void setNumber(String Number) {
            this.Number = Number;
        }
    }
}
