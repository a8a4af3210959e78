package com.meldalor.yibubu.entity;

/**
 * Description of a downloaded document, parsed from the first .json file of its unzipped archive.
 * Dir is set afterwards to the directory the archive was unpacked into.
 */
public class DocInfo {
    private String Dir;

    public void setDir(String dir) {
        Dir = dir;
    }
}
