/*
 * Holds a class's notices as GradeNotifyBeans with public fields. The same type also represents a
 * notice still being sent from this device. Setters mirror the fields, so a local notice can be
 * built by setting the message fields plus uploadState and, for local images, isLocalImgPath and
 * localImgPathList.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级通知列表
 */
public class GradeNotifyListBean extends BaseBean {
    /**
     * Declared as ArrayList, not List, so callers can rely on the concrete type.
     */
    public ArrayList<GradeNotifyBean> data;

    /**
     * 一条班级通知；本地发送中的通知也用它（uploadState 0 已发送，1 发送中，2 失败）
     */
    public static class GradeNotifyBean {
        public String msg_id;
        public String msg_text;
        public String msg_img;
        public int msg_type;
        public String createtime;
        public String user_id;
        public String user_name;
        public String user_head_img;
        /**
         * An int that defaults to 0. A notice from the server therefore reads as already sent
         * unless a caller changes it.
         */
        public int uploadState;
        /**
         * Marks whether the images are local file paths rather than msg_img. The setter is named
         * setLocalImgPath, not setIsLocalImgPath.
         */
        public boolean isLocalImgPath;
        /**
         * Not initialised, so it stays null until setLocalImgPathList is called or the data fills
         * it.
         */
        public ArrayList<String> localImgPathList;

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public void setMsg_text(String msg_text) {
            this.msg_text = msg_text;
        }

        public void setMsg_type(int msg_type) {
            this.msg_type = msg_type;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_head_img(String user_head_img) {
            this.user_head_img = user_head_img;
        }

        public void setUploadState(int uploadState) {
            this.uploadState = uploadState;
        }

        public void setLocalImgPathList(ArrayList<String> localImgPathList) {
            this.localImgPathList = localImgPathList;
        }

        public void setLocalImgPath(boolean localImgPath) {
            isLocalImgPath = localImgPath;
        }

    }
}
