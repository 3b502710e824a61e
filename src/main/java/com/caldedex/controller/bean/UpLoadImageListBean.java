/*
 * Holds image groups, each with a time, a URL list and an imageCount that nothing here ties to the
 * list's size.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class UpLoadImageListBean {
    public ArrayList<UploadImage> uploadImage;

    public static class UploadImage {
        public long createTime;
        public ArrayList<String> imgUrl;
        public int imageCount;
    }
}
