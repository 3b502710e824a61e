/*
 * Shows every city from CitySelectDBUtils as an alphabetical list and returns the one the user
 * taps. initData gives each city an uppercase letter taken from the first character of its pinyin
 * spelling, or '#', and then sorts the list with PinyinComparator. ContactsAdapter draws a letter
 * header above the first city of each letter, and the SideBar index jumps the list to the first
 * city with the touched letter. Tapping a row sets RESULT_OK with the name in the city_name extra
 * and finishes.
 */
package com.sytero.teacher.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.caldedex.controller.bean.CityBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.CitySelectDBUtils;
import com.sytero.teacher.ui.common.sort.CharacterParser;
import com.sytero.teacher.ui.common.sort.PinyinComparator;
import com.sytero.teacher.ui.common.sort.SideBar;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
    private ContactsAdapter adapter;
    private ImageView iv_leftBack;
    private TextView gpsCityName;
    private LocalPreferencesHelper localPreferencesHelper;

    private TextView mDialogText;
    private SideBar mSideBar;  //主侧边栏
    private ListView lv_contact;

    /**
     * Replaced by the database list in initData; the adapter and side bar read this field at call
     * time, so they see the new list.
     */
    private ArrayList<CityBean> cityData = new ArrayList<>();

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;  //拼音比较器

    public static void launch(final Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        // initView must run first, because initData notifies the adapter that initView creates.
        initView();
        initData();
    }

    public void initView() {
        gpsCityName = (TextView) findViewById(R.id.gps_city_name);
        if (!TextUtils.isEmpty(localPreferencesHelper.getString(LocalPreferencesHelper.GPS_CITY))) {
            gpsCityName.setText(localPreferencesHelper.getString(LocalPreferencesHelper.GPS_CITY));
        } else {
            gpsCityName.setText("未知");
        }
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mDialogText = (TextView) findViewById(R.id.dialog);
        mSideBar = (SideBar) findViewById(R.id.sidrbar);
        mSideBar.setTextView(mDialogText);

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Touches before any data is loaded are ignored; an empty letter scrolls to the
                // top, and a letter with no cities leaves the list where it is.
                if (cityData != null && cityData.size() > 0) {
                    if (s.equals("")) {
                        lv_contact.setSelection(0);
                    } else {
                        // 该字母首次出现的位置
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            lv_contact.setSelection(position);
                        }
                    }
                }

            }
        });

        lv_contact = (ListView) findViewById(R.id.lv_contact);
        adapter = new ContactsAdapter();
        lv_contact.setAdapter(adapter);

        iv_leftBack = (ImageView) findViewById(R.id.left_back_btn);
        iv_leftBack.setOnClickListener(this);
    }

    public void initData() {
        cityData = CitySelectDBUtils.getAllCitys();
        // filledData writes sortLetters into the beans in place before the sort; its return value
        // is not needed.
        filledData(cityData);
        Collections.sort(cityData, pinyinComparator);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_btn:
                finish();
                break;
        }
    }

    private class ContactsAdapter extends BaseAdapter implements SectionIndexer {

        @Override
        public int getCount() {
            return cityData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_city, null, false);
                mViewHolder.tv_userName = (TextView) view.findViewById(R.id.item_text);
                mViewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                mViewHolder.v_line = view.findViewById(R.id.v_line);
                mViewHolder.ll_contact = (LinearLayout) view.findViewById(R.id.contact_layout);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            final CityBean mContactsBean = cityData.get(position);
            mViewHolder.tv_userName.setText(mContactsBean.name);
            int section = getSectionForPosition(position);

            // A row shows the letter header only when it is the first row of its section; for
            // letters A, A, B, rows 0 and 2 get headers and row 1 does not.
            if (position == getPositionForSection(section)) {
                mViewHolder.tv_title.setVisibility(View.VISIBLE);
                mViewHolder.tv_title.setText(mContactsBean.sortLetters);
            } else {
                mViewHolder.tv_title.setVisibility(View.GONE);
            }
            // The divider under a row is hidden when the next row starts a new letter and on the
            // last row; with letters A, A, B only row 0 shows it.
            if (position < cityData.size() - 1) {
                if (section != getSectionForPosition(position + 1)) {
                    mViewHolder.v_line.setVisibility(View.GONE);
                } else {
                    mViewHolder.v_line.setVisibility(View.VISIBLE);
                }
            }
            if (position == cityData.size() - 1) {
                mViewHolder.v_line.setVisibility(View.GONE);
            }
            // The listener is attached on every bind, so a recycled row returns the city it
            // currently shows.
            mViewHolder.ll_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("city_name", mContactsBean.name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return view;
        }

        /**
         * 根据ListView的当前位置获取分类的首字母Char ascii值
         */
        @Override
        public int getSectionForPosition(int position) {
            // Returns the first char as an int section value, with '#' for an empty letter;
            // getPositionForSection searches for this same value.
            return TextUtils.isEmpty(cityData.get(position).sortLetters) ? "#".charAt(0) : cityData.get(position).sortLetters.charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        @Override
        public int getPositionForSection(int section) {
            // Scans in list order, so after sorting it finds the first city with that letter; rows
            // with no letter are skipped, and -1 means none matched.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = cityData.get(i).sortLetters;
                if (sortStr == null || sortStr.length() == 0) {
                    continue;
                }
                // The stored letter is uppercased before comparing, so a section matches only when
                // it is passed as an uppercase char.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Object[] getSections() {
            return null;
        }
    }

    public class ViewHolder {
        private TextView tv_userName;
        private TextView tv_title;
        private View v_line;
        private LinearLayout ll_contact;
    }

    /**
     * 为ListView填充数据
     */
    private List<CityBean> filledData(List<CityBean> date) {

        for (int i = 0; i < date.size(); i++) {
            // Empty names, and names equal to two single quotes, get no letter and keep whatever
            // sortLetters they already had.
            if (!TextUtils.isEmpty(date.get(i).name) && !date.get(i).name.equals("''")) {
                String pinyin = characterParser.getSelling(date.get(i).name);
                // Only the first character of the pinyin spelling is kept; a spelling starting
                // with 'shang' gives 'S', and one starting with a digit gives '#'.
                String sortString = pinyin.substring(0, 1).toUpperCase();

                if (sortString.matches("[A-Z]")) {
                    date.get(i).sortLetters = sortString.toUpperCase();
                } else {
                    date.get(i).sortLetters = "#";
                }
            }
        }
        return date;

    }
}
