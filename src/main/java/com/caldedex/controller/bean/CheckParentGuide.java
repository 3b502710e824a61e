/*
 * Result whose DataBean lists parent-guide resources, each linking parent_id and parent_type to
 * son_id and son_type with a status.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 家长指导资源情况
 */
public class CheckParentGuide extends BaseBean{
    public DataBean data;
    /**
     * Both nested classes are inner classes, not static, so creating either with new needs a
     * CheckParentGuide instance.
     */
    public class DataBean
    {
        public ArrayList<ParentResourceBean> resource;
    }
    public class ParentResourceBean{
        public String id;
        public String parent_id;
        public int parent_type;
        public String son_id;
        public int son_type;
        public int status;
    }
}
