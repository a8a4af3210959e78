package com.meldalor.yibubu.entity;

import java.util.List;

/**
 * Description of a downloaded document, parsed from the first .json file of its unzipped archive
 * (doc.json: CoursewareId, Name, PageCount, TotalTime and Pages). Each page names its image and
 * audio files, which lie in Dir. Dir is set afterwards to the directory the archive was unpacked into.
 */
public class DocInfo {
    private List<PagesBean> Pages;
    /**
     * Not part of doc.json: null until setDir, so page files resolve only afterwards.
     */
    private String Dir;

    public List<PagesBean> getPages() {
        return Pages;
    }

    public String getDir() {
        return Dir;
    }

    /**
     * A page's files are Dir joined with its Image or Audio name.
     */
    public void setDir(String dir) {
        Dir = dir;
    }

    /**
     * One page: No counts from 1; Image and Audio are file names inside Dir.
     */
    public static class PagesBean {
        /**
         * Numbered from 1, unlike list indexes.
         */
        private int No;
        private String Image;
        private String Audio;
        private String Commentary;

        public int getNo() {
            return No;
        }

        public String getImage() {
            return Image;
        }

        public String getAudio() {
            return Audio;
        }

        public String getCommentary() {
            return Commentary;
        }
    }
}
