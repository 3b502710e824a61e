/*
 * Bottom dialog with one action button and a cancel button for a class-circle post. The
 * constructor stores type and the post bean; onCreate inflates the layout, binds fields, pins the
 * window to the bottom at full width and, for type 1, relabels the action as delete in red. The
 * action calls jumpAddCricle with the stored bean and dismisses, whatever the type.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;

public class ButtomEditorDialogView extends Dialog {


    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     *  1：按钮显示为删除
     */
    private int type = 0;
    private View view;
    private DialogListener dialogListener;

    private ClassCircleMainListBean.DataBean dataBean;
    private Context context;


    /**
     * Leaves type 0 and dataBean null, so the action button keeps the layout's text and the
     * callback gets null.
     */
    public ButtomEditorDialogView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ButtomEditorDialogView(@NonNull Context context, int type, ClassCircleMainListBean.DataBean dataBean) {
        super(context, R.style.MyDialog);
        this.context=context;
        this.type = type;
        this.dataBean = dataBean;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_editor_buttom_view);

        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Must follow setContentView so the views exist to bind.
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Any other type keeps the label and colour from the layout.
        if (type==1){
            tvDelete.setText("删除");
            tvDelete.setTextColor(Color.parseColor("#E54340"));
        }
    }


    @OnClick({R.id.tv_delete, R.id.tv_cancel})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_delete:
                // With no listener set, the action does nothing and the dialog stays open.
                if (dialogListener != null) {
                    dialogListener.jumpAddCricle(dataBean);
                    dismiss();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public interface DialogListener {

        void jumpAddCricle(ClassCircleMainListBean.DataBean dataBean);
    }


}
