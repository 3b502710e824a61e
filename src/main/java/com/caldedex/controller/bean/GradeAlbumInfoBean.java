/*
 * Holds one album, with its photo list under Data, alongside a dataversion string. PhotosBean
 * implements Serializable by itself, separately from Data.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 按年级获取相册内容
 */
public class GradeAlbumInfoBean extends BaseBean implements Serializable {

    public String dataversion;
    public Data data;




    public static class Data {

        public ArrayList<PhotosBean> photos;
        public AlbumBean album;


        /**
         * Each entry pairs a photo id and url with the id of the user tied to that photo.
         */
        public static class PhotosBean implements Serializable{

            public String photos_id;
            public String url;
            public String user_id;
        }

        public static class AlbumBean {


            public String album_owner_id;
            public String album_id;
            public String album_name;
            public String album_photos;
            public String album_cover_url;
            public String createtime;
            public String album_type;




        }
    }
}
