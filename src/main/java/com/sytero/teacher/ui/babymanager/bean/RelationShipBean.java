/*
 * Read-only holder for the relation options from a response: it has getters and no setters, so
 * list and names are filled by whatever parses it.
 */
package com.sytero.teacher.ui.babymanager.bean;

import java.util.List;

/**
 * 家长与宝贝关系的可选列表，字段名与接口返回的 JSON 键一致
 */
public class RelationShipBean {

    private List<RelationBean> list;

    public List<RelationBean> getList() {
        return list;
    }

    public static class RelationBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
