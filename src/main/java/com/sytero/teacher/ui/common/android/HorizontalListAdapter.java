/*
 * Lists the logged-in account's classes for a horizontal strip, with the current class moved to
 * the front and drawn highlighted. The constructor parses the account JSON stored in local
 * preferences, copies its classes and reorders them once. getView then compares each entry with
 * current_class_id to choose the underline and the text colour.
 */
package com.sytero.teacher.ui.common.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.sytero.teacher.R;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

public class HorizontalListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null, because the constructor calls equals on it; getView instead requires each
     * class_id to be non-null.
     */
    public String current_class_id;

    public ArrayList<AccountBean.Data.ClassRoomBean> classDataList = new ArrayList<AccountBean.Data.ClassRoomBean>();

    public HorizontalListAdapter(Context context, String current_class_id){
        this.context = context;
        this.current_class_id = current_class_id;
        Gson gson = new Gson();
        LocalPreferencesHelper localPreferencesHelper = new LocalPreferencesHelper(context,LocalPreferencesHelper.DB_NAME);
        AccountBean account = gson.fromJson(localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
        classDataList.addAll(account.data.classes);
        AccountBean.Data.ClassRoomBean classRoomBean = new AccountBean.Data.ClassRoomBean();
        // For classes [A, B, C] with current id B, B is removed from index 1 here and re-added at
        // index 0 below, giving [B, A, C].
        for(int k =0;k < account.data.classes.size();k++){
            if(current_class_id.equals(account.data.classes.get(k).class_id)){
                classRoomBean = account.data.classes.get(k);
                classDataList.remove(k);
            }
        }
        // If no class matches, nothing is put first.
        if(classRoomBean.class_id != null){
            classDataList.add(0,classRoomBean);
        }
    }

    @Override
    public int getCount() {
        return classDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so the beans are
        // reached only through classDataList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and then reused; the ViewHolder kept in the tag spares
        // findViewById calls on recycled rows.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_horizontal_list,null,false);
            holder.tv_className = (TextView) convertView.findViewById(R.id.class_name_text);
            holder.v_line = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_className.setText(classDataList.get(position).class_name);
        // Both branches set the visibility and the colour, so a recycled row never keeps the
        // previous row's highlight.
        if(classDataList.get(position).class_id .equals(current_class_id)){
            holder.v_line.setVisibility(View.VISIBLE);
            holder.tv_className.setTextColor(context.getResources().getColor(R.color.font_white));
        }else {
            holder.v_line.setVisibility(View.GONE);
            holder.tv_className.setTextColor(context.getResources().getColor(R.color.gray_cccccc));
        }
        return convertView;
    }

    public class ViewHolder{
        private TextView tv_className;
        private View v_line;
    }
}
