/*
 * Holds app-wide settings as static fields: fixed service addresses for live and test use, storage
 * endpoint and bucket names, and a download folder. It also holds mutable login state (the login
 * record, the token and the user's course and certificate lists), which any class can read or
 * overwrite.
 */
package com.meldalor.yibubu.utils;

import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.entity.LoginInfo;
import com.meldalor.yibubu.entity.MyCertificateInfo;

import java.util.List;

/**
 * 全局常量
 */

public class GlobalConsts {

    /**
     * 应用id
     **/
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String H5_URL = "https://pub.company.example/app/fx.html?";

    public static final String MAIN_URL = "https://api.company.example/Shinnippori/";

    /**
     * Test-environment counterparts of H5_URL and MAIN_URL.
     */
    public static final String H5_URL_TEST = "http://203.0.113.10:84/fxdev.html?";
    public static final String MAIN_URL_TEST = "http://apidev.company.example/Shinnippori/";//测试地址

    public static final String storeId = "YOUR_STORE_ID";

    /**
     * LoginSucess data
     **/
    public static LoginInfo loginInfo;
    /**
     * Starts as an empty string rather than null, so code that reads it before login gets "".
     */
    public static String token = "";
    /**
     * These lists stay null until some code assigns them; nothing here initialises them.
     */
    public static List<CourseInfo> myCourseInfoList;
    public static List<MyCertificateInfo> myCertificateInfoList;

    /**OSS相关参数配置**/
    public static final String OSS_DIR = "app/pic/";//目录
    public static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";//阿里云区域地址
    public static final String OSS_BUCKET = "company-doc";//Bucket名称（空间的名称）
    public static final String OSS_BUCKET1 = "company-cdn";//Bucket名称（空间的名称）


    //下载文件路径
    public static final String DOWNLOAD_DIR = "/icon_download/";

}
