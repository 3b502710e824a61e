/*
 * Holds the class circle list as DataBean entries with their comments, likes and classes, and
 * setImagesListData turns a list of image paths into ImagesBean objects. DataBean mixes received
 * fields with local publishing state such as isLocal, statue, succCount and countSendTime, so one
 * type serves both server entries and entries still being sent.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 班级圈列表 数据类型不统一
 */
public class ClassCircleMainListBean extends BaseBean implements Serializable {
    public ArrayList<DataBean> data;


    /**
     * 设置班级圈列表的发表图片源
     */
    public static ArrayList<ImagesBean> setImagesListData(ArrayList<String> list){

        // Stays null when list is null, so callers get null back rather than an empty list; an
        // empty input gives an empty list.
        ArrayList<ImagesBean> imagesBeanArrayList=null;
        if(list!=null){
            imagesBeanArrayList=new ArrayList<>();
            for(int i=0;i<list.size();i++){

                // Each path becomes one ImagesBean with its list index as position and status 0;
                // for ["a.jpg", "b.jpg"] the result holds two beans at positions 0 and 1, in input
                // order.
                ImagesBean imagesBean=new ImagesBean();
                imagesBean.setPositions(i);
                imagesBean.setStatus(0);
                imagesBean.setImagesPath(list.get(i));
                imagesBeanArrayList.add(imagesBean);

            }
        }


        return imagesBeanArrayList;

    }



    /**
     * 班级圈列表
     */
    public static class DataBean implements Serializable {

        /**
         * Starts as an empty string, so it is never null on a DataBean built with new.
         */
        public String uuid="";
        /**
         * <p/>
         * 相关条件：
         * 文本：
         * 1、content不为空
         * 2、image为空
         * 图片：
         * 1、content为空
         * 2、image不为空
         * 3、多张图片进行分组和单独处理
         * 分组-六个图片叠加显示。格式类似type＝3
         * 单独-图片的图片不裁剪显示格式类似type＝3
         * 视频：
         * Ps：以上必须同时满足1和2，如果存在content,且提取视频封面
         */
        public String avatar;
        public ArrayList<String> image;
        public ArrayList<CommentBean> comment_list;
        public String content;
        public String dynamic_id;
        public String class_id;
        public ArrayList<LikeBean> like_list;

        /**
         * 本地发布图片集合
         */
        public ArrayList<ImagesBean> imagesBeanArrayList;
        public ArrayList<String> chooseImageList;
        public String createtime;
        public String class_dynamic_id;
        public String class_name;
        public int like_num;
        public String name;
        public String user_id;
        public int type;
        public int comment_num;
        public boolean liked;
        /**
         * ClassBean here resolves to the nested ClassCircleMainListBean.ClassBean, not the
         * package's top-level ClassBean.
         */
        public ArrayList<ClassBean> class_list;
        public int user_type;
        public boolean isLocal = false;//默认是正式数据 网络数据

        /**
         * 本地的状态
         * -1发送失败
         * 0正在发送
         * 1发送成功
         */
        public int statue = 0;

        /**
         * 是否正在加载更多
         */
        public int moreData = 0;//是否正在加载更多
        public ArrayList<String> localPaths;
        public String textHint = "发布中，请勿退出小水滴";
        public int succCount = 0;//成功数量
        public int countSendTime = 0;//剩余加载时间
    }

    public static class CommentBean implements Serializable {
        public String comment_id;
        public String to_user_id;
        public String to_user_name;
        public String to_user_type;
        public String user_name;
        public int user_type;
        public String user_id;
        public String content;
    }

    public static class LikeBean implements Serializable {
        public String user_id;
        public String user_name;
        public String user_type;
        public String like_id;
    }
    public static class ClassBean implements Serializable {
        public String class_name;
        public String class_id;
        public String class_dynamic_id;
    }




}
