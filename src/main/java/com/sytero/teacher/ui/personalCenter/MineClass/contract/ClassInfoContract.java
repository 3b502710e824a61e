/*
 * Declares the two callbacks ClassInfoPresenter uses: one receives the flattened, sectioned row
 * list for the class page, the other shows an error page with the request's failure code.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.contract;

import com.sytero.teacher.ui.common.base.BaseContract;
import com.sytero.teacher.ui.personalCenter.MineClass.bean.ClassInfoMultiBean;

import java.util.List;

public interface ClassInfoContract {

    interface View extends BaseContract.View {
        void showSectionClass(List<ClassInfoMultiBean> list);

        void showErrorPage(int code);
    }
}
