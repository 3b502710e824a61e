/*
 * Shows a full-screen dialog with a three-column grid of choices, taken from either a course-type
 * list or a class list that a setter hands in before show(). onCreate reads whichever list is set,
 * picks the matching adapter, and records the first item flagged isSelected as both the pending
 * choice and lastSelectPosition. Tapping a cell moves the isSelected flag within the caller's own
 * beans and updates the pending choice. The confirm button passes that choice to the
 * ItemClickListener, while the back button resets the flags to lastSelectPosition. Because the
 * beans are shared, the flags left by a confirm are where the next dialog built on the same list
 * starts.
 */
package com.sytero.teacher.ui.classroom.HomepageFor4;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;

import java.util.ArrayList;

/**
 * 选择课程类型
 */
public class CourseTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * Both lists hold the caller's bean objects, so isSelected changes made here are still visible
     * to the caller after the dialog closes.
     */
    private ArrayList<ClassTypeDialogBean>  courseTypelist;
    private ArrayList<ClassesListBean>      classesList;
    private GridLayoutManager               gridLayoutManager;
    /**
     * Index of the item that was selected when the dialog opened; back restores it. Both lists
     * share it, so if both were set the class list's index wins. If nothing was flagged it stays
     * 0.
     */
    private int lastSelectPosition = 0;

    /**
     * Pending choices handed to the listener on confirm. Each is null until an item is found
     * flagged on open or is tapped.
     */
    private ClassTypeDialogBean classTypeDialogBean;
    private ClassesListBean classesListBean;

    public CourseTypeDialog(@NonNull Context context) {
        super(context);
    }

    public CourseTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CourseTypeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Dialog runs this once, on the first show(), so setCourseTypeList or setClassesList must be
     * called before showing. A list set after that is not displayed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coursetype);
        ImageView    backView = findViewById(R.id.back);
        TextView     define   = findViewById(R.id.define);
        RecyclerView rv_list  = findViewById(R.id.coursetypelist);
        // Three cells per row. The adapters' click handlers also use this manager to find the
        // on-screen view of the previously selected cell.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_list.setLayoutManager(gridLayoutManager);
        backView.setOnClickListener(this);
        define.setOnClickListener(this);
        // Only the first flagged item counts: for flags false, true, true the pending choice and
        // lastSelectPosition come from position 1.
        if (courseTypelist !=null){
            rv_list.setAdapter(new CourseTypeAdapter());
            for (int i = 0; i < courseTypelist.size(); i++) {
                if (courseTypelist.get(i).isSelected) {
                    classTypeDialogBean = courseTypelist.get(i);
                    lastSelectPosition = i;
                    break;
                }
            }
        }
        // If both lists were set, this adapter replaces the course-type one. Only this branch
        // scrolls, so the selected class is in view when the dialog opens.
        if (classesList != null){
            rv_list.setAdapter(new ClassesAdapter());
            for (int i = 0; i < classesList.size(); i++) {
                if (classesList.get(i).isSelected) {
                    classesListBean = classesList.get(i);
                    lastSelectPosition = i;
                    break;
                }
            }
            //定位到最后选中
            gridLayoutManager.scrollToPosition(lastSelectPosition);
        }
        // The window is stretched to fill the screen in both directions, and whatever lies behind
        // it is dimmed by 0.7.
        Window window = getWindow();
        WindowManager.LayoutParams attributes =window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.dimAmount = 0.7f;
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back discards taps: every flag is cleared and only the item at lastSelectPosition is
            // set again. For example, if the dialog opened with item 2 selected and item 4 was
            // tapped, back leaves item 2 selected and item 4 cleared.
            case R.id.back:
                dismiss();
                //将对象的选中状态置为最后选择状态
                if (courseTypelist!=null){
                    for (int i = 0; i < courseTypelist.size(); i++) {
                        courseTypelist.get(i).isSelected = false;
                        if (i == lastSelectPosition){
                            courseTypelist.get(i).isSelected = true;
                        }
                    }
                }
                if (classesList!=null){
                    for (int i = 0; i < classesList.size(); i++) {
                        classesList.get(i).isSelected = false;
                        if (i == lastSelectPosition){
                            classesList.get(i).isSelected = true;
                        }
                    }
                }
                break;
            // Confirm keeps the flags as tapped and hands the pending choice to the listener, once
            // for each list that was set. The choice is null if nothing was flagged on open and
            // nothing was tapped.
            case R.id.define:
                dismiss();
                if (itemClickListener!=null){
                    if (courseTypelist !=null ){
                        itemClickListener.onItemClick(classTypeDialogBean);
                    }
                    if (classesList != null){
                        itemClickListener.onItemClick(classesListBean);
                    }
                }
                break;
        }
    }


    /**
     * Both overloads must be implemented; which one fires depends on which list the dialog was
     * given.
     */
    public interface ItemClickListener {
        void onItemClick(ClassTypeDialogBean classTypeDialogBean);
        void onItemClick(ClassesListBean classesListBean);
    }

    /**
     * The setters return the dialog so calls can be chained and end with show().
     */
    public CourseTypeDialog setItemListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    private ItemClickListener itemClickListener;


    public CourseTypeDialog setClassesList(ArrayList<ClassesListBean> classesList) {
        this.classesList = classesList;
        return this;
    }

    public CourseTypeDialog setCourseTypeList(ArrayList<ClassTypeDialogBean> courseTypeList) {
        this.courseTypelist = courseTypeList;
        return this;
    }

    /**
     * Binds each class bean's class_name into a cell whose style follows its isSelected flag:
     * white text on the selected shape, or gray 102,102,102 on the unselected one.
     */
    class ClassesAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ClassesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursetypedialog, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ClassesHolder courseTypeHolder = ((ClassesHolder) holder);
            courseTypeHolder.tv_courserTypeName.setText(classesList.get(position).bean.class_name);
            // Repainting from the flag on every bind keeps recycled and scrolled-back cells
            // correct after taps have changed the flags.
            if (classesList.get(position).isSelected) {
                courseTypeHolder.tv_courserTypeName.setBackgroundResource(R.drawable.shape_courseselected);
                courseTypeHolder.tv_courserTypeName.setTextColor(Color.rgb(255, 255, 255));
            } else {
                courseTypeHolder.tv_courserTypeName.setBackgroundResource(R.drawable.shape_courseunselected);
                courseTypeHolder.tv_courserTypeName.setTextColor(Color.rgb(102, 102, 102));
            }
            // A tap clears the first flagged item and repaints its cell if findViewByPosition
            // still has that cell on screen. An off-screen cell gets the unselected style when it
            // is next bound. Tapping the cell that is already selected clears it and then sets it
            // again, so it stays selected.
            courseTypeHolder.tv_courserTypeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取当前选择对象和上一个选择对象
                    for (int i = 0; i < classesList.size(); i++) {
                        if (classesList.get(i).isSelected) {
                            //获取当前选择对象视图
                            classesList.get(i).isSelected = false;
                            View view = gridLayoutManager.findViewByPosition(i);
                            if (view !=null){
                                TextView tv_courserTypeName = view.findViewById(R.id.coursetypename);
                                tv_courserTypeName.setBackgroundResource(R.drawable.shape_courseunselected);
                                tv_courserTypeName.setTextColor(Color.rgb(102, 102, 102));
                            }
                            break;
                        }
                    }
                    //点击
                    v.setBackgroundResource(R.drawable.shape_courseselected);
                    ((TextView)v).setTextColor(Color.rgb(255, 255, 255));
                    // position is the one captured when this cell was bound.
                    classesList.get(position).isSelected = true;
                    classesListBean = classesList.get(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list was set, so the grid stays empty.
            return classesList == null ? 0 :classesList.size();
        }

        class ClassesHolder extends RecyclerView.ViewHolder {
            private TextView tv_courserTypeName;
            public ClassesHolder(@NonNull View itemView) {
                super(itemView);
                tv_courserTypeName = (TextView) itemView.findViewById(R.id.coursetypename);
            }
        }
    }


    /**
     * Same selection logic as ClassesAdapter, but over the course-type list. It shows each bean's
     * name and stores the tapped bean in classTypeDialogBean.
     */
    class CourseTypeAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CourseTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursetypedialog, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CourseTypeHolder courseTypeHolder = ((CourseTypeHolder) holder);
            courseTypeHolder.tv_courserTypeName.setText(courseTypelist.get(position).bean.name);
            if (courseTypelist.get(position).isSelected) {
                courseTypeHolder.tv_courserTypeName.setBackgroundResource(R.drawable.shape_courseselected);
                courseTypeHolder.tv_courserTypeName.setTextColor(Color.rgb(255, 255, 255));
            } else {
                courseTypeHolder.tv_courserTypeName.setBackgroundResource(R.drawable.shape_courseunselected);
                courseTypeHolder.tv_courserTypeName.setTextColor(Color.rgb(102, 102, 102));
            }
            courseTypeHolder.tv_courserTypeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取当前选择对象和上一个选择对象
                    for (int i = 0; i < courseTypelist.size(); i++) {
                        if (courseTypelist.get(i).isSelected) {
                            //获取当前选择对象视图
                            courseTypelist.get(i).isSelected = false;
                            View view = gridLayoutManager.findViewByPosition(i);
                            if (view != null) {
                                TextView tv_courserTypeName = view.findViewById(R.id.coursetypename);
                                tv_courserTypeName.setBackgroundResource(R.drawable.shape_courseunselected);
                                tv_courserTypeName.setTextColor(Color.rgb(102, 102, 102));
                            }
                            break;
                        }
                    }
                    //点击
                    v.setBackgroundResource(R.drawable.shape_courseselected);
                    ((TextView)v).setTextColor(Color.rgb(255, 255, 255));
                    courseTypelist.get(position).isSelected = true;
                    classTypeDialogBean = courseTypelist.get(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return courseTypelist ==null?0: courseTypelist.size();
        }

        class CourseTypeHolder extends RecyclerView.ViewHolder {
            private TextView tv_courserTypeName;

            public CourseTypeHolder(@NonNull View itemView) {
                super(itemView);
                tv_courserTypeName = (TextView) itemView.findViewById(R.id.coursetypename);
            }
        }
    }

}
