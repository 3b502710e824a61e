/*
 * Lets the user search schools by name within a city and pick one, with results fetched page by
 * page from UserBusinessController. The city starts as the stored GPS city and can be replaced by
 * the result of SelectCityActivity. Each edit of the query and each city change resets page to 1,
 * clears schoolDataList and calls getRemoteData. Each response appends to schoolDataList, which
 * SchoolAdapter renders. A page of 20 or more rows turns on the footer and a scroll listener that
 * asks for the next page, and tapping a school opens CreateSchoolActivity with its id.
 */
package com.sytero.teacher.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.SearchSchoolBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

public class SearchSchoolActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 1-based page number sent with each request; reset to 1 on a new query or city and advanced
     * by UpdateListener.
     */
    public int page = 1;
    // Incremented per request; only the latest request's response is applied.
    private int requestSeq;
    // True while a next-page request from the scroll listener is in flight.
    private boolean loadingMore;

    @BindView(R.id.city_name)
    TextView cityName;
    @BindView(R.id.school_name)
    EditText schoolName;
    @BindView(R.id.back_btn)
    TextView backBtn;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;
    @BindView(R.id.list_school)
    ListView listSchool;
    @BindView(R.id.no_result_layout)
    LinearLayout noResultLayout;
    @BindView(R.id.city_layout)
    LinearLayout cityLayout;
    @BindView(R.id.center_layout)
    LinearLayout centerLayout;

    private SchoolAdapter mSchoolAdapter;
    //选择的城市
    private String choiceCity;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Rows from every page loaded since the last reset; both the adapter rows and onItemClick
     * index into it.
     */
    private ArrayList<SearchSchoolBean.Data> schoolDataList = new ArrayList<>();

    /**
     * Parts of the list footer: loadMore and loading are swapped when a next page is requested,
     * and rl_loadMore shows or hides the footer content as a whole.
     */
    private View loadMore, loading, footerView;
    private RelativeLayout rl_loadMore;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SearchSchoolActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        ButterKnife.bind(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        initFooterView();
        initView();
    }

    public void initView() {
        // The result area stays hidden until the first response arrives.
        centerLayout.setVisibility(View.GONE);
        // The stored GPS city is sent with searches as read; when it is empty the label shows the
        // unknown text, but choiceCity keeps the empty value.
        choiceCity = localPreferencesHelper.getString(LocalPreferencesHelper.GPS_CITY);
        if (!TextUtils.isEmpty(choiceCity)) {
            cityName.setText(choiceCity);
        } else {
            cityName.setText("未知");
        }
        mSchoolAdapter = new SchoolAdapter();
        // The footer is added with isSelectable false, so taps on it never reach onItemClick; it
        // is always the list's last row, which UpdateListener watches for.
        listSchool.addFooterView(footerView, null, false);
        listSchool.setAdapter(mSchoolAdapter);

        cityName.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        listSchool.setOnItemClickListener(this);
        schoolName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke restarts the search from page 1 with an empty list; responses
                // from earlier keystrokes are dropped by requestSeq.
                page = 1;
                schoolDataList.clear();
                mSchoolAdapter.notifyDataSetChanged();
                getRemoteData();
            }
        });
    }

    public void initFooterView() {
        // Inflated once with no parent; the footer holds both the load-more hint and a loading
        // indicator.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.school_footer_view, null);
        rl_loadMore = footerView.findViewById(R.id.load_more_layout);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
    }

    public void getRemoteData() {
        // Each call takes a new sequence number that its callback captures; for example, if
        // requests 3 and 4 are both pending, a late reply to 3 sees requestSeq 4 and is ignored.
        final int seq = ++requestSeq;
        // Sends the stored access token, the trimmed query text, the current page and choiceCity;
        // an empty query is still sent.
        UserBusinessController.getInstance().getSearchSchoolList(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                schoolName.getText().toString().trim(), page, choiceCity, new Listener<SearchSchoolBean>() {
                    @Override
                    public void onStart(Object... args) {

                    }

                    @Override
                    public void onComplete(SearchSchoolBean result, Object... args) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Clearing loadingMore lets UpdateListener ask for another page.
                        loadingMore = false;
                        centerLayout.setVisibility(View.VISIBLE);
                        // An empty or null page shows the no-result view only when no earlier
                        // pages are listed.
                        if (result.data != null && result.data.size() > 0) {
                            listSchool.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                            schoolDataList.addAll(result.data);
                            mSchoolAdapter.notifyDataSetChanged();
                            // A page of 20 or more may have more after it: with 20 rows the footer
                            // and scroll listener stay on, with 15 both are removed so no further
                            // page is asked for.
                            if (result.data.size() >= 20) {
                                rl_loadMore.setVisibility(View.VISIBLE);
                                listSchool.setOnScrollListener(new UpdateListener());
                            } else {
                                rl_loadMore.setVisibility(View.GONE);
                                listSchool.setOnScrollListener(null);
                            }
                        } else if (!schoolDataList.isEmpty()) {
                            rl_loadMore.setVisibility(View.GONE);
                            listSchool.setOnScrollListener(null);
                        } else {
                            listSchool.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String error, Object... args) {
                        if (seq != requestSeq) {
                            return;
                        }
                        loadingMore = false;
                        // On failure the result area is hidden; only the user-invalid error is
                        // shown, as a toast followed by a jump to LoginActivity, and other errors
                        // pass silently.
                        centerLayout.setVisibility(View.GONE);
                        if (error.equals(ErrorUtil.userInvalid)) {
                            ToastUtils.show(getActivity(), error);
                            LoginActivity.launch(SearchSchoolActivity.this, true);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.city_name:
                // 1001 is the request code that onActivityResult matches.
                SelectCityActivity.launch(this, 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 1001:
                        // A picked city replaces choiceCity and restarts the search from page 1,
                        // the same as a query edit.
                        choiceCity = data.getStringExtra("city_name");
                        cityName.setText(choiceCity);
                        page = 1;
                        schoolDataList.clear();
                        mSchoolAdapter.notifyDataSetChanged();
                        getRemoteData();
                        break;
                }

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes schoolDataList directly; the footer row is not selectable.
        CreateSchoolActivity.launch(this, schoolDataList.get(position).school_id, null, null, "search", false);
    }

    /**
     * Caches the two text views of a recycled school row.
     */
    private class ViewHolder {
        private TextView tv_schoolName, tv_schoolAddress;
    }

    private class SchoolAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return schoolDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the row view and its ViewHolder tag when the list passes one back, so inflation
         * happens only for new rows; each bind reads the name and address from schoolDataList by
         * index.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_shcool, null, false);
                mViewHolder = new ViewHolder();
                mViewHolder.tv_schoolName = (TextView) view.findViewById(R.id.school_name);
                mViewHolder.tv_schoolAddress = (TextView) view.findViewById(R.id.school_address);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            mViewHolder.tv_schoolName.setText(schoolDataList.get(i).school_name);
            mViewHolder.tv_schoolAddress.setText(schoolDataList.get(i).school_adr);
            return view;
        }
    }

    /**
     * Attached only after a page of 20 or more results, and removed once a short or empty page
     * arrives.
     */
    private class UpdateListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires only when scrolling stops with the last row, which is the footer, visible;
            // each such stop requests the next page unless one is still loading.
            if (!loadingMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                loadingMore = true;
                // Swaps the footer hint for the loading indicator before advancing page and
                // fetching.
                loadMore.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                page++;
                getRemoteData();
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    }
}
