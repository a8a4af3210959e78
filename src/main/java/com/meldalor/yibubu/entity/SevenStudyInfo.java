/*
 * Holds a WatchDuration and a Time value, both Strings stored and returned unchanged, so any
 * numeric use needs parsing first.
 */
package com.meldalor.yibubu.entity;

public class SevenStudyInfo {
    private String WatchDuration;
    private String Time;

    public String getWatchDuration() {
        return WatchDuration;
    }

    public void setWatchDuration(String watchDuration) {
        WatchDuration = watchDuration;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
