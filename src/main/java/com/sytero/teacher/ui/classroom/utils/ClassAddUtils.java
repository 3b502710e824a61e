/*
 * Merges newly chosen lessons into an existing plan list and serialises a plan list for
 * submission. addChoiceToOld keeps every old entry and appends an entry for each chosen lesson
 * whose resource_id is not already present. It then drops old entries of the affected plan type or
 * types whose resource_id is no longer chosen. getCommitParams turns a plan list and a date into a
 * one-element JSON array of "resourceId/planType" strings.
 */
package com.sytero.teacher.ui.classroom.utils;

import com.caldedex.controller.bean.HomePageListBean;
import com.caldedex.controller.bean.LessonListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassAddUtils {
    /**
     * The output is [{"date":time,"lesson_id":[...]}]; for example, an entry with resource_id "r1"
     * and plan_type 6 contributes "r1/6". Entries without resource info or resource_id are
     * skipped, and an empty list still yields the date with an empty lesson_id array.
     */
    public static String  getCommitParams( ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> otherLessonBeanArrayList,String time) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("date",time);
        JSONArray lessonIds = new JSONArray();
        for ( HomePageListBean.Data.PlanBean.OtherLessonBean otherLessonBean : otherLessonBeanArrayList){
            if (otherLessonBean.resource_info!=null&&otherLessonBean.resource_info.resource_id!=null)
                lessonIds.put(otherLessonBean.resource_info.resource_id+"/"+otherLessonBean.plan_type);
        }

        jsonObject.put("lesson_id",lessonIds);
        jsonArray.put(jsonObject);
        return jsonArray.toString();

    }


    /**
     * Every new entry gets classType as its plan type, and only old entries with that same plan
     * type can be removed, so a choice in one type never deletes entries of another. If either
     * list is null, oldDatas is returned as is.
     */
    public static ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> addChoiceToOld(int classType,ArrayList< LessonListBean.LessonBean>  newDatas ,ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> oldDatas ){
        if (newDatas ==null)
            return oldDatas;
        if (oldDatas ==null)
            return oldDatas;
        // A fresh list is built so the caller's oldDatas is left unmodified; the beans inside it
        // are shared, not copied.
        ArrayList  finalDatas = new ArrayList();
        for ( HomePageListBean.Data.PlanBean.OtherLessonBean otherLessonBean : oldDatas){
            finalDatas.add(otherLessonBean);
        }
        for (LessonListBean.LessonBean lessonBean :  newDatas ){
             // Duplicates are checked against old entries of any plan type, so a chosen lesson
             // already present under another type is not added a second time.
             if (lessonBean.resource_id!=null&&!isOldContainId(oldDatas,lessonBean.resource_id)){
                 HomePageListBean.Data.PlanBean.OtherLessonBean otherLessonBean= new HomePageListBean.Data.PlanBean.OtherLessonBean();
                 otherLessonBean.resource_info = lessonBean;
                 otherLessonBean.plan_type = classType;
                 finalDatas.add(otherLessonBean);
            }

        }
        // The loop iterates oldDatas and removes from finalDatas, so removal never disturbs the
        // iteration.
        for (HomePageListBean.Data.PlanBean.OtherLessonBean otherLessonBean : oldDatas){
            if (otherLessonBean.plan_type == classType) {
                if (otherLessonBean.resource_info!=null &&otherLessonBean.resource_info.resource_id!=null)
                if (!isChoiceContainId(newDatas, otherLessonBean.resource_info.resource_id)) {
                    finalDatas.remove(otherLessonBean);
                }
            }
        }
        return finalDatas;
    }
//转化类型
    private static int changeType(int choice){
        int type =choice;
        switch (choice){
            case 1:
                type=6;
                break;
            case 2:
                type=7;
                break;
            case 3:
                type=8;
                break;
            case 4:
                type=11;
                break;
        }
        return type;
    }

    /**
     * This is the same merge as the single-type version, with two differences. Each new entry's
     * plan type comes from the lesson's own type through changeType. Removal applies to old
     * entries whose plan type appears in the classType list, which contains compares by Integer
     * value.
     */
    public static ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> addChoiceToOld(List<Integer> classType,ArrayList< LessonListBean.LessonBean>  newDatas ,ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> oldDatas ){
        if (newDatas ==null)
            return oldDatas;
        if (oldDatas ==null)
            return oldDatas;
        ArrayList  finalDatas = new ArrayList();

        for ( HomePageListBean.Data.PlanBean.OtherLessonBean otherLessonBean : oldDatas){
            finalDatas.add(otherLessonBean);
        }
        for (LessonListBean.LessonBean lessonBean :  newDatas ){
            if (lessonBean.resource_id!=null&&!isOldContainId(oldDatas,lessonBean.resource_id)){
                HomePageListBean.Data.PlanBean.OtherLessonBean otherLessonBean= new HomePageListBean.Data.PlanBean.OtherLessonBean();
                otherLessonBean.resource_info = lessonBean;
                otherLessonBean.plan_type = changeType(lessonBean.type);
                finalDatas.add(otherLessonBean);
            }

        }
        for (HomePageListBean.Data.PlanBean.OtherLessonBean otherLessonBean : oldDatas){
            if (classType.contains(otherLessonBean.plan_type)) {
                if (otherLessonBean.resource_info!=null &&otherLessonBean.resource_info.resource_id!=null)
                    if (!isChoiceContainId(newDatas, otherLessonBean.resource_info.resource_id)) {
                        finalDatas.remove(otherLessonBean);
                    }
            }
        }
        return finalDatas;
    }

    /**
     * Entries without resource_info are skipped; id must be non-null, which both callers check
     * before calling.
     */
    private static boolean isOldContainId(List<HomePageListBean.Data.PlanBean.OtherLessonBean> beanList,String  id){
        for (HomePageListBean.Data.PlanBean.OtherLessonBean otherLessonBean : beanList){
            if (otherLessonBean.resource_info==null)
                continue;
            if (id.equals(otherLessonBean.resource_info.resource_id))
                return true;
        }
        return false;
    }

    /**
     * A chosen lesson with a null resource_id never matches, because equals is called on the
     * non-null id.
     */
    private static boolean isChoiceContainId(List<LessonListBean.LessonBean> beanList,String  id){
        for (LessonListBean.LessonBean otherLessonBean : beanList){
            if (id.equals(otherLessonBean.resource_id))
                return true;
        }
        return false;
    }

}
