/*
 * A greenDAO entity storing one cached JSON string for a user, class and type. A null id lets the
 * database assign the autoincrement key on insert.
 */
package com.sytero.teacher.ui.dbbean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 班级圈列表缓存（按用户、班级、类型存一份 JSON）
 */
@Entity
public class ClassCircleDBBean {
    /**
     * A boxed Long so it can be null before insert; update needs it to be set.
     */
    @Id(autoincrement = true)
    private Long id;
    private String classId;
    private int type;
    private String userId;
    /**
     * The raw cached payload, stored as is; this class does not parse it.
     */
    private String cacheData;

    /**
     * Constructor taking every column, including id; pass a null id to let insert assign one.
     */
    public ClassCircleDBBean(Long id, String classId, int type, String userId, String cacheData) {
        this.id = id;
        this.classId = classId;
        this.type = type;
        this.userId = userId;
        this.cacheData = cacheData;
    }

    public ClassCircleDBBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCacheData() {
        return this.cacheData;
    }

    public void setCacheData(String cacheData) {
        this.cacheData = cacheData;
    }
}
