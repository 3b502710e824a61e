/*
 * Holds a class's children. Each DataBean is Parcelable, so it can go into an Android Intent or
 * Bundle; its three string fields travel as one string array.
 */
package com.caldedex.controller.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 班级幼儿列表
 */
public class BabyListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean implements Parcelable {
        private String user_id;
        private String name;
        private String head_img;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getHead_img() {
            return head_img;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the fields as one array in the fixed order user_id, name, head_img.
            // createFromParcel reads them back by the same indexes, so the two methods must change
            // together.
            dest.writeStringArray(new String[]{user_id, name, head_img});
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Assumes at least three entries. A shorter array throws
                // ArrayIndexOutOfBoundsException at the first missing index.
                String[] a = in.createStringArray();
                DataBean bean = new DataBean();
                bean.user_id = a[0];
                bean.name = a[1];
                bean.head_img = a[2];
                return bean;
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

    }
}
