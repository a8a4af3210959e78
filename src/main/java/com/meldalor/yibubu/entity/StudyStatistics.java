/*
 * Bundles three study figures as Strings with plain accessors, and nothing here computes them.
 */
package com.meldalor.yibubu.entity;

public class StudyStatistics {
    /**
     * All three are text, so they must be parsed before adding; "+" on two Strings concatenates,
     * so "30" plus "60" gives "3060".
     */
    private String TodayLearn;//今日已学
    private String ContinuityDays;//连续学习天数
    private String TotalLearn;//总共学习时间

    public String getTodayLearn() {
        return TodayLearn;
    }

    public void setTodayLearn(String TodayLearn) {
        this.TodayLearn = TodayLearn;
    }

    public String getContinuityDays() {
        return ContinuityDays;
    }

    public void setContinuityDays(String ContinuityDays) {
        this.ContinuityDays = ContinuityDays;
    }

    public String getTotalLearn() {
        return TotalLearn;
    }

    public void setTotalLearn(String totalLearn) {
        TotalLearn = totalLearn;
    }
}
