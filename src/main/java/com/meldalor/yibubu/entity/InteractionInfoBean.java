package com.meldalor.yibubu.entity;

import java.io.Serializable;

/**
 * One collection (Type "1"), praise ("2") or comment ("3") record, as stored by InteractionAdd.
 * The list adapters that read it are not in the tree yet, so no accessor is declared here.
 */
public class InteractionInfoBean implements Serializable {
    private String Id;
    private String OutId;
    private String OutName;
    private String ImgUrlCdn;
    private String MemberId;
    private String MemberImgUrl;
    private String MemberName;
    private String Type;
    private String Content;
    private String Status;
    private String AddTime;
}
