/*
 * Modal picker showing relationship names in a two-column grid of checkboxes, with the box whose
 * name matches the constructor's text already checked. Checking a different box stores its index
 * in currentPositon, reports it through OnSelectRelationShipListener and closes the dialog;
 * unchecking the selected box checks it again, so a selection can't be cleared from the grid. The
 * list is held by reference, and the adapter rebinds it on every show.
 */
package com.sytero.teacher.ui.babymanager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.babymanager.bean.RelationShipBean;

import java.util.List;

public class SelectRelationShipDialog extends Dialog {

    private Activity context;
    private List<RelationShipBean.RelationBean> list;
    private RecyclerView listView;
    /**
     * Index of the selected entry, -1 when nothing matches.
     */
    private int currentPositon = -1;
    private OnSelectRelationShipListener onSelectRelationShipListener;

    public SelectRelationShipDialog(@NonNull Activity context, List<RelationShipBean.RelationBean> list,String relationShip) {
        super(context, R.style.dialog);
        this.context = context;
        this.list = list;
        // Runs before the views are built so the first bind already knows the selection.
        checked(relationShip);
        // requestFeature must be called before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_relation_ship);
        initView();
    }

    private void checked(String relationShip) {
        if (list != null && !list.isEmpty()) {
            // With duplicate names the last match wins; a null or empty list leaves the index at
            // -1.
            for (int i = 0; i < list.size(); i++) {
                // Compares the element's name with the current relationship text.
                if (list.get(i).getName().equals(relationShip)) {
                    currentPositon = i;
                }
            }
        }
    }

    private void initView() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // Window width is the screen width minus 38dp on each side; for example, 1080px at density
        // 3 gives 1080 - 228 = 852px.
        lp.width = (int) (d.widthPixels - 38 * 2 * d.density);
        dialogWindow.setAttributes(lp);
        // Color 0 is fully transparent, so only the layout's own background is visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new GridLayoutManager(context, 2));
        // The adapter field is initialized right after super() in the constructor, before initView
        // runs, so it is not null here.
        listView.setAdapter(adapter);
    }

    public void setOnSelectRelationShipListener(OnSelectRelationShipListener onSelectRelationShipListener) {
        this.onSelectRelationShipListener = onSelectRelationShipListener;
    }

    @Override
    public void show() {
        super.show();
        // Rebinds every item so the checks match currentPositon and the list's current contents
        // each time the dialog opens.
        adapter.notifyDataSetChanged();
    }

    private RecyclerView.Adapter<SelectRelationShipDialog.ViewHolder> adapter = new RecyclerView.Adapter<SelectRelationShipDialog.ViewHolder>() {
        @NonNull
        @Override
        public SelectRelationShipDialog.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SelectRelationShipDialog.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_relation_ship, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SelectRelationShipDialog.ViewHolder holder, int position) {
            holder.cb.setChecked(currentPositon == position);
            holder.cb.setText(list.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    };

    private class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cb = itemView.findViewById(R.id.cb);
            cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // Only a change of selection notifies and dismisses; re-checking the already
                    // selected row does nothing.
                    if (currentPositon != getAdapterPosition()) {
                        currentPositon = getAdapterPosition();
                        if (onSelectRelationShipListener != null) {
                            onSelectRelationShipListener.onSelect(currentPositon);
                        }
                        dismiss();
                    }
                } else {
                    if (currentPositon == getAdapterPosition()) {
                        // Restores the check so the selected row can't be turned off by tapping
                        // it.
                        cb.setChecked(true);
                    }
                }
            });
        }
    }

    interface OnSelectRelationShipListener {
        void onSelect(int position);
    }
}
