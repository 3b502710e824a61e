/*
 * Static wrappers around the EvaluationHomeAndPasteTag DAO, taken from the application's shared
 * session on each call. insertData returns the new row id, update writes by id, and the query
 * filters on user, class and type together.
 */
package com.sytero.teacher.ui.dbbean;

import com.sytero.teacher.ui.IShuidiApplication;

import java.util.List;

/**
 * EvaluationHomeAndPasteTag 的增删改查
 */
public class EvaluationHomeAndPasteTagDBServer {

    private static EvaluationHomeAndPasteTagDao getDao() {
        return IShuidiApplication.getDaoInstant().getEvaluationHomeAndPasteTagDao();
    }

    /**
     * 插入，返回行 id
     */
    public static long insertData(EvaluationHomeAndPasteTag bean) {
        return getDao().insert(bean);
    }

    /**
     * 按 id 更新
     */
    public static void update(EvaluationHomeAndPasteTag bean) {
        // Requires the bean's id to match an existing row, as it does for a bean returned by the
        // query.
        getDao().update(bean);
    }

    /**
     * 按用户、班级、类型查询
     */
    public static List<EvaluationHomeAndPasteTag> queryListByLessonId(String userId, String classId, int type) {
        return getDao().queryBuilder()
                .where(EvaluationHomeAndPasteTagDao.Properties.UserId.eq(userId),
                        EvaluationHomeAndPasteTagDao.Properties.ClassId.eq(classId),
                        EvaluationHomeAndPasteTagDao.Properties.Type.eq(type))
                .list();
    }
}
