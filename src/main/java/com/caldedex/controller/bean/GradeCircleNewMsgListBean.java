/*
 * Serializable list of saved new-post messages, each a GradeCircleNewMsgBean that pairs a content
 * string with an ExtraBean.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新添班级成长贴保存的消息
 */
public class GradeCircleNewMsgListBean extends BaseBean implements Serializable {


    public ArrayList<GradeCircleNewMsgBean> gradeCircleNewMsgBeanList;

    public static class GradeCircleNewMsgBean implements Serializable {

        public String content;
        public ExtraBean extra;


        /**
         * Stores both arguments as given, without checks, so either may be null.
         */
        public GradeCircleNewMsgBean(String content, ExtraBean extra) {
            this.content = content;
            this.extra = extra;
        }
    }
}
