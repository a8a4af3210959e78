package com.meldalor.yibubu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats durations (milliseconds) and server timestamps. A server timestamp is numeric text in
 * seconds or, when it has 13 or more digits, in milliseconds; anything else is returned unchanged.
 */
public class TimeStampUtil {
    /**
     * Date patterns by format number: 1 date and time, 2 without seconds, 3 date (the default),
     * 4 Chinese date, 5 time of day, 6 month-day (chart labels).
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd", "yyyy年MM月dd日", "HH:mm:ss", "MM-dd"};

    /**
     * A duration as "mm:ss", or "H:mm:ss" from one hour on. Negative values count as zero.
     */
    public static String stampToTime(long ms) {
        long s = Math.max(ms, 0) / 1000;
        if (s >= 3600) {
            // e.g. 3725000 ms gives "1:02:05". Hours are not padded.
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        // e.g. 65000 ms gives "01:05".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * A duration in the given format: 5 is "HH:mm:ss" (e.g. the remaining exam time), anything else
     * as stampToTime(ms). Negative values count as zero.
     */
    public static String stampToTime(long ms, int format) {
        if (format == 5) {
            long s = Math.max(ms, 0) / 1000;
            // Hours are not capped: 90000000 ms gives "25:00:00".
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return stampToTime(ms);
    }

    public static String stampToDate(String stamp) {
        return stampToDate(stamp, 3);
    }

    public static String stampToDate(String stamp, int format) {
        // At most 15 digits, so parseLong cannot overflow. Null, blank, signed or decimal text is
        // returned as passed, untrimmed.
        if (stamp == null || !stamp.trim().matches("\\d{1,15}")) {
            return stamp;
        }
        String s = stamp.trim();
        long time = Long.parseLong(s);
        // e.g. "1500000000" (10 digits) is read as seconds and becomes 1500000000000 ms.
        if (s.length() < 13) {
            time *= 1000;
        }
        // Index 0 is only the fallback for numbers outside 1–6; it equals format 3.
        String pattern = format > 0 && format < PATTERNS.length ? PATTERNS[format] : PATTERNS[0];
        // A new SimpleDateFormat each call, because the class is not thread-safe. The device's
        // time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
