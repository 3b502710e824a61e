/*
 * Callback contract for list loads: full results, typed failures, appended pages and refresh size.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import java.util.ArrayList;

public interface ClassCircleListener<T> {
    void success(ArrayList<T> data);

    void onFail(int errorType, String error, Object... failType);

    void successLoad(ArrayList<T> data);//加载更多数据

    void successRefreshData(int dataSize);//刷新

}
