/*
 * Fetches a class's details and flattens them into one multi-type row list for the class page. The
 * constructor does not call requestData, so the caller must start the load. On success,
 * showMultiData builds the list and passes it to showSectionClass; on failure, the code goes to
 * showErrorPage. The list has a teacher section followed by a student section, which is split into
 * used and unused groups, each with its own empty-state row.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.presenter;

import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.base.BasePresenter;
import com.sytero.teacher.ui.personalCenter.MineClass.api.ClassInfoApi;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.ClassBabyBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.ClassInfoBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.ClassInfoMultiBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.ClassTeacherBean;
import com.sytero.teacher.ui.personalCenter.MineClass.contract.ClassInfoContract;
import com.yg.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassInfoPresenter extends BasePresenter<ClassInfoContract.View> {

    private String classId;
    private String token;

    public ClassInfoPresenter(ClassInfoContract.View view, String classId) {
        super(view);
        this.classId = classId;
        // The token is read once here, so every later request uses this value.
        token = AccountManager.getInitialize().getToken();
    }

    public void requestData() {
        // No progress dialog is shown for this request.
        HttpStore.getInstance().createApi(ClassInfoApi.class)
                .getClassInfo(token, classId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<ClassInfoBean>(compositeDisposable) {
                    @Override
                    public void success(ClassInfoBean bean) {
                        showMultiData(bean);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorPage(code);
                    }
                });
    }

    /**
     * A null bean gives an empty list, which is still passed to the view.
     */
    private void showMultiData(ClassInfoBean classInfoBean) {
        List<ClassInfoMultiBean> list = new ArrayList<>();

        if (classInfoBean != null) {
            List<ClassTeacherBean> teacherList = classInfoBean.getTeachers();
            if (teacherList != null && teacherList.size() > 0) {
                // When there are teachers, the section is a header, one row per teacher, then an
                // invite row, so two teachers give types 1, 5, 5, 11. Without teachers there is no
                // invite row, only the header and the no-teachers row.
                list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_HEAD_TEACHER));
                for (ClassTeacherBean s : teacherList
                ) {
                    list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_ITEM_TEACHER, s));
                }
                list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_TEACHER_INVITE));
            } else {
                list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_HEAD_TEACHER));
                list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_ITEM_NO_TEACHERS));
            }


            // The class counts as having no babies when babies is null or both lists are null or
            // empty. In that case the student header carries false and a single no-students row
            // follows.
            if (classInfoBean.getBabies() == null || ((classInfoBean.getBabies().getUnused() == null || classInfoBean.getBabies().getUnused().size() <= 0) && (classInfoBean.getBabies().getUsed() == null || classInfoBean.getBabies().getUsed().size() <= 0))) {
                list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_HEAD_STUDENT, false));
                list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_ITEM_NO_STUDENTS));
            } else {
                // The header's Boolean payload tells whether any group has babies. Each group then
                // gets a titled header showing its size, or its own empty row; with three used and
                // no unused babies the rows are types 2, 3, 6, 6, 6, 10.
                list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_HEAD_STUDENT, true));
                List<ClassBabyBean> babyUseList = classInfoBean.getBabies().getUsed();
                if (babyUseList != null && babyUseList.size() > 0) {
                    list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_HEAD_STUDENT_USE_XSD, "已使用小水滴" + "(" + babyUseList.size() + ")"));
                    for (ClassBabyBean s : babyUseList
                    ) {
                        // Used and unused babies share the same item type, so only the preceding
                        // group header tells them apart.
                        list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_ITEM_STUDENT, s));
                    }
                } else {
                    list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_EMPTY_USE_STUDENTS));
                }

                List<ClassBabyBean> babyNotUse = classInfoBean.getBabies().getUnused();
                if (babyNotUse != null && babyNotUse.size() > 0) {
                    list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_HEAD_STUDENT_NOT_USE_XSD, "未使用小水滴" + "(" + babyNotUse.size() + ")"));
                    for (ClassBabyBean s : babyNotUse
                    ) {
                        list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_ITEM_STUDENT, s));
                    }
                } else {
                    list.add(new ClassInfoMultiBean(ClassInfoMultiBean.TYPE_EMPTY_UNUSE_STUDENTS));
                }
            }

        }

        view.showSectionClass(list);
    }
}
