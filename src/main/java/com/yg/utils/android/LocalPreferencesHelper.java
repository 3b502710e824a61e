/*
 * Typed wrapper around one named, private SharedPreferences file, plus a catalog of the string
 * keys the app stores. Each instance is bound to the file name passed in, and DB_NAME is offered
 * as that name. Every save commits synchronously on the calling thread. Each getter returns a
 * fixed or caller-given default when the key is missing.
 */
package com.yg.utils.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置（SharedPreferences）
 */
public class LocalPreferencesHelper {

    /**
     * File name meant for the constructor; since the constructor accepts any name, values saved
     * under one name are not visible under another.
     */
    public static final String DB_NAME = "local_preferences";

    // 账号
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String IM_TOKEN = "IM_TOKEN";
    /**
     * These constants only name entries. Nothing here ties a key to one value type, and reading a
     * key with a getter of another type than it was saved with makes SharedPreferences throw
     * ClassCastException.
     */
    public static final String USER_ID = "USER_ID";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String USER_STATUS = "USER_STATUS";
    public static final String USER_INFO_JSON = "USER_INFO_JSON";
    public static final String CURRENT_CLASS_INFO = "CURRENT_CLASS_INFO";
    public static final String SCHOOL_NAME = "SCHOOL_NAME";
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String FIRST_START_APP = "FIRST_START_APP";
    public static final String GPS_CITY = "GPS_CITY";
    // 服务器环境序号
    public static final String CURRENT_ENVIRONMENT_INDEX = "CURRENT_ENVIRONMENT_INDEX";

    // 缓存与数据版本
    public static final String AD_LIST_JSON = "AD_LIST_JSON";
    /**
     * Each constant's value equals its own name, so keys stay readable in the stored file.
     */
    public static final String CLASS_CIRCLE_CACHE = "CLASS_CIRCLE_CACHE";
    public static final String CLASS_CIRCLE_LAST_NEW_MSG = "CLASS_CIRCLE_LAST_NEW_MSG";
    public static final String COLLECTION_DATAVERSION = "COLLECTION_DATAVERSION";
    public static final String GRADE_ALBUM_DATAVERSION = "GRADE_ALBUM_DATAVERSION";
    public static final String GRADE_HOME_GUIDE_DATAVERSION = "GRADE_HOME_GUIDE_DATAVERSION";
    public static final String GRADE_LIST_DATAVERSION = "GRADE_LIST_DATAVERSION";
    public static final String TODAY_DATE = "TODAY_DATE";
    public static final String UPLOAD_IMAGE_COUNT = "UPLOAD_IMAGE_COUNT";
    public static final String UPLOAD_IMAGE_URL_LIST = "UPLOAD_IMAGE_URL_LIST";
    public static final String REVIEW_MESSAGE_COUNT = "REVIEW_MESSAGE_COUNT";

    // 消息与红点
    public static final String ADD_MEMBER_CONTENT = "ADD_MEMBER_CONTENT";
    public static final String MEMBER_ADD_LIST = "MEMBER_ADD_LIST";
    public static final String MEMBER_RED_POINT = "MEMBER_RED_POINT";
    public static final String HELP_CONTENT = "HELP_CONTENT";
    public static final String HELP_LIST = "HELP_LIST";
    public static final String HELP_RED_POINT = "HELP_RED_POINT";
    public static final String HOMEBOOK_CONTENT = "HOMEBOOK_CONTENT";
    public static final String HOMEBOOK_LIST = "HOMEBOOK_LIST";
    public static final String HOMEBOOK_RED_POINT = "HOMEBOOK_RED_POINT";
    public static final String IMAGE_RED_POINT = "IMAGE_RED_POINT";
    public static final String MESSAGE_RED_POINT = "MESSAGE_RED_POINT";

    // 课程分类 id
    public static final String HDFA_ID = "HDFA_ID";
    public static final String JXZY_ID = "JXZY_ID";
    public static final String XQKC_ID = "XQKC_ID";
    public static final String ZHKC_ID = "ZHKC_ID";
    public static final String ZTHC_ID = "ZTHC_ID";

    // 引导与权限提示
    public static final String FIRST_AUDIO_RECORD = "FIRST_AUDIO_RECORD";
    public static final String LEADER_DIALOG_SHOW_RECORD = "LEADER_DIALOG_SHOW_RECORD";
    public static final String PERMISSIONS_CAMERA = "PERMISSIONS_CAMERA";
    public static final String PERMISSIONS_WRITE = "PERMISSIONS_WRITE";
    public static final String RECORD_AUDIO = "RECORD_AUDIO";
    public static final String ShowGuide = "ShowGuide";
    public static final String ShowPlaneNotice = "ShowPlaneNotice";

    /**
     * Every read and write of an instance goes to this one file.
     */
    private final SharedPreferences preferences;

    /**
     * Opens the file in private mode, readable only by this app; the Context must be non-null.
     */
    public LocalPreferencesHelper(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void saveOrUpdate(String key, String value) {
        // commit writes before returning, and its success flag is not passed back to callers; the
        // same holds for the other overloads.
        preferences.edit().putString(key, value).commit();
    }

    public void saveOrUpdate(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void saveOrUpdate(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void saveOrUpdate(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    /**
     * 未保存过返回空字符串
     */
    public String getString(String key) {
        // Callers cannot tell a missing key from a stored empty string.
        return preferences.getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * The two boolean getters differ only in the default for a missing key: false here, true in
     * getBooleanDefaultTrue.
     */
    public boolean getBooleanDefaultFalse(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanDefaultTrue(String key) {
        return preferences.getBoolean(key, true);
    }
}
