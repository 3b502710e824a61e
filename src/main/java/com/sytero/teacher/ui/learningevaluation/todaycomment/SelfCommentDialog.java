/*
 * Shows a bottom sheet dialog with two linked lists: themes from the supplied list, and the
 * coursewares of whichever theme is selected. ThemeAdapter tracks the selected index, and binding
 * that row hands its theme to ContentAdapter, which swaps its list and scrolls to the top. Tapping
 * a courseware closes the dialog and reports the theme and the courseware's index to the listener
 * set by setOnSelectListener.
 */
package com.sytero.teacher.ui.learningevaluation.todaycomment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.SelfCommentListBean;
import com.sytero.teacher.R;
import com.yg.utils.android.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfCommentDialog extends Dialog {
    /**
     * Must be non-null, because the theme list's item count is read from it; an empty list leaves
     * both lists blank.
     */
    private List<SelfCommentListBean.SelfCommentBean> selfCommentBeans;
    private ContentAdapter contentAdapter;
    private RecyclerView rvContent;
    private OnSelectListener onSelectListener;

    public SelfCommentDialog(@NonNull Context context, List<SelfCommentListBean.SelfCommentBean> selfCommentBeans) {
        // Window size and gravity are set before the dialog is shown, giving a full-width sheet
        // 264 dp tall anchored to the bottom of the screen.
        super(context, R.style.ActionSheetDialogStyle);
        Window window = getWindow();
        // Clearing the decor view's padding lets the content fill the whole window width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.dp2px(context, 264);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        this.selfCommentBeans = selfCommentBeans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are created in onCreate, so the adapters exist only after the dialog is first
        // created.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_self_comment, null);
        setContentView(view);

        RecyclerView rvTheme = view.findViewById(R.id.rv_theme);
        rvContent = view.findViewById(R.id.rv_content);

        rvTheme.setLayoutManager(new LinearLayoutManager(getContext()));
        // Theme rows are bound during layout, after init returns, so contentAdapter is assigned
        // below before any theme bind uses it.
        rvTheme.setAdapter(new ThemeAdapter());

        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        contentAdapter = new ContentAdapter();
        rvContent.setAdapter(contentAdapter);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }


    class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {
        /**
         * Index of the selected theme; it starts at 0, so the first theme's coursewares show when
         * the dialog opens.
         */
        private int currentTheme = 0;

        class ViewHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout root;
            private TextView tv_theme;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.root);
                tv_theme = itemView.findViewById(R.id.tv_theme);
            }
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_self_comment_theme, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_theme.setText(selfCommentBeans.get(position).getName());

            ConstraintLayout root = holder.root;
            if (position == currentTheme) {
                root.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // The content list is filled as a side effect of binding the selected row, so it
                // updates only when that row is bound.
                contentAdapter.setData(selfCommentBeans.get(position));
            } else {
                root.setBackgroundColor(Color.parseColor("#F5F5F5"));
            }

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected theme does nothing. Tapping another theme rebinds every
                    // row, so the backgrounds move and the new row fills the content list: tapping
                    // row 2 while row 0 is selected whitens row 2, greys row 0 and shows theme 2's
                    // coursewares.
                    if (currentTheme != position) {
                        currentTheme = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return selfCommentBeans.size();
        }
    }

    class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {
        List<SelfCommentListBean.SelfCommentBean.CoursewaresBean> coursewaresBeans = new ArrayList<>();
        private SelfCommentListBean.SelfCommentBean selfCommentBean;

        public void setData(SelfCommentListBean.SelfCommentBean selfCommentBean) {
            this.selfCommentBean = selfCommentBean;
            // getCoursewares must not return null, because getItemCount reads its size.
            coursewaresBeans = selfCommentBean.getCoursewares();
            notifyDataSetChanged();
            // Scrolls back to the top, so a new theme does not open at the previous theme's scroll
            // offset.
            rvContent.scrollToPosition(0);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout root;
            private TextView tv_content;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.root);
                tv_content = itemView.findViewById(R.id.tv_content);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_self_comment_content, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_content.setText(coursewaresBeans.get(position).getName());
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel closes the dialog before the selection is reported.
                    cancel();
                    if (onSelectListener != null) {
                        // position is an index into the coursewares list of course.
                        onSelectListener.onSelect(selfCommentBean, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return coursewaresBeans.size();
        }
    }

    interface OnSelectListener {
        void onSelect(SelfCommentListBean.SelfCommentBean course, int position);
    }
}
