package com.meldalor.yibubu.entity;

/**
 * One carousel ad. An empty CurriculumId makes the ad unclickable; AppTpl "2" opens the listening
 * template.
 */
public class AdvertisementInfo {
    /**
     * Field names are the JSON keys Gson fills; keep their capitalisation.
     */
    private String ImgUrl;
    private String CurriculumId;
    private String AppTpl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getCurriculumId() {
        return CurriculumId;
    }

    public String getAppTpl() {
        return AppTpl;
    }
}
