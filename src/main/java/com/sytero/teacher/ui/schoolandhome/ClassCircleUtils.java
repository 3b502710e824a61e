/*
 * Keeps per-user lists in shared preferences for the class circle: cached posts, class ids marked
 * with a red dot, class ids whose welcome dialog was shown, plus a flag for the lead-task dialog.
 * The four static keys are built from the stored user id when the class loads. Every public method
 * first calls keys() so the key matches whoever is logged in now. Each write method follows the
 * same pattern: read the whole stored list into a fresh ArrayList, change that copy, then write
 * the full list back.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.content.Context;
import android.text.TextUtils;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.yg.utils.SharedPrefsStrListUtil;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassCircleUtils {
    public static String CLASS_CIRCLE_CACHE = LocalPreferencesHelper.CLASS_CIRCLE_CACHE + "_" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
    public static String CLASS_CIRCLE_RED_ROUND = "CLASS_CIRCLE_RED_ROUND_" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
    public static String DIALOG_WELCOME_USER_ID = "DIALOG_WELCOME_USER_ID_" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
    public static String LEADER_DIALOG_SHOW_RECORD = LocalPreferencesHelper.LEADER_DIALOG_SHOW_RECORD + "_" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);

    /**
     * 按当前登录用户重算各个key，换了用户后不再读写上一个用户的数据
     */
    private static void keys() {
        // The user id is read again on every call, so a change of login shows up in the next read
        // or write without restarting the process.
        String userId = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        CLASS_CIRCLE_CACHE = LocalPreferencesHelper.CLASS_CIRCLE_CACHE + "_" + userId;
        CLASS_CIRCLE_RED_ROUND = "CLASS_CIRCLE_RED_ROUND_" + userId;
        DIALOG_WELCOME_USER_ID = "DIALOG_WELCOME_USER_ID_" + userId;
        LEADER_DIALOG_SHOW_RECORD = LocalPreferencesHelper.LEADER_DIALOG_SHOW_RECORD + "_" + userId;
    }


    public static List<ClassCircleMainListBean.DataBean> getClassCircleCache(Context context) {
        // Only posts linked to the class that AccountManager reports as current are returned. A
        // post is kept when any entry in its class_list has that class id. The result is a new
        // list, so changing it leaves the stored cache unchanged.
        keys();
        List<ClassCircleMainListBean.DataBean> source = new ArrayList<>();
        List<ClassCircleMainListBean.DataBean> dataBeanList = (List<ClassCircleMainListBean.DataBean>) SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_CACHE);
        // A missing key gives null, and the method then returns an empty list.
        if (dataBeanList != null) {
            for (ClassCircleMainListBean.DataBean dataBean : dataBeanList) {
                for (ClassCircleMainListBean.ClassBean classBean : dataBean.class_list) {
                    if (classBean.class_id.equals(AccountManager.getInitialize().getCurrentClassBean().class_id)) {
                        source.add(dataBean);
                    }
                }
            }
        }
        return source;
    }

    public static void addClassCircleCache(Context context, ClassCircleMainListBean.DataBean item) {
        keys();
        List<ClassCircleMainListBean.DataBean> source = new ArrayList<>();
        if (SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_CACHE) != null) {
            source.addAll(SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_CACHE));
        }
        // Index 0 puts the newest post at the head of the cache, so a cache [A, B] becomes [item,
        // A, B].
        source.add(0, item);
        SharedPrefsStrListUtil.putList(context, CLASS_CIRCLE_CACHE, source);
    }

    public static void updateClassCircleCache(Context context, ClassCircleMainListBean.DataBean item) {
        keys();
        List<ClassCircleMainListBean.DataBean> source = new ArrayList<>();
        if (SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_CACHE) != null) {
            source.addAll(SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_CACHE));
        }
        // Only the first post with the same uuid is replaced. If no post matches, the list is
        // written back unchanged.
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).uuid.equals(item.uuid)) {
                source.set(i, item);
                break;
            }
        }
        SharedPrefsStrListUtil.putList(context, CLASS_CIRCLE_CACHE, source);
    }

    public static void deleteClassCircleCache(Context context, ClassCircleMainListBean.DataBean item) {
        keys();
        List<ClassCircleMainListBean.DataBean> source = new ArrayList<>();
        if (SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_CACHE) != null) {
            source.addAll(SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_CACHE));
            // An entry is removed only if its uuid is non-empty and equal to item.uuid, so a post
            // without a uuid can never be deleted here. Only the first match is removed.
            if (source.size() > 0) {
                for (int i = 0; i < source.size(); i++) {
                    if (!TextUtils.isEmpty(source.get(i).uuid) &&
                            TextUtils.equals(source.get(i).uuid, item.uuid)) {
                        source.remove(i);
                        break;
                    }
                }
            }
        }
        // This write also runs when nothing was stored, so a missing key ends up holding an empty
        // list.
        SharedPrefsStrListUtil.putList(context, CLASS_CIRCLE_CACHE, source);
    }

    public static void updateClassCircle(Context context) {
        keys();
        List<ClassCircleMainListBean.DataBean> source = new ArrayList<>();
        List<ClassCircleMainListBean.DataBean> dest = new ArrayList<>();
        // Posts still in the sending state 1 are switched to the failed state 2 and given a
        // failure hint. Other states are copied as they are, so states [0, 1, 2] become [0, 2, 2].
        // Nothing is written when no cache exists.
        if (SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_CACHE) != null) {
            source.addAll(SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_CACHE));
            for (ClassCircleMainListBean.DataBean bean : source) {
                if (bean.statue == 1) {
                    bean.statue = 2;
                    bean.textHint = "网络异常，发布失败";
                    dest.add(bean);
                } else {
                    dest.add(bean);
                }
            }
            SharedPrefsStrListUtil.putList(context, CLASS_CIRCLE_CACHE, dest);
        }
    }

    public static List<String> getRoundClassCircle(Context context) {
        keys();
        // The stored list is returned as it is and can be null when the key was never written, so
        // callers must check for null.
        List<String> source = (List<String>) SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_RED_ROUND);
        if (source != null) {
            if (source.size() > 0) {
            } else {
            }
        } else {
        }
        return source;
    }

    public static boolean isRound(Context context, String classId) {
        keys();
        boolean contain = false;
        List<String> dataBeans = new ArrayList<>();
        if (SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_RED_ROUND) != null) {
            dataBeans.addAll(SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_RED_ROUND));
            // An empty stored id never matches, so an empty classId always gives false.
            if (dataBeans.size() > 0) {
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (!TextUtils.isEmpty(dataBeans.get(i)) &&
                            TextUtils.equals(dataBeans.get(i), classId)) {
                        contain = true;
                        break;
                    }
                }
            }
        }
        return contain;
    }

    public static void addClassId(Context context, String classId) {
        keys();
        List<String> dataBeans = new ArrayList<>();
        if (SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_RED_ROUND) != null) {
            dataBeans.addAll(SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_RED_ROUND));
        }
        // The id is appended without checking whether it is already there, so repeated calls can
        // store duplicates. deleteClassId removes every copy.
        dataBeans.add(classId);
        SharedPrefsStrListUtil.putList(context, CLASS_CIRCLE_RED_ROUND, dataBeans);
    }

    public static void deleteClassId(Context context, String classId) {
        keys();
        List<String> dataBeans = new ArrayList<>();
        if (SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_RED_ROUND) != null) {
            dataBeans.addAll(SharedPrefsStrListUtil.getList(context, CLASS_CIRCLE_RED_ROUND));
            if (dataBeans.size() > 0) {
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (!TextUtils.isEmpty(dataBeans.get(i)) &&
                            TextUtils.equals(dataBeans.get(i), classId)) {
                        // The loop steps back after a removal, so of two equal ids in a
                        // row the second is checked and removed as well.
                        dataBeans.remove(i);
                        i--;
                    }
                }
            }
        }
        SharedPrefsStrListUtil.putList(context, CLASS_CIRCLE_RED_ROUND, dataBeans);
    }

    public static void addWelcomeClassId(Context context, String classId) {
        keys();
        List<String> dataBeans = new ArrayList<>();
        if (SharedPrefsStrListUtil.getList(context, DIALOG_WELCOME_USER_ID) != null) {
            dataBeans.addAll(SharedPrefsStrListUtil.getList(context, DIALOG_WELCOME_USER_ID));
        }
        // Like addClassId, this appends without removing duplicates. isWelcomeClassId only checks
        // whether the id is present, so duplicates do not change its answer.
        dataBeans.add(classId);
        SharedPrefsStrListUtil.putList(context, DIALOG_WELCOME_USER_ID, dataBeans);
    }

    public static boolean isWelcomeClassId(Context context, String classId) {
        keys();
        boolean contain = false;
        List<String> dataBeans = new ArrayList<>();
        if (SharedPrefsStrListUtil.getList(context, DIALOG_WELCOME_USER_ID) != null) {
            dataBeans.addAll(SharedPrefsStrListUtil.getList(context, DIALOG_WELCOME_USER_ID));
            if (dataBeans.size() > 0) {
                for (int i = 0; i < dataBeans.size(); i++) {
                    // An empty stored id never matches, so an empty classId always reports false.
                    if (!TextUtils.isEmpty(dataBeans.get(i)) &&
                            TextUtils.equals(dataBeans.get(i), classId)) {
                        contain = true;
                        break;
                    }
                }
            }
        }
        return contain;
    }

    public static boolean getHasShowLeadTaskDialog(Context context) {
        keys();
        // The value defaults to false when this user has never stored a value.
        return SharedPrefsStrListUtil.getBoolean(context, LEADER_DIALOG_SHOW_RECORD, false);
    }

    public static void setHasShowLeadTaskDialog(Context context, boolean hasShow) {
        keys();
        SharedPrefsStrListUtil.putBoolean(context, LEADER_DIALOG_SHOW_RECORD, hasShow);
    }
}
