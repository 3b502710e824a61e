/*
 * Shows the current class's members, with teachers in a header list and all other members sorted
 * by pinyin initial and reachable through a letter side bar. On creation it reads the current
 * class from AccountManager and fills both lists from a cached JSON copy on external storage. It
 * then requests fresh members from UserBusinessController and writes the reply back to that cache.
 * A class switch, from the title dropdown or a RemoveClassEvent, goes through UIHandler, which
 * swaps mClassBean and classId and reruns initData. Visible time across resume and pause is summed
 * and reported as a page event on destroy.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.ContactListBean;
import com.caldedex.controller.bean.ContactsBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.RefreshContactEvent;
import com.caldedex.controller.event.RemoveClassEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.classroom.ClassroomFragment;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.SelectClassDialogUtils;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.localStore.LocalStoreTools;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.common.sort.CharacterParser;
import com.sytero.teacher.ui.common.sort.PinyinComparator;
import com.sytero.teacher.ui.common.sort.SideBar;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.personalCenter.ClassInfoActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.FileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both adapters read the shared contactData and teacherData fields directly, so every refill of
 * those lists is followed by notifyDataSetChanged on the matching adapter.
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener{
    private ListView lv_contact;
    private LinearLayout ll_leftBack;
    private TitleBarView tbv_titleBar;
    private TextView tv_add, tv_cel, tv_centerTitle;
    private ImageView iv_titleUp;
    private EditText et_babyName;
    private Button btn_addBaby;
    private RelativeLayout rl_addBaby, rl_bottom;
    private ContactsAdapter adapter;
    private TeacherAdapter teacherAdapter;
    private SideBar mSideBar;
    private TextView mDialogText;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private LocalPreferencesHelper localPreferencesHelper;
    private LinearLayout ll_nodata, ll_titleCenterLayout;
    private TextView tv_prompt;
    private String classId;
    /**
     * teacherId is the logged-in user's id from preferences; filePath is rebuilt in initData from
     * teacherId and classId, so each user and class pair gets its own cache file.
     */
    private String teacherId = "", filePath = "";
    /**
     * contactData holds every member whose user_type is not "2", sorted by sortLetters;
     * teacherData holds user_type "2" members behind a null placeholder at index 0 whenever it is
     * non-empty.
     */
    private ArrayList<ContactsBean> contactData = new ArrayList<ContactsBean>();
    private ArrayList<ContactsBean> teacherData = new ArrayList<ContactsBean>();
    private View headerView;
    private ListView lv_teacher;
    /**
     * Starts true so the first remote fetch shows a progress dialog only when no cache was found;
     * once a cache loads it becomes false and nothing here sets it back.
     */
    private boolean isShowLoading = true;
    private Gson gson;
    private long startTime;//页面开始的系统时间
    private long endTime;//页面结束的系统时间
    /**
     * Sum in milliseconds of every resume-to-pause span; for example visits of 2000 ms and 1500 ms
     * give 3500, which passes the 3000 ms reporting threshold in onDestroy.
     */
    private long totalTime = 0;//用户停留页面时间总和
    /**
     * realStartTime and realEndTime bound the whole lifetime from onCreate to onDestroy, including
     * paused time, unlike totalTime.
     */
    private long realStartTime = 0;
    private long realEndTime = 0;
    private FrameLayout fl_title;
    private UIHandler uiHandler;
    private SelectClassDialogUtils mSelectClassDialogUtils;

    /**
     * The class whose members are shown; it feeds the title, ClassInfoActivity and member detail
     * pages, and is replaced by UIHandler on a class switch.
     */
    private AccountBean.Data.ClassRoomBean mClassBean;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ContactActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        gson = new Gson();
        realStartTime = System.currentTimeMillis();
        mClassBean = new AccountBean.Data.ClassRoomBean();
        // The current class from AccountManager is the one shown first.
        mClassBean = AccountManager.getInitialize().getCurrentClassBean();
        uiHandler = new UIHandler();
        // Registered here and unregistered at the start of onDestroy; both subscriber methods run
        // on the main thread.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        // classId must be set before initData runs, because both the cache path and the remote
        // request depend on it.
        classId = AccountManager.getInitialize().getCurrentClassBean().class_id;
        teacherId = localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        // Views are built before initData because initData touches the adapters and lv_contact
        // created in initView.
        initTitleBarView();
        initView();
        initData(false);
    }

    public void initTitleBarView() {
        ll_leftBack = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_leftBack.setOnClickListener(this);
        ll_titleCenterLayout = (LinearLayout) findViewById(R.id.title_center_layout);
        ll_titleCenterLayout.setOnClickListener(this);
        tv_centerTitle = (TextView) findViewById(R.id.title_center);
        iv_titleUp = (ImageView) findViewById(R.id.title_up_icon);
        // With more than one class, the title shows the class name and stays clickable to open the
        // class picker; with one class it shows a fixed title, hides the arrow and ignores taps.
        if (AccountManager.getInitialize().getAccountBean().data.classes.size() > 1) {
            tv_centerTitle.setText(mClassBean.class_name);
            ll_titleCenterLayout.setClickable(true);
        } else {
            tv_centerTitle.setText("班级成员");
            iv_titleUp.setVisibility(View.GONE);
            ll_titleCenterLayout.setClickable(false);
        }
        // Add and cancel toggle each other and show or hide the add-baby input row.
        tv_add = (TextView) findViewById(R.id.add_btn);
        tv_cel = (TextView) findViewById(R.id.cel_btn);
        tv_add.setOnClickListener(this);
        tv_cel.setOnClickListener(this);
    }

    public void initView() {
        ll_nodata = (LinearLayout) findViewById(R.id.no_data_layout);
        tv_prompt = (TextView) findViewById(R.id.message_text);
        fl_title = (FrameLayout) findViewById(R.id.title_layout);
        // The header is inflated without a parent and carries the teacher list; added as a header
        // of lv_contact, it makes teachers scroll above the sorted members.
        headerView = LayoutInflater.from(this).inflate(R.layout.contact_header_view, null);
        lv_teacher = (ListView) headerView.findViewById(R.id.teacher_list);
        teacherAdapter = new TeacherAdapter();
        lv_teacher.setAdapter(teacherAdapter);
        rl_addBaby = (RelativeLayout) findViewById(R.id.add_baby_layout);
        et_babyName = (EditText) findViewById(R.id.baby_name_edit);
        btn_addBaby = (Button) findViewById(R.id.add_baby_btn);
        btn_addBaby.setOnClickListener(this);
        rl_bottom = (RelativeLayout) findViewById(R.id.bottom_layout);
        rl_bottom.setOnClickListener(this);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mDialogText = (TextView) findViewById(R.id.dialog);
        mSideBar = (SideBar) findViewById(R.id.sidrbar);
        mSideBar.setTextView(mDialogText);
        // 设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Letter taps are ignored while no members are loaded; an empty letter jumps to
                // the top.
                if (contactData != null && contactData.size() > 0) {
                    // 该字母首次出现的位置
                    if(s.equals("")) {
                        lv_contact.setSelection(0);
                        return;
                    }
                    // The letter's char is the section; -1 means no member starts with that
                    // letter, and the list then stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lv_contact.setSelection(position);
                    }
                }
            }
        });

        lv_contact = (ListView) findViewById(R.id.lv_contact);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        lv_contact.addHeaderView(headerView);
        adapter = new ContactsAdapter();
        lv_contact.setAdapter(adapter);
        lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 of teacherData is the null title placeholder, so only rows above 0 open a
                // teacher's detail page with that teacher's id, name and avatar.
                if(position > 0) {
                    PersonInfoActivity.launch(ContactActivity.this, teacherData.get(position).user_id, classId, teacherData.get(position).name, teacherData.get(position).head_img, null, false, 0,true);
                }
            }
        });

    }

    /**
     * A RefreshContactEvent triggers a silent remote reload with no dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshContactEvent event) {
        getRemoteData(false, false);
    }
    /**
     * Loads the cached list for the current user and class, shows it if present, and always
     * follows with a remote fetch; scrollTop is handed on to getRemoteData.
     */
    public void initData(boolean scrollTop) {
        // For example teacherId "15" and classId "7" give the path ending in
        // /ishuidi/contact/15_7.txt under the external storage root.
        filePath = Environment.getExternalStorageDirectory()
                .toString() + "/ishuidi/contact/" + teacherId
                + "_" + classId + ".txt";
        ContactListBean localData = new LocalStoreTools<ContactListBean>().getJavaBean(ContactListBean.class, filePath);
        // A null result or null data sends control to the else branch, which empties both lists.
        if (localData != null && localData.data != null) {
            contactData.clear();
            teacherData.clear();
            for (int j = 0; j < localData.data.size(); j ++) {
                // user_type "2" marks a teacher; every other type goes to the sorted member list.
                if (localData.data.get(j).user_type.equals("2")) {
                    teacherData.add(localData.data.get(j));
                } else {
                    contactData.add(localData.data.get(j));
                }
            }
            // 首位留空，用作教师列表的标题行
            if(teacherData!=null && teacherData.size()>0){
                // The null placeholder makes teacher row 0 render the title row;
                // TeacherAdapter.getView never reads the element at index 0.
                teacherData.add(0, null);
            }
            // filledData sets sortLetters, which the letter headers, dividers and side-bar lookups
            // all rely on, before the list is ordered with PinyinComparator.
            filledData(contactData);
            Collections.sort(contactData, pinyinComparator);
            adapter.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(lv_teacher);
            teacherAdapter.notifyDataSetChanged();
            // Once cached content is on screen, the following remote fetch runs without a dialog.
            isShowLoading = false;
        } else {
            // Clearing both lists here keeps a previous class's members from staying on screen
            // after a class switch with no cache.
            contactData.clear();
            teacherData.clear();
            adapter.notifyDataSetChanged();
            teacherAdapter.notifyDataSetChanged();
        }
        // The list returns to the top before the remote request starts.
        lv_contact.setSelection(0);
        getRemoteData(isShowLoading, scrollTop);
    }

    public void getRemoteData(final boolean isShowDialog, boolean scrollTop) {
        // The request carries the stored access token and the current classId; results arrive
        // through the Listener callbacks.
        UserBusinessController.getInstance().getClassMember(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), classId, 3, new Listener<ContactListBean>() {
            @Override
            public void onStart(Object... obj) {
                // The dialog appears only when the caller asked for it.
                if (isShowDialog) {
                    showProgressDialog("正在获取数据中,请稍候...");
                }
            }

            @Override
            public void onComplete(ContactListBean bean, Object... args) {
                dismissProgressDialog(true);
                // A non-empty reply replaces both lists the same way the cache load does, then is
                // saved as JSON to filePath so the next open starts from it.
                if (bean.data != null && bean.data.size() > 0) {
                    contactData.clear();
                    teacherData.clear();
                    for (int j = 0; j < bean.data.size(); j ++) {
                        if (bean.data.get(j).user_type.equals("2")) {
                            teacherData.add(bean.data.get(j));
                        } else {
                            contactData.add(bean.data.get(j));
                        }
                    }
                    if(teacherData!=null && teacherData.size()>0){
                        teacherData.add(0, null);
                    }
                    filledData(contactData);
                    Collections.sort(contactData, pinyinComparator);
                    adapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(lv_teacher);
                    teacherAdapter.notifyDataSetChanged();
                    Log.e("contact", "后台数据刷新成功");
                    FileUtils.saveFile(gson.toJson(bean), filePath);
                } else {
                    // An empty reply clears the member list, shows a toast and is still saved, so
                    // the cache also records an empty class.
                    contactData.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(ContactActivity.this, "该班级暂无成员");
                    FileUtils.saveFile(gson.toJson(bean), filePath);
                }
            }

            @Override
            public void onFail(String error, Object... args) {
                dismissProgressDialog(false);
                // An invalid-user error shows a toast and opens login; a network error hides the
                // list and shows the no-data prompt; any other error only closes the dialog.
                if (error.equals(ErrorUtil.userInvalid)) {
                    ToastUtils.show(getActivity(), error);
                    LoginActivity.launch(getActivity(), true);
                } else if (error.equals(ErrorUtil.networkError)){
                    lv_contact.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    tv_prompt.setText("网络异常，请检查你的网络");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_center_layout:
                // The picker gets uiHandler and the current classId; a class picked there reaches
                // UIHandler.handleMessage as a message.
                mSelectClassDialogUtils = new SelectClassDialogUtils(getActivity(), R.style.dialog, classId, uiHandler, "center");
                mSelectClassDialogUtils.setCanceledOnTouchOutside(true);
                Window window = mSelectClassDialogUtils.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // With gravity TOP, setting y to the title bar's bottom makes the dialog drop just
                // below the title bar.
                wl.y = fl_title.getBottom();
                mSelectClassDialogUtils.onWindowAttributesChanged(wl);
                mSelectClassDialogUtils.show();
                break;
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.cel_btn:
                tv_add.setVisibility(View.VISIBLE);
                tv_cel.setVisibility(View.GONE);
                rl_addBaby.setVisibility(View.GONE);
                break;
            case R.id.add_btn:
                tv_add.setVisibility(View.GONE);
                tv_cel.setVisibility(View.VISIBLE);
                rl_addBaby.setVisibility(View.VISIBLE);
                break;

            // The bottom bar opens the class info page for the class now shown.
            case R.id.bottom_layout:
                ClassInfoActivity.launch(this, mClassBean);
                break;
            case R.id.add_baby_btn:
                // A name that is empty after trimming is rejected with a toast and no request is
                // sent.
                if (TextUtils.isEmpty(et_babyName.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入宝贝名字");
                } else {
                    UserBusinessController.getInstance().addBaby(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), classId, et_babyName.getText().toString().trim(), new Listener<BaseBean>() {


                        @Override
                        public void onStart(Object... obj) {
                            showProgressDialog("正在添加宝贝中,请稍候...");
                        }

                        @Override
                        public void onComplete(BaseBean bean, Object... args) {
                            // After a successful add the input is cleared, members reload silently
                            // and ClassroomFragment is flagged to refresh its account data.
                            dismissProgressDialog(true);
                            ToastUtils.show(ContactActivity.this, "添加成功");
                            hideSoftInput();
                            et_babyName.setText(null);
                            getRemoteData(false, false);
                            ClassroomFragment.isFreshAccount = true;
                        }

                        @Override
                        public void onFail(String error, Object... args) {
                            dismissProgressDialog(false);
                            // The error is always shown; an invalid-user error also opens login.
                            ToastUtils.show(getActivity(), error);
                            if (error.equals(ErrorUtil.userInvalid)) {
                                LoginActivity.launch(getActivity(), true);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shared by both adapters; each one fills and reads only its own fields.
     */
    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_userName, tv_teacherName;
        private CircleImageView iv_babyHeader, iv_teacherHeader;
        private View v_line, v_teacherLine;
        private LinearLayout ll_contact, ll_teacher;
        private TextView tv_teacherTitle;
    }

    /**
     * Sets sortLetters in place from the first character of each name's pinyin, upper-cased: A to
     * Z is kept and anything else becomes "#". A name whose pinyin starts with "zhang" gets "Z".
     * Names that are empty or equal to the literal "''" are skipped and keep their existing
     * sortLetters.
     */
    private List<ContactsBean> filledData(List<ContactsBean> list) {
        String pinyin;
        for (int i = 0; i < list.size(); i++) {
            if(!TextUtils.isEmpty(list.get(i).name) && !list.get(i).name.equals("''")) {
                pinyin = characterParser.getSelling(list.get(i).name).substring(
                        0, 1).toUpperCase();
                if (pinyin.matches("[A-Z]")) {
                    list.get(i).sortLetters = pinyin.toUpperCase();
                } else {
                    list.get(i).sortLetters = "#";
                }
            }
        }

        return list;
    }

    /**
     * Rows read contactData by position; getItem, getItemId and getSections return placeholder
     * values, and sections are single characters.
     */
    private class ContactsAdapter extends BaseAdapter implements SectionIndexer {

        @Override
        public int getCount() {
            return contactData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Views are recycled through the ViewHolder stored in the tag, so each bind must reset
         * every visibility it changes.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view =  null;

            if(convertView==null){
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(ContactActivity.this).inflate(R.layout.item_contact, null, false);
                viewHolder.tv_userName = (TextView) view.findViewById(R.id.item_text);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);// 字母栏
                viewHolder.v_line = view.findViewById(R.id.v_line);
                viewHolder.ll_contact = (LinearLayout) view.findViewById(R.id.contact_layout);
                viewHolder.iv_babyHeader = (CircleImageView) view.findViewById(R.id.baby_header);
                view.setTag(viewHolder);
            }else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_userName.setText(contactData.get(position).name);
            ContactsBean info = contactData.get(position);
            // A row shows its letter header only when it is the first row of its section. With
            // sorted letters A, A, B, rows 0 and 2 show headers, and row 0's header also carries
            // the "宝贝" label above the letter.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                viewHolder.tv_title.setVisibility(View.VISIBLE);
                if (position == 0) {
                    viewHolder.tv_title.setText("宝贝" + "\n" + info.sortLetters);
                } else {
                    viewHolder.tv_title.setText(info.sortLetters);
                }
            } else {
                viewHolder.tv_title.setVisibility(View.GONE);
            }
            // The divider is hidden before a section change and under the last row. With A, A, B,
            // row 0 shows it, row 1 hides it and row 2, the last, hides it.
            if (position < contactData.size() - 1) {
                if (section != getSectionForPosition(position + 1)) {
                    viewHolder.v_line.setVisibility(View.GONE);
                } else {
                    viewHolder.v_line.setVisibility(View.VISIBLE);
                }

            }
            if (position == contactData.size() - 1) {
                viewHolder.v_line.setVisibility(View.GONE);
            }
            // The listener is set on every bind so it captures the row's current position rather
            // than the one from when the view was first created.
            ImageLoaderWrapper.getDefault().displayImage(contactData.get(position).head_img, viewHolder.iv_babyHeader);
            viewHolder.ll_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonInfoActivity.launch(ContactActivity.this, contactData.get(position).user_id, classId, contactData.get(position).name, contactData.get(position).head_img, mClassBean, false, 0,false);
                }
            });
            return view;
        }

        /**
         * Empty or null sortLetters count as '#'.
         */
        @Override
        public int getSectionForPosition(int position) {
            if(!TextUtils.isEmpty(contactData.get(position).sortLetters)){
                return contactData.get(position).sortLetters.charAt(0);
            }else{
                return "#".charAt(0);
            }
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = contactData.get(i).sortLetters;
                if(sortStr==null||sortStr.length()==0){
                    continue;
                }
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * 提取英文的首字母，非英文字母用#代替。
         */
        private String getAlpha(String str) {
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }

    }

    /**
     * Rows come from teacherData; row 0 is the title row and later rows show one teacher each.
     */
    private class TeacherAdapter extends BaseAdapter implements SectionIndexer {

        @Override
        public int getCount() {
            return teacherData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view =  null;

            if(convertView==null){
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(ContactActivity.this).inflate(R.layout.teacher_item, null, false);
                viewHolder.ll_teacher = (LinearLayout) view.findViewById(R.id.teacher_layout);
                viewHolder.tv_teacherTitle = (TextView) view.findViewById(R.id.tv_teacher_title);
                viewHolder.tv_teacherName = (TextView) view.findViewById(R.id.teacher_name);// 姓名
                viewHolder.v_teacherLine = view.findViewById(R.id.v_teacher_line);
                viewHolder.iv_teacherHeader = (CircleImageView) view.findViewById(R.id.teacher_header);
                view.setTag(viewHolder);
            }else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // Both visibilities are set on every bind because a recycled view may come from the
            // other kind of row.
            if(position == 0) {
                viewHolder.tv_teacherTitle.setVisibility(View.VISIBLE);
                viewHolder.ll_teacher.setVisibility(View.GONE);
            } else {
                // The divider is hidden under the last teacher only.
                if (position == teacherData.size() - 1) {
                    viewHolder.v_teacherLine.setVisibility(View.GONE);
                } else {
                    viewHolder.v_teacherLine.setVisibility(View.VISIBLE);
                }
                viewHolder.tv_teacherTitle.setVisibility(View.GONE);
                viewHolder.ll_teacher.setVisibility(View.VISIBLE);
                viewHolder.tv_teacherName.setText(teacherData.get(position).name);
                ImageLoaderWrapper.getDefault().displayImage(teacherData.get(position).head_img, viewHolder.iv_teacherHeader);
            }
            return view;
        }

        @Override
        public int getSectionForPosition(int position) {
            if(!TextUtils.isEmpty(contactData.get(position).sortLetters)){
                return contactData.get(position).sortLetters.charAt(0);
            }else{
                return "#".charAt(0);
            }
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = contactData.get(i).sortLetters;
                if(sortStr==null||sortStr.length()==0){
                    continue;
                }
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * 提取英文的首字母，非英文字母用#代替。
         */
        private String getAlpha(String str) {
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }

    }

    /**
     * Removing a class switches the screen to the first class in the account's list, through the
     * same handler path the picker uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveClassEvent event) {
        Message message = new Message();
        message.what = SelectClassDialogUtils.MSG_SELECT_CLASS;
        // obj is an Integer index into the account's class list, which handleMessage casts back.
        message.obj = 0;
        uiHandler.sendMessage(message);
    }
    /**
     * Created in onCreate on the main thread, so messages are handled there. handleMessage does
     * not check msg.what and treats every message as a class switch.
     */
    public class UIHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The new class's title and id are set before initData(true), so the cache path and
            // remote request both use the new class.
            mClassBean = AccountManager.getInitialize().getAccountBean().data.classes.get((Integer) msg.obj);
            tv_centerTitle.setText(mClassBean.class_name);
            classId = mClassBean.class_id;
            initData(true);
        }
    }

    @Override
    protected void onResume() {
        // Reset on every resume, so only the current visible span is added in onPause.
        startTime = System.currentTimeMillis();//要获取到系统时间赋值
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();//要获取到系统时间赋值
        // For example a resume at 10000 ms and a pause at 12500 ms add 2500 ms.
        totalTime = totalTime + (endTime - startTime); //计算用户停留页面时间的总和
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching a finishing activity.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        realEndTime = System.currentTimeMillis();
        // Only visits with more than 3000 ms of visible time are reported; onPause has already
        // added the final span by the time this runs.
        if (totalTime > 3000) {
            Map<String, String> pathProps = new HashMap<String, String>();
            pathProps.put("user_type", "教师");
            // Begin and end are the full-lifetime bounds, while view_time carries only the summed
            // visible time.
            pathProps.put("view_time_begin", TimeUtils.formatTime(realStartTime,"yyyy-MM-dd HH:mm:ss"));//页面开始的时间
            pathProps.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));//页面结束的时间
            pathProps.put("custom_page_name", "Contacts");
            pathProps.put("view_time", String.valueOf(totalTime));//总共的停留时间
            StatisticsManager.getInit().sendPagePathEvent("通讯录", totalTime, pathProps);
        }
        super.onDestroy();
    }
}
