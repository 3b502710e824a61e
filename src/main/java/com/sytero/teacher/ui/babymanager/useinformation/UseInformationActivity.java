/*
 * Shows a three-page usage guide in a ViewPager with a dot indicator and a shortcut to the
 * add-baby screen. Each page is a UseInformationFragment that forwards its arrow taps back here,
 * where they move the pager one page left or right, and every page change recolours the dots.
 * initData must run before initView because the pager adapter consumes the fragment list built
 * there.
 */
package com.sytero.teacher.ui.babymanager.useinformation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.babymanager.AddBabyActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.XSDToolbar;

import java.util.ArrayList;
import java.util.List;

public class UseInformationActivity extends BaseActivity implements UseInformationFragment.OnClickListener {

    private XSDToolbar toolbar;
    private ViewPager vp;
    private ImageView ivIndex1;
    private ImageView ivIndex2;
    private ImageView ivIndex3;
    private TextView tvAddBaby;

    private void assignViews() {
        toolbar = (XSDToolbar) findViewById(R.id.toolbar);
        vp = (ViewPager) findViewById(R.id.vp);
        ivIndex1 = (ImageView) findViewById(R.id.iv_index_1);
        ivIndex2 = (ImageView) findViewById(R.id.iv_index_2);
        ivIndex3 = (ImageView) findViewById(R.id.iv_index_3);
        tvAddBaby = (TextView) findViewById(R.id.tv_add_baby);
    }

    /**
     * The fragment at list position i shows guide page i + 1.
     */
    private List<UseInformationFragment> list = new ArrayList<>();
    /**
     * Dots in page order, so pager position i matches dot i.
     */
    private List<ImageView> listIv = new ArrayList<>();

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, UseInformationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_infomation);
        assignViews();
        initData();
        initView();
    }

    private void initData() {
        // Page numbers start at 1 because the fragment uses them to pick the step text and image.
        for (int i = 1; i <= 3; i++) {
            UseInformationFragment fragment = UseInformationFragment.newInstance(i);
            // The activity receives every arrow tap from each page.
            fragment.setOnClickListener(this);
            list.add(fragment);
        }
        listIv.add(ivIndex1);
        listIv.add(ivIndex2);
        listIv.add(ivIndex3);
    }

    private void initView() {
        toolbar.setOnBackListener(() -> finish());
        vp.setAdapter(new UseInformationPageAdapter(getSupportFragmentManager(), list));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dots are repainted only when a page is selected, not while a drag is in
                // progress.
                refreshImagePoint();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvAddBaby.setOnClickListener(v -> {
            // Opens the add-baby screen for the class currently held by AccountManager and closes
            // the guide, so backing out of that screen does not return here.
            AddBabyActivity.launch(this,AccountManager.getInitialize().getCurrentClassId());
            finish();
        });
    }

    private void refreshImagePoint() {
        int currentItem = vp.getCurrentItem();
        for (int i = 0; i < listIv.size(); i++) {
            // The selected page's dot uses one circle drawable, and every other dot uses the
            // second one.
            if (currentItem == i) {
                listIv.get(i).setBackgroundResource(R.drawable.icon_circle_95c2f7);
            } else {
                listIv.get(i).setBackgroundResource(R.drawable.icon_circle_e6eef7);
            }
        }
    }

    @Override
    public void onLeftClick(View view) {
        int currentItem = vp.getCurrentItem();
        // ViewPager clamps out-of-range items, so going left from page 0 stays put; the first page
        // also hides its left arrow.
        vp.setCurrentItem(currentItem - 1, true);
    }

    @Override
    public void onRightClick(View view) {
        int currentItem = vp.getCurrentItem();
        // Going right from the last page likewise stays put, and the third page hides its right
        // arrow.
        vp.setCurrentItem(currentItem + 1, true);
    }

}
