/*
 * Pairs a paper question identifier with an answer string; both fields start null and are read and
 * written only through their plain accessors.
 */
package com.meldalor.yibubu.entity;

public class AnswerInfo {
    private String PaperQuestionId;
    private String Answer;

    public String getPaperQuestionId() {
        return PaperQuestionId;
    }

    public void setPaperQuestionId(String paperQuestionId) {
        PaperQuestionId = paperQuestionId;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }
}
