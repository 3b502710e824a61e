/*
 * Shows the current user's saved collection items as a list that loads one page at a time, backed
 * by a JSON file cache kept per user. onCreate reads the user id and the stored data version, then
 * builds the title bar, the footer and the list. initData shows any cached file and then requests
 * a page of 20 from the server. The response handler saves the new data version and adds or
 * removes the footer and the scroll listener depending on whether the page was full. An "init"
 * response replaces the list and rewrites the cache, and a "loadingMore" response is appended.
 * Scrolling to the end asks for the next page, keyed by the last item's createtime. Each row can
 * open its photo full-screen or remove the item after confirmation.
 */
package com.sytero.teacher.ui.personalCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.MyCollectionListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.localStore.LocalStoreTools;
import com.sytero.teacher.ui.common.photochoose.ImageBrowseActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.FileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_noData;
    private ListView lv_myCollection;
    /**
     * Screen width in pixels, used when building each row's photo URL.
     */
    private int width;

    private View footerView;
    private View loadMore;
    private View loading;

    private MyCollectionListBean bean;
    /**
     * Paging cursor: empty for the first request, then set to the createtime of the last loaded
     * item.
     */
    private String next_timestamp = "";
    /**
     * "init" makes a response replace dataList and rewrite the cache file, while "loadingMore"
     * makes it append. Only UpdateListener changes this value.
     */
    private String action = "init";
    /**
     * Stops a second page request from starting while one is in flight. It is cleared in both
     * onComplete and onFail.
     */
    private boolean isLoadingMore = false;
    private ArrayList<MyCollectionListBean.Data> dataList = new ArrayList<>();
    private CollectionAdapter mCollectionAdapter;

    private LocalPreferencesHelper localPreferencesHelper;
    private String user_id;
    private String filePath;
    private String dataversion;

    private TitleBarView tbv_titleBar;

    public static void launch(Activity a) {
        Intent i = new Intent(a, MyCollectionActivity.class);
        a.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_collection);
        width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();

        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        user_id = localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);

        // The data version key is per user: the user id followed by COLLECTION_DATAVERSION.
        dataversion = localPreferencesHelper.getString(user_id + LocalPreferencesHelper.COLLECTION_DATAVERSION);
        // The order matters. initFooter and initView must run before initData, because initData
        // may add footerView and calls notifyDataSetChanged on the adapter.
        initTitleBarView();
        initFooter();
        initView();
        initData();
    }

    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("我的收藏");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    public void initFooter() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        // The footer starts by showing the load-more view with the loading view hidden.
        loading.setVisibility(View.GONE);
    }

    public void initView() {
        ll_noData = (LinearLayout) findViewById(R.id.no_data_layout);
        lv_myCollection = (ListView) findViewById(R.id.collection_list);
        mCollectionAdapter = new CollectionAdapter();
        lv_myCollection.setAdapter(mCollectionAdapter);
    }

    public void initData() {
        // One cache file per user, named after the user id, under ishuidi/collection on external
        // storage.
        filePath = Environment.getExternalStorageDirectory().toString() + "/ishuidi/collection/" + user_id + ".txt";
        bean = (MyCollectionListBean) new LocalStoreTools<MyCollectionListBean>().getJavaBean(MyCollectionListBean.class, filePath);
        if (bean != null) {
            dataList.clear();
            dataList.addAll(bean.data);

            // A cached list of 20 or more, the page size sent in getRemoteData, may have more
            // pages, so the footer is shown straight away.
            if (dataList.size() >= 20) {
                lv_myCollection.addFooterView(footerView);
            }
            mCollectionAdapter.notifyDataSetChanged();
        } else {
            dataList.clear();
            mCollectionAdapter.notifyDataSetChanged();
        }
        // The server is always asked as well, so cached rows stay visible only until the response
        // arrives.
        getRemoteData(false);
    }

    /**
     * isChangeClass only matters when a page comes back empty; there it clears the list and shows
     * a toast. Every call shown passes false.
     */
    public void getRemoteData(final boolean isChangeClass) {
        UserBusinessController.getInstance().collectList(
                localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), user_id, 20, next_timestamp,
                dataversion, new Listener<MyCollectionListBean>() {
                    @Override
                    public void onStart(Object... args) {
                    }

                    @Override
                    public void onComplete(MyCollectionListBean bean, Object... args) {
                        dismissProgressDialog(true);
                        isLoadingMore = false;
                        // The returned data version is saved per user and sent with the next
                        // request.
                        dataversion = bean.dataversion;
                        localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.COLLECTION_DATAVERSION,
                                dataversion);
                        if (bean.data != null && bean.data.size() > 0) {
                            lv_myCollection.setVisibility(View.VISIBLE);
                            ll_noData.setVisibility(View.GONE);
                            // 1.根据数据长度隐藏footer
                            if (bean.data.size() < 20) {
                                lv_myCollection.removeFooterView(footerView);
                                lv_myCollection.setOnScrollListener(null);
                            } else {
                                // Stops the footer from being added twice when an earlier page
                                // already added it.
                                if (lv_myCollection.getFooterViewsCount() == 0) {
                                    lv_myCollection.addFooterView(footerView);
                                }
                                lv_myCollection.setOnScrollListener(new UpdateListener());
                                loadMore.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                            }
                            // 2.当刷新数据时，dataList之前已有数据就清空
                            if (action.equals("init")) {
                                dataList.clear();
                                Log.e("contact", "后台数据刷新成功");
                                // Only "init" responses are written to the file, so the cache
                                // holds the first page and not pages appended later.
                                String collectionStr = new Gson().toJson(bean);
                                FileUtils.saveFile(collectionStr, filePath);
                            }
                            dataList.addAll(bean.data);
                            mCollectionAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page while loading more just means there are no more items,
                            // so the rows already loaded stay visible. An empty first load shows
                            // the no-data layout instead.
                            if (action.equals("loadingMore")) {
                                lv_myCollection.removeFooterView(footerView);
                                lv_myCollection.setOnScrollListener(null);
                            } else {
                                lv_myCollection.setVisibility(View.GONE);
                                ll_noData.setVisibility(View.VISIBLE);
                            }
                            if (isChangeClass) {
                                dataList.clear();
                                mCollectionAdapter.notifyDataSetChanged();
                                ToastUtils.show(MyCollectionActivity.this, "该班级暂无成员");
                            }
                        }

                    }

                    @Override
                    public void onFail(String message, Object... args) {
                        isLoadingMore = false;
                        ToastUtils.show(getActivity(), message);
                        // An invalid-user error opens the login screen after the message is shown.
                        if (message.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.left_back_layout) {
            finish();
        }
    }

    // 更新页面数据的监听器
    private class UpdateListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 能够下拉最后一条数据，进一步进行页面数据刷新
            if (scrollState == SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == view.getCount() - 1 && !isLoadingMore) {
                isLoadingMore = true;
                // 修改现在状态为加载更多
                action = "loadingMore";
                // 滚动到底部时，加载更多按钮不可见，显示在加载中
                loadMore.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                // 获取集合中最后一条数据的时间戳
                next_timestamp = dataList.get(dataList.size() - 1).createtime;
                getRemoteData(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    public class ViewHolder {
        private CircleImageView civ_userHeader;
        private TextView tv_userName;
        private TextView tv_date;
        private ImageView iv_photoImage;
        private TextView tv_delCollect;
    }

    private class CollectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows come straight from dataList by position; the footer is added by the ListView,
            // not counted here.
            return dataList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates a row and looks up its views only when there is no recycled view; otherwise
            // it reuses the holder stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_collection_layout, null, false);
                viewHolder.civ_userHeader = (CircleImageView) convertView.findViewById(R.id.user_header);
                viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.user_name);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.date);
                viewHolder.iv_photoImage = (ImageView) convertView.findViewById(R.id.photo);
                viewHolder.tv_delCollect = (TextView) convertView.findViewById(R.id.del_collect);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).head_img,
                    viewHolder.civ_userHeader);
            viewHolder.tv_userName.setText(dataList.get(position).name);
            viewHolder.tv_date.setText(dataList.get(position).createtime);

            // Resets the photo to a gray color before loading, so a recycled row does not briefly
            // show the previous item's image.
            viewHolder.iv_photoImage.setImageResource(R.color.gray_d7d7d7);
            // The thumbnail request adds a suffix containing the screen width to the content URL,
            // while the full-screen viewer below gets the plain URL.
            ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).content + "@" + width + "w_468h",
                    viewHolder.iv_photoImage);
            viewHolder.iv_photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> strings = new ArrayList<>();
                    // Opens the viewer with a one-image list, starting at index 0.
                    strings.add(dataList.get(position).content);
                    ImageBrowseActivity.launch(MyCollectionActivity.this, strings, 0);
                }
            });

            viewHolder.tv_delCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured by this getView call decides which item the dialog
                    // removes.
                    showSureDialog(position);
                }
            });
            return convertView;
        }
    }

    public void showSureDialog(final int position) {
        DialogUtils dialogUtils = new DialogUtils(this, "center", true);
        dialogUtils.setMessage("是否取消收藏").setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int which,
                                            int button) {
                // Button 1 runs the removal; any other button only closes the dialog.
                if (button == 1) {
                    dialog.dismiss();
                    UserBusinessController.getInstance().collectDel(
                            localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                            dataList.get(position).collect_id, new Listener<BaseBean>() {
                                @Override
                                public void onStart(Object... args) {
                                    showProgressDialog("取消收藏中,请稍候...");
                                }

                                @Override
                                public void onComplete(BaseBean data, Object... args) {
                                    dismissProgressDialog(true);
                                    ToastUtils.show(MyCollectionActivity.this, "取消收藏成功");
                                    // The row is removed only after the server confirms, using the
                                    // position captured when the row was bound.
                                    dataList.remove(position);
                                    if (dataList != null && dataList.size() > 0) {
                                        // 调用更新mCollectionAdapter
                                        mCollectionAdapter.notifyDataSetChanged();
                                    } else {
                                        lv_myCollection.setVisibility(View.GONE);
                                        ll_noData.setVisibility(View.VISIBLE);
                                    }
                                    // Here bean is the field loaded from the cache file in
                                    // initData, not this response. If no cache file existed it is
                                    // null and nothing is written. Otherwise bean.data is replaced
                                    // with the current list and saved.
                                    if (!action.equals("loadingMore") && bean != null) {
                                        bean.data.clear();
                                        bean.data.addAll(dataList);
                                        String collectionStr = new Gson().toJson(bean);
                                        FileUtils.saveFile(collectionStr, filePath);
                                    }
                                }

                                @Override
                                public void onFail(String message, Object... args) {
                                    dismissProgressDialog(false);
                                    ToastUtils.show(getActivity(), message);
                                    if (message.equals(ErrorUtil.userInvalid)) {
                                        LoginActivity.launch(getActivity(), true);
                                    }
                                }
                            });
                } else {
                    dialog.dismiss();
                }
            }
        }).create().show();
    }
}
