/*
 * Result holding a list of categories with id, name, sort order, channel and label id;
 * CategoryBean is Serializable but the outer result is not.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryListBean extends BaseBean {
    public ArrayList<CategoryBean> data;

    public static class CategoryBean implements Serializable {
        public String category_id;
        public String category_name;
        public int sort_id;
        public int category_channel;
        public String label_id;
    }
}
