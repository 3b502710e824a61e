/*
 * Static helpers that run each operation on the ClassCircleDBBean DAO, fetched from the
 * application's shared session on every call. Nothing here keeps one row per user, class and type,
 * so the query returns every matching row.
 */
package com.sytero.teacher.ui.dbbean;

import com.sytero.teacher.ui.IShuidiApplication;

import java.util.List;

/**
 * ClassCircleDBBean 的增删改查
 */
public class ClassCircleDBServer {

    private static ClassCircleDBBeanDao getDao() {
        return IShuidiApplication.getDaoInstant().getClassCircleDBBeanDao();
    }

    /**
     * 插入，返回行 id
     */
    public static long insert(ClassCircleDBBean bean) {
        return getDao().insert(bean);
    }

    /**
     * 按 id 更新
     */
    public static void update(ClassCircleDBBean bean) {
        // Matches the row by the bean's id, so the id must be set, e.g. by using a bean returned
        // from the query.
        getDao().update(bean);
    }

    public static void delete(ClassCircleDBBean bean) {
        getDao().delete(bean);
    }

    /**
     * 按用户、班级、类型查询
     */
    public static List<ClassCircleDBBean> queryListByLessonId(String userId, String classId, int type) {
        return getDao().queryBuilder()
                .where(ClassCircleDBBeanDao.Properties.UserId.eq(userId),
                        ClassCircleDBBeanDao.Properties.ClassId.eq(classId),
                        ClassCircleDBBeanDao.Properties.Type.eq(type))
                .list();
    }
}
