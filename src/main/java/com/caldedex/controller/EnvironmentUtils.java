/*
 * Chooses which backend the app talks to. Four parallel arrays hold, per named environment, the
 * main API host, a second API host, an Accept header value and a mobile web base, and one index
 * picks the same column from each. The index is saved in local preferences and read back by every
 * getter. A switch also copies the new hosts into the static fields of the HTTP layer and then
 * clears its store.
 */
package com.caldedex.controller;

import android.text.TextUtils;

import com.caldedex.controller.http.HttpProjectProtocolFactory;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.yg.utils.android.LocalPreferencesHelper;

public class EnvironmentUtils {

    /**
     * Joined onto every HOSTS entry during class initialization, which runs in textual order, so
     * changing it later leaves HOSTS unchanged.
     */
    static String VERSIONNUMBER = "v3/";

    /**
     * The position in this array is the environment index; the other four arrays must keep the
     * same length (8) and order, because one index reads all of them.
     */
    public final static String[] ENVIRONMENTS_NAME = {"正式","dev01","dev02","dev03","dev04","dev09","15F","预发布"};

    /**
     * Each entry ends with "v3/", so a path appended to it should not begin with a slash or the
     * URL gets a double slash.
     */
    public static String[] HOSTS = {"https://api.schoolapp.example/" + VERSIONNUMBER,"http://api.dev01.schoolapp.example/" + VERSIONNUMBER,"http://api.dev02.schoolapp.example/" + VERSIONNUMBER,"http://api.dev03.schoolapp.example/" + VERSIONNUMBER,"http://api.dev04.schoolapp.example/" + VERSIONNUMBER,"http://api.dev09.schoolapp.example/" + VERSIONNUMBER,"http://api.15F.schoolapp.example/" + VERSIONNUMBER,"https://api.staging.schoolapp.example/" + VERSIONNUMBER};
    public static String[] HOSTS2 = {"https://api-tch-app.schoolapp.example/","http://api-tch-app.dev01.schoolapp.example/","http://api-tch-app.dev02.schoolapp.example/","http://api-tch-app.dev03.schoolapp.example/","http://api-tch-app.dev04.schoolapp.example/","http://api-tch-app.dev09.schoolapp.example/","http://api-tch-app.15F.schoolapp.example/","https://api-tch-app.staging.schoolapp.example/"};
    /**
     * Only index 0 and index 7 use the vnd media type; every development environment in between
     * sends the prs one.
     */
    public static String[] HEAD_ACCEPTS = {"application/vnd.teacherapp.v1+json","application/prs.teacherapp.v1+json","application/prs.teacherapp.v1+json","application/prs.teacherapp.v1+json","application/prs.teacherapp.v1+json","application/prs.teacherapp.v1+json","application/prs.teacherapp.v1+json","application/vnd.teacherapp.v1+json"};
    public static String[] H5_URLS = {"https://m.schoolapp.example/","http://m.dev01.schoolapp.example/","http://m.dev02.schoolapp.example/","http://m.dev03.schoolapp.example/","http://m.dev04.schoolapp.example/","http://m.dev09.schoolapp.example/","http://m.15F.schoolapp.example/","https://m.staging.schoolapp.example/"};

    /**
     * 修改环境，修改地址，清理所有缓存
     */
    public static void switchEnvironment(int position) {
        // The position is saved before any array is read, so an index outside 0..7 is stored, then
        // the next line throws ArrayIndexOutOfBoundsException, and every later getter reading that
        // stored value throws too.
        new LocalPreferencesHelper(BaseApplication.app, LocalPreferencesHelper.DB_NAME).saveOrUpdate(LocalPreferencesHelper.CURRENT_ENVIRONMENT_INDEX, position);
        HttpProjectProtocolFactory.HOST_URL_P = HOSTS[position];
        HttpProjectProtocolFactory.HOST_URL_P2 = HOSTS2[position];
        // The factory and the retrofit store each keep their own copy of the second host, so both
        // are assigned.
        HttpStore.HOST_URL_P2 = HOSTS2[position];
        HttpStore.clearHttpStore();
    }

    public static int getCurrentEnvironmentIndex() {
        // Returns 0, the first entry, when nothing has been saved; a new helper is created per
        // call, so each getter reads the stored value afresh.
        return new LocalPreferencesHelper(BaseApplication.app, LocalPreferencesHelper.DB_NAME).getInt(LocalPreferencesHelper.CURRENT_ENVIRONMENT_INDEX, 0);
    }

    public static String getCurrentHost() {
        int position = getCurrentEnvironmentIndex();
        // Reads the saved index rather than HttpProjectProtocolFactory.HOST_URL_P, so it reflects
        // preferences even if that field was set elsewhere.
        return HOSTS[position];
    }

    public static String getCurrentHost2() {
        int position = getCurrentEnvironmentIndex();
        return HOSTS2[position];
    }
    public static String getCurrentHeadAccept() {
        int position = getCurrentEnvironmentIndex();
        return HEAD_ACCEPTS[position];
    }

    public static String getCurrentH5Url(){
        int position = getCurrentEnvironmentIndex();
        return H5_URLS[position];
    }
    public static String getH5HelpUrl(int type,String token,String classId){
        // Example: type 2, token "abc" and an empty classId give the current web base plus
        // "teacher/app/#/getHelp?type=2&access_token=abc"; values are appended without URL
        // encoding, and everything after "#" is a fragment.
        String urlStr = getCurrentH5Url()+"teacher/app/#/getHelp?type="+type;
        // A null or empty token or classId drops that parameter entirely instead of appending an
        // empty value.
        if (!TextUtils.isEmpty(token)){
            urlStr+="&access_token="+token;
        }
        if (!TextUtils.isEmpty(classId)){
            urlStr+="&class_id="+classId;
        }
        return urlStr;
    }
}
