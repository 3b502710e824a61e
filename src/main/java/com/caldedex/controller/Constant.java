/*
 * Holds the app's fixed values: local folder paths, full web and CDN address prefixes, relative
 * page paths, and object-storage folder keys. Most URL fields end in "id=", "type=", "?" or "/",
 * so callers append an identifier, query pair or file name directly. VERSIONCODE is the only field
 * that is not final.
 */
package com.caldedex.controller;

public class Constant {

    /**
     * Not final and starts empty, so any reader sees "" until some code assigns it at run time.
     */
    public static String VERSIONCODE = "";

    public static final int OK = 999;


    /**
     * The local folder paths start with a slash and, except PATH_ICON, end with one, so a file
     * name can be appended straight after them.
     */
    public static final String CONTACT_PATH = "/ishuidi/contact/";
    public static final String ALBUM_PATH = "/ishuidi/album/";
    public static final String COLLECTION_PATH = "/ishuidi/collection/";
    public static final String COMPRESS_IMG = "/ishuidi/compress/";
    /**
     * 存储班级列表的文件夹
     */
    public static final String GRADE_LIST_PATH = "/ishuidi/grade_list/";
    /**
     * 存储圈子的文件夹
     */
    public static final String GRADE_CIRCLE_PATH = "/ishuidi/grade_circle/";

    /**
     * 班级通知附件存储路径
     */
    public static final String GRADE_NOTIFY_PATH = "/ishuidi/grade_notify/";

    /**
     * 存储当前新手主页指南拼版
     */
    public static final String GRADE_HOME_GUIDE_PATH = "/ishuidi/grade_home_guide/";


    public static final String SAVE_IMAGE_PATH = "/ishuidi/小水滴课堂/";
    public static final String PATH_VOICE = "/ishuidi/voice/";
    /**
     * Has no trailing slash, unlike the other folders, so a file name appended here needs its own
     * separator.
     */
    public static final String PATH_ICON = "/ishuidi/icon";
    /**
     * Ends in "type=", so the download page type value is appended as the last query parameter.
     */
    public static final String QR_CODE_URL = "https://m.schoolapp.example/app/download.html?type=";
    /**
     * These four share one endpoint and differ only in the fixed type value (11, 12, 20, 21); the
     * lesson id is appended last.
     */
    public static final String ACTRICL_URL = "http://yun.schoolapp-cn.example/edu/manager/lesson?type=11&id=";
    public static final String LESSON_URL = "http://yun.schoolapp-cn.example/edu/manager/lesson?type=12&id=";
    public static final String TEACH_TOOL_URL = "http://yun.schoolapp-cn.example/edu/manager/lesson?type=20&id=";
    public static final String SPEEK_URL = "http://yun.schoolapp-cn.example/edu/manager/lesson?type=21&id=";
    public static final String WEB_URL = "http://yun.schoolapp-cn.example/edu/manager/show?id=";
    /**
     * These three have no scheme or host, so they only form a usable address once joined to a base
     * URL.
     */
    public static final String OTHER_LESSON_URL = "resource/manager/show?id=";
    public static final String INTERGRATION_AND_INTEREST_LESSON_URL = "resource/manager/resource?id=";
    /**
     * Ends in "?", so query pairs are appended directly with no separator.
     */
    public static final String OTHER_LESSON_URL_SEND = "parentalGuidance?";

    //评测图片的地址
    public static final String IMAGE_EVALUATION_URL = "http://cdn.schoolapp-cn.example/app/img/evaluation/";

    //评测的音频地址
    public static final String AUDIO_EVALUATION_URL = "http://cdn.schoolapp-cn.example/app/audio/evaluation/";

    /**
     * The CDN root: each full CDN prefix here equals this root plus the matching storage key
     * below, for example root plus "app/img/avatar/" gives IMAGE_HEADER_URL.
     */
    public static final String ClASSCIRCLE_IMAGE = "http://cdn.schoolapp-cn.example/";

    //评测的头像图片地址
    public static final String IMAGE_HEADER_URL = "http://cdn.schoolapp-cn.example/app/img/avatar/";

    //评测的其它图片地址
    public static final String IMAGE_OTHER_URL = "http://cdn.schoolapp-cn.example/app/img/photo/";


    /**
     * 阿里云相关信息
     */
    public static final String ALIYUN_ENDPOINT = "http://oss-cn-shenzhen.aliyuncs.com";

    //Bucketname
    public static final String ALIYUN_BUCKETNAME = "xsd-res-center";

    //评测的图片地址
    public static final String ALIYUN_EVALUATION_IMAGE = "app/img/evaluation/";

    //评测的声音地址
    public static final String ALIYUN_EVALUATION_AUDIO = "app/audio/evaluation/";

    //评测的头像图片地址
    public static final String ALIYUN_HEADER_IMAGE = "app/img/avatar/";

    //评测的其它图片地址
    public static final String ALIYUN_OTHER_IMAGE = "app/img/photo/";

    //评测的视频
    public static final String ALIYUN_VIDEO = "app/video/";

    //班级圈的图片地址
    public static final String ALIYUN_ClASSCIRCLE_IMAGE = "app/img/class_circle/";
}
