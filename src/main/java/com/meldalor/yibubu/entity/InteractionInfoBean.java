package com.meldalor.yibubu.entity;

import java.io.Serializable;

/**
 * One collection (Type "1"), praise ("2") or comment ("3") record, as stored by InteractionAdd.
 * Accessors are declared as the list adapters read them.
 */
public class InteractionInfoBean implements Serializable {
    /**
     * Id, MemberId and Status have no accessors but are still parsed and serialized with the
     * record.
     */
    private String Id;
    private String OutId;
    private String OutName;
    private String ImgUrlCdn;
    private String MemberId;
    private String MemberImgUrl;
    private String MemberName;
    /**
     * Text, compared as "1", "2" or "3".
     */
    private String Type;
    private String Content;
    private String Status;
    /**
     * Shown as the server sends it; no parsing here.
     */
    private String AddTime;

    public String getOutId() {
        return OutId;
    }

    public String getOutName() {
        return OutName;
    }

    public String getImgUrlCdn() {
        return ImgUrlCdn;
    }

    public String getAddTime() {
        return AddTime;
    }

    public String getMemberImgUrl() {
        return MemberImgUrl;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getContent() {
        return Content;
    }
}
