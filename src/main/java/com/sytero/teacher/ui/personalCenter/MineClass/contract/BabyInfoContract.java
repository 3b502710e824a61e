/*
 * Declares the callbacks BabyInfoPresenter drives on the baby detail screen: showing the details,
 * the school and the parent list, and reporting the results of the remove and edit calls.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.contract;

import com.sytero.teacher.ui.common.base.BaseContract;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyInfoBean;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.BabyParentMultiBean;

import java.util.List;

public interface BabyInfoContract {

    interface View extends BaseContract.View {
        void showBabyInfo(BabyInfoBean babyInfoBean);

        void showSchoolInfo(BabyInfoBean.School school);

        void showParentsList(List<BabyParentMultiBean> list);

        void removeSuccess();

        /**
         * Called only when loading the baby details fails, and receives the failure code.
         */
        void requestFail(int code);

        void modifyBabySexSuccess(String name);

        void modifyBabySchoolTimeSuccess(String  datetime);
    }
}
