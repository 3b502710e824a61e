/*
 * Loads one baby's details and runs edits on that baby. The constructor starts the load at once.
 * Each request shows a progress dialog, goes through HttpStore and the shared scheduler
 * transformer, and is subscribed with an RxCallBack tied to compositeDisposable. A successful load
 * caches the bean, and getClassId reads the class id for the remove and modify calls from that
 * cache, so those calls need a prior successful load. Parent unbind and phone edits reload
 * everything afterward, while sex and date edits pass the new value straight to the view.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.presenter;

import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.base.BasePresenter;
import com.sytero.teacher.ui.personalCenter.MineClass.api.BabyInfoApi;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyInfoBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyParentBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyParentMultiBean;
import com.sytero.teacher.ui.personalCenter.MineClass.contract.BabyInfoContract;
import com.yg.utils.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyInfoPresenter extends BasePresenter<BabyInfoContract.View> {

    /**
     * Read once at construction, so this presenter does not see later token changes.
     */
    private String token;
    private String babyId;
    /**
     * The last successfully loaded details. Null until the first load succeeds, and left unchanged
     * when a load returns a null bean.
     */
    private BabyInfoBean babyInfoBean;

    public BabyInfoPresenter(BabyInfoContract.View view, String babyId) {
        // The base class sets view here, before init uses it to show the progress dialog.
        super(view);
        this.babyId = babyId;
        token = AccountManager.getInitialize().getToken();
        // Starts the load from inside the constructor, so the view must already accept dialog and
        // display calls when the presenter is created.
        init();
    }

    private void init() {
        requestData();
    }

    /**
     * 请求小水滴信息
     */
    public void requestData() {
        view.showProgressDialog("加载中...");
        HttpStore.getInstance().createApi(BabyInfoApi.class)
                .getBabyInfo(token, babyId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<BabyInfoBean>(compositeDisposable) {
                    @Override
                    public void success(BabyInfoBean bean) {
                        showBaby(bean);
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.dismissProgressDialog();
                        // Only load failures reach requestFail; the remove and edit calls just
                        // dismiss the dialog when they fail.
                        view.requestFail(code);
                    }
                });

    }

    /**
     * Builds the parent list as one type 1 row per bound parent, followed by a single type 2
     * add-parent row; for two parents that gives types 1, 1, 2. A null bean yields an empty list,
     * which is still sent to the view.
     */
    private void showBaby(BabyInfoBean bean) {
        List<BabyParentMultiBean> list = new ArrayList<>();
        if (bean != null) {
            babyInfoBean = bean;
            view.showBabyInfo(bean);
            if (bean.getSchool() != null) {
                view.showSchoolInfo(bean.getSchool());
            }
            if (bean.getParents() != null) {
                for (BabyParentBean b : bean.getParents()
                ) {
                    // bound parent item
                    list.add(new BabyParentMultiBean(1, b));
                }
            }
            // trailing "add parent" item
            list.add(new BabyParentMultiBean(2));
        }
        view.showParentsList(list);
    }

    public BabyInfoBean getBabyInfoBean() {
        return babyInfoBean;
    }

    /**
     * 移除小水滴出所在班级
     */
    public void removeBaby() {
        view.showProgressDialog("正在操作...");
        // The class id comes from the cached details, so it is null if no load has succeeded yet.
        HttpStore.getInstance().createApi(BabyInfoApi.class)
                .removeBaby(token, getClassId(), babyId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<Object>(compositeDisposable) {
                    @Override
                    public void success(Object object) {
                        view.showMessage("移出成功");
                        view.dismissProgressDialog();
                        // Called after the dialog is dismissed; the cached details are not
                        // reloaded here.
                        view.removeSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.dismissProgressDialog();
                    }
                });
    }

    /**
     * 解绑家长
     *
     * @param parentId parent_user_id
     */
    public void removeParent(String parentId) {
        view.showProgressDialog("正在操作...");
        HttpStore.getInstance()
                .createApi(BabyInfoApi.class)
                .deleteParent(token, parentId, babyId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<Object>(compositeDisposable) {
                    @Override
                    public void success(Object bean) {
                        view.showMessage("删除成功");
                        view.dismissProgressDialog();
                        // Reloads the details so the parent list is rebuilt without the removed
                        // parent; this shows the progress dialog again.
                        requestData();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.dismissProgressDialog();
                    }
                });
    }

    public void modifyPhone(String parentId, String phone) {
        view.showProgressDialog("正在操作...");
        HttpStore.getInstance()
                .createApi(BabyInfoApi.class)
                .editParent(token, parentId, babyId, phone)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<Object>(compositeDisposable) {
                    @Override
                    public void success(Object bean) {
                        view.showMessage("修改成功");
                        view.dismissProgressDialog();
                        // The same reload as after unbinding, so the list shows the new phone
                        // number.
                        requestData();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.dismissProgressDialog();
                    }
                });
    }

    public void modifyBabySex(String name) {
        view.showProgressDialog("正在操作...");

        Map<String, Object> maps = new HashMap<>();
        // Only the exact male label maps to 1; any other text, including null, maps to 0.
        maps.put("sex", "男".equals(name) ? 1 : 0);

        HttpStore.getInstance()
                .createApi(BabyInfoApi.class)
                .modifyBabyInfo(token, getClassId(), babyId, maps)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<Object>(compositeDisposable) {
                    @Override
                    public void success(Object bean) {
                        view.showMessage("修改成功");
                        view.dismissProgressDialog();
                        // The cached details keep the old sex until the next requestData; the view
                        // receives the label that was passed in.
                        view.modifyBabySexSuccess(name);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.dismissProgressDialog();
                    }
                });
    }

    public void modifyBabySchoolDate(String datetime) {
        view.showProgressDialog("正在操作...");
        Map<String, Object> maps = new HashMap<>();
        // The date string is sent exactly as given; its format is not checked here.
        maps.put("createtime", datetime);

        HttpStore.getInstance()
                .createApi(BabyInfoApi.class)
                .modifyBabyInfo(token, getClassId(), babyId, maps)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<Object>(compositeDisposable) {
                    @Override
                    public void success(Object bean) {
                        view.showMessage("修改成功");
                        view.dismissProgressDialog();
                        view.modifyBabySchoolTimeSuccess(datetime);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.dismissProgressDialog();
                    }
                });
    }

    /**
     * Returns the class id from the cached school, or null when no details are cached or the
     * cached details have no school.
     */
    public String getClassId() {
        if (babyInfoBean != null) {
            if (babyInfoBean.getSchool() != null) {
                return babyInfoBean.getSchool().getClass_id();
            }
        }
        return null;
    }
}
