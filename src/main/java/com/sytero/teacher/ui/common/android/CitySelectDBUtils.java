/*
 * Copies a bundled region database from the raw resources into the app's database folder and reads
 * province, city, area and street rows from it. The constructor sets the static DATABASE_PATH, so
 * an instance must exist before any static query, or the path begins with "null". checkDataBase
 * and copyDataBase work on that same file. Each query opens the file, reads every matching row
 * into CityBean objects and closes it again.
 */
package com.sytero.teacher.ui.common.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

import com.caldedex.controller.bean.CityBean;
import com.sytero.teacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CitySelectDBUtils {
    /** 数据库在手机里的路径 */
    public static String DATABASE_PATH;
    public static String dbName = "region.db";
    public SQLiteDatabase database;
    public Context context;

    public CitySelectDBUtils(Context context) {
        this.context = context;
        // getParent drops the file name and leaves the folder; the trailing slash lets dbName be
        // appended directly.
        DATABASE_PATH = context.getDatabasePath(dbName).getParent() + "/";
    }

    /** 检查数据库是否已经被存放到了data/data目录下 */
    public boolean checkDataBase(){
        String dbFile = DATABASE_PATH + dbName;
        File file = new File(dbFile);
        // Only the file's presence is checked, not its size or content.
        return file.exists();
    }

    /** 释放数据库文件到data/data文件夹下 */
    public void copyDataBase() throws IOException {
        String dbFile = DATABASE_PATH + dbName;
        File file = new File(DATABASE_PATH);
        if(!file.exists()){
            // mkdir creates just the last folder level.
            file.mkdir();
        }

        FileOutputStream fos = new FileOutputStream(dbFile);
        InputStream is = context.getResources().openRawResource(R.raw.region);
        byte[] buffer = new byte[8192];
        int count = 0;
        // read returns -1 at the end of the stream, which ends the loop; each chunk is at most
        // 8192 bytes.
        while((count=is.read(buffer))>0){
            fos.write(buffer,0,count);
            fos.flush();
        }
        is.close();
        fos.close();
    }

    //获取省份信息
    public static List<CityBean> getProvince(){
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH+"/"+dbName, null);
        List<CityBean> list = new ArrayList<CityBean>();
        Cursor cursor = db.query("province", null, null, null, null, null, null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so an empty list is
        // returned.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            CityBean province = new CityBean();
            // Province rows give the id in column 0 and the name in column 1, whereas city, area
            // and street rows take the name from column 2.
            province.id = cursor.getInt(0);
            province.name = cursor.getString(1);
            list.add(province);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;
    }

    //获取市所有信息
    public static ArrayList<CityBean> getAllCitys(){
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH + "/" + dbName, null);
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            // Only this query returns null when the file cannot be opened; the others let the
            // exception through.
            return null;
        }
        ArrayList<CityBean> list = new ArrayList<CityBean>();
        Cursor cursor = db.query("city", null, null, null, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            CityBean city =new CityBean();
            city.id = cursor.getInt(0);
            city.name = cursor.getString(2);
            list.add(city);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;
    }

    //获取市信息
    public static List<CityBean> getCityById(int id){
        return selectData("city",id);
    }

    //获取县信息
    public static List<CityBean> getAreaById(int id){
        return selectData("area", id);
    }

    //获取街道信息
    public static List<CityBean> getStreetById(int id){
        return selectData("street", id);
    }

    private static List<CityBean> selectData(String tableName,int pid){
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH+"/"+dbName, null);

        List<CityBean> list  = new ArrayList<CityBean>();
        // Only rows whose pid column equals the given id are returned; an unknown id gives an
        // empty list.
        Cursor cursor = db.query(tableName, null, "pid=?",new String[]{String.valueOf(pid)}, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            CityBean city = new CityBean();
            city.id = cursor.getInt(0);
            city.name = cursor.getString(2);
            list.add(city);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;
    }
}
