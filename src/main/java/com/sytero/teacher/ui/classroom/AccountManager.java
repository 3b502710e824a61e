/*
 * Holds the logged-in account as a process-wide singleton. It parses the account from the
 * user-info JSON in local preferences on the first getAccountBean call and caches it in the public
 * accountBean field. The other getters read classes, user, school and token from that cached bean,
 * and getApplyPassClassData keeps only classes with status 1. The current class is resolved from a
 * JSON copy stored under CURRENT_CLASS_INFO, falling back to the first approved class. The cache
 * is filled only while it is null, so later edits to the stored user JSON are seen only through
 * updateAccountBean or by resetting accountBean.
 */
package com.sytero.teacher.ui.classroom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.sytero.teacher.ui.IShuidiApplication;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {

    /**
     * Created eagerly at class load; getInitialize hands out this one instance.
     */
    private static AccountManager accountManager = new AccountManager();
    /**
     * Account cache: filled lazily by getAccountBean and changed in place by updateAccountBean.
     * Being public, it can also be set directly from outside.
     */
    public AccountBean accountBean = null;
    private Gson gson;

    private AccountManager() {
        gson = new Gson();
    }

    public static AccountManager getInitialize() {
        return accountManager;
    }

    // 当前登录用户获取到的信息
    public AccountBean getAccountBean() {
        // Parsing happens only while the cache is null; if the stored JSON yields null, the next
        // call tries again.
        if (accountBean == null) {
            String jsonStr = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON);
            accountBean = gson.fromJson(jsonStr, AccountBean.class);
        }
        return accountBean;
    }

    /**
     * 获取当前班级的信息
     */
    public AccountBean.Data.ClassRoomBean getCurrentClassBean() {
        String jsonStr = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.CURRENT_CLASS_INFO);
        AccountBean.Data.ClassRoomBean classRoomBean = gson.fromJson(jsonStr, AccountBean.Data.ClassRoomBean.class);

        AccountBean.Data.ClassRoomBean mClassRoomBean = classRoomBean;
        // With no saved class or an empty id, the first approved class is used; if none is
        // approved, the parsed value is returned as is, whether null or an id-less bean.
        if (classRoomBean == null || TextUtils.isEmpty(classRoomBean.class_id)) {  // 第一次使用
            if (getApplyPassClassData() != null && getApplyPassClassData().size() > 0) {
                mClassRoomBean = getApplyPassClassData().get(0);
            }
        } else {
            // The saved entry only supplies the id. Example: saved id X with approved classes [A,
            // B] finds no X, so getClassRoomBean falls back to A.
            mClassRoomBean = getClassRoomBean(classRoomBean.class_id);
        }

        return mClassRoomBean;
    }

    /**
     * 根据班级id获取班级信息
     */
    public AccountBean.Data.ClassRoomBean getClassRoomBean(String class_id) {
        AccountBean.Data.ClassRoomBean resultclassRoomBean = null;
        List<AccountBean.Data.ClassRoomBean> list = getApplyPassClassData();
        // The loop does not stop at a match, so with duplicate ids the last one wins; class_id
        // must be non-null because equals is called on it.
        for (AccountBean.Data.ClassRoomBean classRoomBean : list) {
            if (class_id.equals(classRoomBean.class_id)) {
                resultclassRoomBean = classRoomBean;
            }
        }

        if (resultclassRoomBean != null) {
            return resultclassRoomBean;
        }
        // An id that is not approved falls back to the first approved class; null is returned only
        // when no class is approved.
        if (getApplyPassClassData() != null && getApplyPassClassData().size() > 0) {
            return getApplyPassClassData().get(0);
        }

        return resultclassRoomBean;
    }


    /**
     * 根据class_id 获取所有班级数据中的当前班级信息（和getCurrentClassBean区别是当前班级没有审核通过也会获取到）
     */
    public AccountBean.Data.ClassRoomBean getCurrentClassBeanByClassId(String class_id) {
        AccountBean mAccountBean = getAccountBean();
        AccountBean.Data.ClassRoomBean mClassRoomBean = null;
        if (mAccountBean == null || mAccountBean.data == null || mAccountBean.data.classes == null || mAccountBean.data.classes.isEmpty())
            return mClassRoomBean;

        // Unlike getClassRoomBean, this scans every class whatever its status and has no fallback;
        // the last match wins, and TextUtils.equals lets a null id match a class whose id is null.
        for (AccountBean.Data.ClassRoomBean classRoomBean : mAccountBean.data.classes)
            if (TextUtils.equals(class_id, classRoomBean.class_id)) {
                mClassRoomBean = classRoomBean;
            }
        return mClassRoomBean;
    }


    // 获取审核通过的班级的当前班级信息
    public AccountBean.Data.ClassRoomBean getApplyCurrentClassBean(String classId) {
        List<AccountBean.Data.ClassRoomBean> classRoomBeans = getApplyPassClassData();
        if (classRoomBeans != null && classRoomBeans.size() > 0) {
            for (AccountBean.Data.ClassRoomBean classRoomBean : classRoomBeans) {
                // Returns the first approved match, or null when the id is not among the approved
                // classes.
                if (TextUtils.equals(classId, classRoomBean.class_id)) {
                    return classRoomBean;
                }
            }
        }
        return null;
    }


    /**
     * 设置当前班级信息
     */
    public void setCurrentClassBean(String classId) {
        // Ids that are not approved are ignored silently, leaving the saved current class
        // unchanged.
        AccountBean.Data.ClassRoomBean classRoomBean = getApplyCurrentClassBean(classId);
        if (classRoomBean != null) {
            String json = gson.toJson(classRoomBean);
            IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_INFO, json);
        }
    }

    /**
     * 获取审核通过的classdata
     */
    public List<AccountBean.Data.ClassRoomBean> getApplyPassClassData() {
        // Builds a new list on each call, returning it empty rather than null when there is no
        // account or no classes.
        List<AccountBean.Data.ClassRoomBean> classRoomBeans = new ArrayList<>();
        if (getAccountBean() == null || getAccountBean().data.classes == null || getAccountBean().data.classes.size() <= 0) {
            return classRoomBeans;
        }

        for (int i = 0; i < getAccountBean().data.classes.size(); i++) {
            if (1 == getAccountBean().data.classes.get(i).status) { //-1：无，0:待审核、1:通过、2:拒绝
                classRoomBeans.add(getAccountBean().data.classes.get(i));
            }
        }

        return classRoomBeans;
    }

    /**
     * 获取所有班级classdata
     */
    public List<AccountBean.Data.ClassRoomBean> getAllClassListData() {
        List<AccountBean.Data.ClassRoomBean> classRoomBeans = new ArrayList<>();

        if (getAccountBean() != null) {
            // Copies the class references into a new list, so callers can add or remove entries
            // without touching the cached account.
            classRoomBeans.addAll(getAccountBean().data.classes);
        }

        return classRoomBeans;
    }

    /**
     * 判断当前学校是否有对应班级id
     * true ：有
     * false: 没有
     */
    public boolean isClassId(String class_id) {
        if (getAccountBean() == null)
            return false;

        List<AccountBean.Data.ClassRoomBean> classRoomBeans = getAllClassListData();
        if (classRoomBeans == null || classRoomBeans.size() <= 0) {
            return false;
        }
        for (int i = 0; i < classRoomBeans.size(); i++) {
            // Matches classes of any status, since getAllClassListData is unfiltered.
            if (classRoomBeans.get(i).class_id.equals(class_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 修改accountBean
     */
    public void updateAccountBean(ArrayList<AccountBean.Data.ClassRoomBean> classRoomBeans, AccountBean.Data.SchoolBean schoolBean, int status) {
        // The cache is loaded first so the other account fields survive; only classes, school and
        // status are replaced.
        this.accountBean = getAccountBean();
        this.accountBean.data.classes = classRoomBeans;
        this.accountBean.data.school = schoolBean;
        this.accountBean.data.status = status;

        // Persisting the whole bean keeps later lazy loads consistent with the cache; status is
        // also stored on its own as a string.
        IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
        IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_STATUS, status + "");
    }


    /**
     * 获取当前登录的 user_id
     */
    public String getUserId() {
        // Returns an empty string, not null, when the account, its data or its user is missing.
        String USER_ID = "";
        if (getAccountBean() != null && getAccountBean().data != null && getAccountBean().data.user != null) {
            USER_ID = getAccountBean().data.user.user_id;
        }
        return USER_ID;
    }

    /**
     * 获取当前班级的 School_id
     */
    public String getCurrentSchoolId() {
        String schoolId = "";

        // Derived from the resolved current class, so it may be the school of the fallback first
        // approved class; it is empty when no class is resolved.
        AccountBean.Data.ClassRoomBean classRoomBean = getCurrentClassBean();
        if (classRoomBean != null && !TextUtils.isEmpty(classRoomBean.school_id)) {
            schoolId = classRoomBean.school_id;
        }
        return schoolId;
    }

    /**
     * 获取当前班级的 class_id
     */
    public String getCurrentClassId() {
        String class_id = "";

        AccountBean.Data.ClassRoomBean classRoomBean = getCurrentClassBean();
        if (classRoomBean != null && !TextUtils.isEmpty(classRoomBean.class_id)) {
            class_id = classRoomBean.class_id;
        }
        return class_id;
    }


    /**
     * 获取当前登录用户的信息
     */
    public AccountBean.Data.UserBean getUserInfo() {
        if (getAccountBean() != null) {
            return getAccountBean().data.user;
        }
        return null;
    }


    /**
     * 获取学校信息
     */
    public AccountBean.Data.SchoolBean getSchoolInfo() {
        if (getAccountBean() != null) {
            return getAccountBean().data.school;
        }
        return null;
    }

    public String getToken() {
        if (getAccountBean() != null) {
            // Returns an empty string only when there is no account.
            return getAccountBean().data.access.token;
        }
        return "";
    }

    public AccountBean.Data.SchoolBean getSchoolBean() {
        AccountBean accountBean = getAccountBean();
        // Null when there is no account or the account has no data.
        if (accountBean != null && accountBean.data != null)
            return accountBean.data.school;
        return null;
    }


}
