/*
 * Bottom dialog offering delete and cancel in two modes chosen by type: 0 deletes a comment, 1
 * deletes a class-circle post. A constructor stores the title and beans; onCreate inflates the
 * layout, binds the annotated fields, pins the window to the bottom at full width and sets labels
 * by mode. Delete calls the matching DialogListener method with the stored beans and dismisses;
 * cancel only dismisses. The four-argument constructor leaves num at 0 and commentBean null.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;

/**
 * @desc: 底部弹出的按钮 （分为两种模式）
 */
public class ButtomDialogView extends Dialog {


    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_lin)
    View viewLin;
    @BindView(R.id.constraintLayout2)
    ConstraintLayout constraintLayout2;
    /**
     *  * 0 ：评论的删除
     *  1：班级圈的删除
     */
    private int type = 0;
    private String title;
    private View view;
    private DialogListener dialogListener;
    /**
     * Index handed to delteComments; stays 0 when the shorter constructor is used.
     */
    private int num=0;
    private ClassCircleMainListBean.CommentBean commentBean;
    private ClassCircleMainListBean.DataBean dataBean;
    private Context context;


   /**
    * Leaves title, beans and listener null and type 0, so onCreate shows the comment mode.
    */
   public ButtomDialogView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ButtomDialogView(@NonNull Context context, String title,int type, int num, ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean dataBean) {
        super(context, R.style.MyDialog);
        this.context=context;
        this.title = title;
        this.type=type;
        this.num=num;
        this.commentBean = commentBean;
        this.dataBean = dataBean;
    }

    public ButtomDialogView(@NonNull Context context, String title,int type, ClassCircleMainListBean.DataBean dataBean) {
        super(context, R.style.MyDialog);
        this.context=context;
        this.title = title;
        this.type=type;
        this.dataBean = dataBean;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buttom_view);

        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Must follow setContentView, since binding looks up views in the inflated layout; the
        // annotated fields are null before it.
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);


        // An empty or null title keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // Any type other than 1 hides the title and divider and labels the button for comment
        // deletion.
        if (type==1){
            tvDelete.setText("确认删除");
        }else {
            tvTitle.setVisibility(View.GONE);
            viewLin.setVisibility(View.GONE);
            tvDelete.setText("删除评论");

        }

    }


    @OnClick({R.id.tv_delete, R.id.tv_cancel})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_delete:
                // With no listener set, delete does nothing and the dialog stays open.
                if (dialogListener != null) {
                   // A type other than 0 or 1 calls neither method but still dismisses.
                   if (type==0){
                       dialogListener.delteComments(num,commentBean, dataBean);

                   }else if (type==1){
                       dialogListener.delteClassCircle(dataBean);

                   }
                    dismiss();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public interface DialogListener {

        /**
         * 删除评论
         * @param index
         * @param commentBean
         * @param dataBean
         */
        void delteComments(int index,ClassCircleMainListBean.CommentBean commentBean,ClassCircleMainListBean.DataBean dataBean);

        /**
         * 删除班级圈
         * @param dataBean
         */
        void delteClassCircle(ClassCircleMainListBean.DataBean dataBean);

    }


}
