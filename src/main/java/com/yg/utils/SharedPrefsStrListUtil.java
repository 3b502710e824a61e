/*
 * Stores whole lists in a private SharedPreferences file by Java-serializing them and saving the
 * bytes as a Base64 string under a key; getList reverses these steps. The boolean helpers share
 * the same file. Failures on either side are printed and swallowed.
 */
package com.yg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 以 SharedPreferences 保存列表（元素须可序列化，整表序列化后以 Base64 存储）
 */
public class SharedPrefsStrListUtil {

    private static final String FILE_NAME = "share_str_list";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存列表；null 即删除
     */
    public static void putList(Context context, String key, List list) {
        if (list == null) {
            getSp(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Copies into an ArrayList so the stored form is always an ArrayList; a
            // non-serializable element still makes writeObject throw, ending in the catch.
            oos.writeObject(new ArrayList(list));
            oos.close();
            // NO_WRAP keeps the string on one line and matches the flag used when decoding; apply
            // writes asynchronously.
            getSp(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取列表；未保存过或读取失败返回 null
     */
    public static List getList(Context context, String key) {
        String str = getSp(context).getString(key, null);
        if (str == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            // A stored value that is not a List makes this cast throw, and the catch returns null.
            return (List) object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
