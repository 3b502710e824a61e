/*
 * Drives the add-child form as a RecyclerView. Row 0 edits the child's name and sex, each
 * following row edits one parent's phone and relation, and the last row adds a parent and holds
 * the submit button. unInputCount tracks the required fields still unfilled: every edit,
 * selection, add or delete adjusts it, and the submit button is enabled only at zero. Sex is
 * picked in a local bottom dialog. Relation picking goes out to the host through
 * OnSelectRelationShipListener and comes back through refreshRelationShip. Submit hands the
 * adapter's own babyInfo and list to OnAddListener.
 */
package com.sytero.teacher.ui.babymanager;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.babymanager.bean.BabyInfo;
import com.sytero.teacher.ui.babymanager.bean.ParentInfo;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomItemBean;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomListSelectDialog;
import com.yg.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class AddBabyAdapter extends RecyclerView.Adapter {
    private static final int BABY_TYPE = 1;
    /**
     * Footer type 2. Parent rows fall through to the default type from super, so only the baby row
     * and the footer have their own constants.
     */
    private static final int ADD_TYPE = BABY_TYPE + 1;
    private Context context;

    private List<ParentInfo> list;
    private BabyInfo babyInfo = new BabyInfo();
    private List<BottomItemBean> bottomItemBeans;
    private BottomListSelectDialog sexSelectDialog;
    // required fields still unfilled: baby name and sex, plus phone and relation per parent
    private int unInputCount;
    /**
     * Captured when the footer holder is created and null until then, which is why every toggle
     * checks it first.
     */
    private TextView tvAdd;

    private OnAddListener onAddListener;

    private OnSelectRelationShipListener onSelectRelationShipListener;

    AddBabyAdapter(List<ParentInfo> parentInfos, Activity context) {
        this.list = parentInfos;
        this.context = context;
        // Two fields per parent (phone, relation) plus the child's name and sex; with one parent
        // this starts at 4.
        unInputCount = list.size() * 2 + 2;

        bottomItemBeans = new ArrayList<>();
        bottomItemBeans.add(new BottomItemBean("男"));
        bottomItemBeans.add(new BottomItemBean("女"));
    }

    void setOnAddListener(OnAddListener onAddListener) {
        this.onAddListener = onAddListener;
    }

    void setOnSelectRelationShipListener(OnSelectRelationShipListener onSelectRelationShipListener) {
        this.onSelectRelationShipListener = onSelectRelationShipListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Row layout: 0 is the child, 1..list.size() are parents at list index position - 1, and
        // list.size() + 1 is the footer. With 2 parents, rows 1 and 2 are parents and row 3 is the
        // footer.
        if (position == 0)
            return BABY_TYPE;
        if (position == list.size() + 1)
            return ADD_TYPE;
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The child row and the parent rows share one body layout; onBindViewHolder relabels it
        // for each role.
        if (viewType == ADD_TYPE) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_add_baby_foot, parent, false));
        } else {
            return new InfoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_add_baby_body, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (BABY_TYPE == getItemViewType(position)) {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            infoViewHolder.et_input.setHint("请输入全名（20个字符内）");
            infoViewHolder.et_input.setInputType(InputType.TYPE_CLASS_TEXT);
            infoViewHolder.et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

            infoViewHolder.tv_hint1.setText("宝贝姓名");
            infoViewHolder.tv_select.setHint("请选择宝贝性别");
            infoViewHolder.tv_hint2.setText("宝贝性别");
            infoViewHolder.view_line2.setVisibility(View.INVISIBLE);

            infoViewHolder.tv_delete_parent.setVisibility(View.GONE);

            infoViewHolder.et_input.setText(babyInfo.getName());
            if (!TextUtils.isEmpty(babyInfo.getName()))
                infoViewHolder.et_input.setSelection(babyInfo.getName().length());
            // -1 means no sex chosen yet and leaves the hint visible; 1 is shown as 男 and any
            // other value as 女.
            if (babyInfo.getSex() != -1)
                infoViewHolder.tv_select.setText(babyInfo.getSex() == 1 ? "男" : "女");
            infoViewHolder.et_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter moves only when the name switches between empty and non-empty,
                    // judged against the stored name before it is overwritten below.
                    boolean refresh = false;
                    if (TextUtils.isEmpty(s.toString())) {
                        if (!TextUtils.isEmpty(babyInfo.getName())) {
                            unInputCount++;
                            refresh = true;
                        }
                    } else {
                        if (TextUtils.isEmpty(babyInfo.getName())) {
                            unInputCount--;
                            refresh = true;
                        }
                    }
                    babyInfo.setName(s.toString());
                    if (refresh && tvAdd != null) {
                        tvAdd.setEnabled(unInputCount == 0);
                    }
                }
            });
        } else if (ADD_TYPE == getItemViewType(position)) {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            // The footer rereads the counter on every bind, so the button state is restored after
            // recycling.
            addViewHolder.tv_add.setEnabled(unInputCount == 0);
        } else {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            infoViewHolder.et_input.setHint("请输入手机号码");
            infoViewHolder.et_input.setInputType(InputType.TYPE_CLASS_PHONE);
            infoViewHolder.et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            infoViewHolder.tv_hint1.setText("家长手机号");
            infoViewHolder.tv_select.setHint("请选择与宝贝的关系");
            infoViewHolder.tv_hint2.setText("与宝贝关系");

            // Only parents after the first get a delete control, so at least one parent row always
            // remains.
            if (position > 1) {
                infoViewHolder.view_line2.setVisibility(View.VISIBLE);
                infoViewHolder.tv_delete_parent.setVisibility(View.VISIBLE);
            } else {
                infoViewHolder.view_line2.setVisibility(View.INVISIBLE);
                infoViewHolder.tv_delete_parent.setVisibility(View.GONE);
            }
            // The previous watcher is kept in the EditText tag and removed here, so a recycled
            // holder does not keep writing into the parent it showed before.
            TextWatcher textWatcher = (TextWatcher) infoViewHolder.et_input.getTag();
            if (textWatcher != null) {
                infoViewHolder.et_input.removeTextChangedListener(textWatcher);
            }
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Uses the position captured at bind time, so later rows must be rebound after
                    // a removal for this index to stay right.
                    ParentInfo info = list.get(position - 1);
                    String phoneNum = info.getPhone();
                    boolean refresh = false;
                    // A phone counts as filled only at exactly 11 characters. Leaving 11 for any
                    // other length adds one unfilled field, and reaching 11 from any other length
                    // removes one.
                    boolean wasFull = !TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11;
                    boolean isFull = s.length() == 11;
                    if (wasFull && !isFull) {
                        unInputCount++;
                        refresh = true;
                    } else if (!wasFull && isFull) {
                        unInputCount--;
                        refresh = true;
                    }
                    list.get(position - 1).setPhone(s.toString());
                    if (refresh && tvAdd != null) {
                        tvAdd.setEnabled(unInputCount == 0);
                    }
                }
            };
            infoViewHolder.et_input.addTextChangedListener(textWatcher);
            infoViewHolder.et_input.setTag(textWatcher);
            // Restoring the text fires the new watcher, but the stored phone equals the new text,
            // so wasFull equals isFull and the counter does not move. For a null phone both sides
            // are empty, so neither is full.
            infoViewHolder.et_input.setText(list.get(position - 1).getPhone());
            if (!TextUtils.isEmpty(list.get(position - 1).getPhone()))
                infoViewHolder.et_input.setSelection(list.get(position - 1).getPhone().length());
            infoViewHolder.tv_select.setText(list.get(position - 1).getRelation());
        }
    }


    @Override
    public int getItemCount() {
        // One child row plus one footer around the parents.
        return list.size() + 2;
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {
        EditText et_input;
        TextView tv_hint1;
        TextView tv_select;
        TextView tv_hint2;
        TextView tv_delete_parent;
        View view_line;
        View view_line2;

        InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            et_input = itemView.findViewById(R.id.et_phone);
            tv_hint1 = itemView.findViewById(R.id.tv_phone_hint);
            tv_select = itemView.findViewById(R.id.tv_relation_ship);
            tv_hint2 = itemView.findViewById(R.id.tv_relation_ship_hint);
            tv_delete_parent = itemView.findViewById(R.id.tv_delete_parent);
            view_line = itemView.findViewById(R.id.view_line);
            view_line2 = itemView.findViewById(R.id.view_line2);

            tv_select.setOnClickListener(v -> {
                // The child row opens the sex dialog. If the soft keyboard is up, it is hidden
                // first and the dialog waits 100 ms.
                if (BABY_TYPE == getItemViewType()) {
                    if (KeyBoardUtils.isSoftInputVisible((Activity) context)) {
                        KeyBoardUtils.hideKeyBoard((Activity) context);
                        itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSetBabySexDialog();
                            }
                        }, 100);
                    } else {
                        showSetBabySexDialog();
                    }
                } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Converts the adapter row to a list index; rows that are no longer placed are
                    // ignored.
                    showRelationShipDialog(getAdapterPosition() - 1);
                }
            });

            tv_delete_parent.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removing a parent also removes its unfilled fields: a phone shorter than 11
                // characters counts as one, and an empty relation counts as another.
                ParentInfo info = list.get(getAdapterPosition() - 1);
                boolean refresh = false;
                if (TextUtils.isEmpty(info.getPhone()) || info.getPhone().length() < 11) {
                    unInputCount--;
                    refresh = true;
                }
                if (TextUtils.isEmpty(info.getRelation())) {
                    unInputCount--;
                    refresh = true;
                }
                // The row is saved before the removal. Rebinding from that row onward refreshes
                // the positions captured in later watchers and updates the delete controls.
                int position = getAdapterPosition();
                notifyItemRemoved(getAdapterPosition());
                list.remove(info);
                notifyItemRangeChanged(position, getItemCount());
                if (refresh && tvAdd != null) {
                    tvAdd.setEnabled(unInputCount == 0);
                }
            });


        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl_add_parent;
        TextView tv_add;

        AddViewHolder(@NonNull View itemView) {
            super(itemView);
            cl_add_parent = itemView.findViewById(R.id.cl_add_parent);
            tv_add = itemView.findViewById(R.id.tv_add);
            // Hands the footer button to the adapter so edits in other rows can toggle it.
            tvAdd = tv_add;
            cl_add_parent.setOnClickListener(v -> {
                ParentInfo info = new ParentInfo();
                list.add(info);
                // A new parent brings two empty fields, so the button turns off at once.
                unInputCount += 2;
                // The new parent sits at list index size - 1, which is row getItemCount() - 2.
                // With 1 parent, adding makes 2 and inserts row 2 of 4.
                notifyItemInserted(getItemCount() - 2);
                tv_add.setEnabled(unInputCount == 0);
            });
            tv_add.setOnClickListener(v -> {
                if (onAddListener != null) {
                    onAddListener.onAdd(babyInfo, list);
                }
            });
        }
    }


    private void showSetBabySexDialog() {
        if (sexSelectDialog == null) {
            sexSelectDialog = new BottomListSelectDialog.Builder(context)
                    .data(bottomItemBeans)
                    .listener((dialog1, position, data) -> {
                        dialog1.dismiss();
                        if (babyInfo.getSex() == -1) {
                            unInputCount--;
                            if (tvAdd != null)
                                tvAdd.setEnabled(unInputCount == 0);
                        }
                        babyInfo.setSex("女".equals(bottomItemBeans.get(position).getName()) ? 0 : 1);
                        notifyItemChanged(0);
                    })
                    .build();
        }
        sexSelectDialog.show();
    }

    /**
     * position is a list index, so the matching row is position + 1. Only a parent's first
     * relation lowers the counter; changing it later does not.
     */
    void refreshRelationShip(int position, String relationShip) {
        ParentInfo info = list.get(position);
        if (TextUtils.isEmpty(info.getRelation())) {
            unInputCount--;
            if (tvAdd != null)
                tvAdd.setEnabled(unInputCount == 0);
        }
        info.setRelation(relationShip);
        notifyItemChanged(position + 1);
    }


    private void showRelationShipDialog(int position) {
        if (onSelectRelationShipListener != null) {
            ParentInfo info = list.get(position);
            // The current relation, or null, is passed so the host can start its dialog from it.
            String relationShip = info == null ? null : info.getRelation();
            onSelectRelationShipListener.onSelect(position, relationShip);
        }
    }

    public interface OnAddListener {
        void onAdd(BabyInfo babyInfo, List<ParentInfo> parentInfos);
    }

    public interface OnSelectRelationShipListener {
        void onSelect(int position, String relationShip);
    }

}
