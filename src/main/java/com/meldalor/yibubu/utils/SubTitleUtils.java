/*
 * Parses SRT or WebVTT subtitle text into three parallel lists supplied by the caller: start times
 * and end times in seconds, and each cue's caption text. The lists are cleared first, then the
 * text is split into blocks separated by blank lines. Header blocks and number-only lines are
 * skipped, each timing line adds one start and one end, and text lines add captions, with a
 * block's several text lines joined into one. A timing line whose seconds have no fraction stops
 * the parse, keeping only the cues read so far.
 */
package com.meldalor.yibubu.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 解析字幕内容
 */

public class SubTitleUtils {

    /**
     * Results go into the passed lists, which must be modifiable; nothing is returned.
     */
    public static void parseSubTitle(String subTitle, List<Double> beginTimeArray, List<Double> endTimeArray, List<String> subtitlesArray) {
        beginTimeArray.clear();
        endTimeArray.clear();
        subtitlesArray.clear();
        String separatorSubTitleBlock = "\r?\n\r?\n";
        String separatorSubTitleStr = "\r?\n";
        String separatorSubTitleBeginEndTime = " --> ";
        // An escaped comma: SRT puts milliseconds after a comma (00:00:01,500), WebVTT after a
        // dot.
        String separatorSubTitleBeginEndTime2 = "\\,";
        String separatorSubTitleBeginEndTime3 = ":";
        // Cues are separated by a blank line; lines end in "\n" or "\r\n". Input without a blank line
        // yields one element and leaves the lists empty.
        String[] singleArray = subTitle.split(separatorSubTitleBlock);
        // Collects the lines of a multi-line caption and is emptied once that caption is added.
        String multipleRows = "";
        if (singleArray.length > 1) {
            for (int j = 0; j < singleArray.length; j++) {
                String onleStr = singleArray[j];
                //去掉标题，并防止\n\n分割后重复
                if (onleStr.equals("") || onleStr.contains("WEBVTT")) {
                    continue;
                }
                String[] onleSingleArray = onleStr.split(separatorSubTitleStr);
                // A WebVTT cue may leave out the number and start with its timing line.
                int numberLines = onleSingleArray[0].contains(separatorSubTitleBeginEndTime) ? 0 : 1;
                for (int i = 0; i < onleSingleArray.length; i++) {
                    // A cue needs its number (if any), a timing line and text; shorter blocks are
                    // skipped.
                    if (onleSingleArray.length < numberLines + 2) {
                        continue;
                    } else {
                        String tempStr = onleSingleArray[i].trim();
                        // 带BOM头的序号"1"
                        if ("[-17, -69, -65, 49]".equals(Arrays.toString(tempStr.getBytes()))) {
                            tempStr = "1";
                        }
                        //是数字、为空，过滤
                        String regex = "[0-9]*";
                        // A caption line made only of digits is dropped as well.
                        Pattern pattern = Pattern.compile(regex);
                        boolean isNum = pattern.matcher(tempStr).matches();
                        if (isNum || tempStr.equals("")) {
                            continue;
                        }
                        if (tempStr.contains(separatorSubTitleBeginEndTime)) {
                            // For "00:01:02,500 --> 00:01:05,000" this gives begin "00:01:02,500"
                            // and end "00:01:05,000".
                            String[] split = tempStr.split(separatorSubTitleBeginEndTime);
                            String beginstr = split[0];
                            // WebVTT cue settings (align:start, position:10% ...) may follow the end time.
                            String endstr = split[1].trim().split("\\s+")[0];

                            String[] startTimeArr = beginstr.split(separatorSubTitleBeginEndTime3);
                            String[] endTimeArr = endstr.split(separatorSubTitleBeginEndTime3);
                            // WebVTT may leave out the hours ("01:02.500"); they count as 0.
                            if (startTimeArr.length == 2) {
                                startTimeArr = ("00:" + beginstr).split(separatorSubTitleBeginEndTime3);
                            }
                            if (endTimeArr.length == 2) {
                                endTimeArr = ("00:" + endstr).split(separatorSubTitleBeginEndTime3);
                            }
                            // The seconds part is split on the comma, or on the dot when there is
                            // no comma: "02,500" becomes ["02", "500"].
                            String[] startTimeArr1 = startTimeArr[2].split(separatorSubTitleBeginEndTime2);
                            if (startTimeArr1.length == 1) {
                                startTimeArr1 = startTimeArr[2].split("\\.");
                            }
                            if (startTimeArr1.length <= 1) {
                                // A missing fraction ends the whole parse, not just this cue, and
                                // the log lines below are skipped.
                                return;
                            }
                            // Computes hours*3600 + minutes*60 + seconds + fraction/1000; for
                            // 00:01:02,500 that is 0 + 60 + 2 + 0.5 = 62.5. The fraction is read
                            // as milliseconds, so it is expected to have three digits.
                            double startTerm = Double.parseDouble(startTimeArr[0]) * 60 * 60 + Double.parseDouble(startTimeArr[1]) * 60 + Double.parseDouble(startTimeArr1[0]) + Double.parseDouble(startTimeArr1[1]) / 1000;
                            // The start is added before the end time is checked, so a return at
                            // the end can leave one more start than ends.
                            beginTimeArray.add(startTerm);

                            String[] endTimeArr1 = endTimeArr[2].split(separatorSubTitleBeginEndTime2);
                            if (endTimeArr1.length == 1) {
                                endTimeArr1 = endTimeArr[2].split("\\.");
                            }
                            if (endTimeArr1.length <= 1) {
                                return;
                            }
                            double endTerm = Double.parseDouble(endTimeArr[0]) * 60 * 60 + Double.parseDouble(endTimeArr[1]) * 60 + Double.parseDouble(endTimeArr1[0]) + Double.parseDouble(endTimeArr1[1]) / 1000;
                            endTimeArray.add(endTerm);
                        } else {
                            // With more than one text line, the lines are joined without a
                            // separator ("Hello", "world" gives "Helloworld") and added when the
                            // block's last line is reached.
                            if (onleSingleArray.length > numberLines + 2) {
                                if (multipleRows.equals("")) {
                                    multipleRows = onleSingleArray[i];
                                } else {
                                    multipleRows += onleSingleArray[i];
                                }
                                if (i == onleSingleArray.length - 1) {
                                    if (!multipleRows.equals("WEBVTT")) {
                                        subtitlesArray.add(multipleRows);
                                        multipleRows = "";
                                    }
                                }
                            } else {
                                // A single text line is added as it stands, without trimming.
                                String subStr = onleSingleArray[i];
                                if (!subStr.equals("WEBVTT")) {
                                    subtitlesArray.add(subStr);
                                }
                            }
                        }
                    }
                }
            }

            // Logs the three list sizes. These lines run only when the input split into more than
            // one block.
            Log.i("ret---in字幕文件解析", "=beginTimeArray：" + beginTimeArray.size());
            Log.i("ret---in字幕文件解析", "=endTimeArray：" + endTimeArray.size());
            Log.i("ret---in字幕文件解析", "=subtitlesArray：" + subtitlesArray.size());
        }
    }
}
