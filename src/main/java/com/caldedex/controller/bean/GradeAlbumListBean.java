/*
 * Holds a list of album summaries with a dataversion string. Each GradeAlbumBean carries the
 * album's fields and its photos as plain strings.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 按年级获取所有相册列表
 */
public class GradeAlbumListBean extends BaseBean {

    public String dataversion;
    public ArrayList<GradeAlbumBean> data;

    public static class GradeAlbumBean {
        public String album_owner_id;
        public String album_id;
        public String album_cover_url;
        public String album_name;
        public String album_photos;
        public String createtime;
        public String album_type;
        public ArrayList<String> photos;

    }
}
