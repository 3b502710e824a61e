/*
 * Callbacks a class-circle screen implements so other code can drive it. They cover progress
 * display, the comment box, list refresh and paging, and send start, completion and failure. They
 * also cover the reactions to resend, delete, like and comment deletion. T is the element type of
 * the list passed to refreshList.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;

import java.util.ArrayList;

public interface ClassCircleView<T> {
    void showProgressBar(String msg);

    void showCommentLayout(int position,String schoolId,String classId, ClassCircleMainListBean.DataBean bean,String hint);

    //隐藏评论页面
    void hideCommentLayout();

    void jumpAddClassCricle(ClassCircleMainListBean.DataBean bean);//添加班级圈跳转

    void refreshList(ArrayList<T> list);//刷新数据

    void setClickedCommentScrollInfo(int[] pos);

    void dismissProgressBar(boolean isNetFail);

    void onFail(String msg, Object... objects);

    void collapseTheRefreshLayout();//结束刷新状态

    void adjustPageNum(int page);

    void showToast(String msg);

    ArrayList<ClassCircleNewMsgBean.NewMsgBean> getNewMsrList();

    void sendComplete();//发送完成的回调

    void sendStart();

    void sendFail();

    void Resnd(ClassCircleMainListBean.DataBean item);//当一个item再次上传时

    void deleteClassCircle(int position,ClassCircleMainListBean.DataBean bean);//删除班级圈

    void deleteComment(ClassCircleMainListBean.CommentBean bean,ClassCircleMainListBean.DataBean dataBean);//删除评论

    void getDataStatue(boolean isNosuccess);//获取数据不成功会传true回来

    void like(ClassCircleMainListBean.DataBean dataBean,int pos);//点赞或取消点赞后刷新
}
