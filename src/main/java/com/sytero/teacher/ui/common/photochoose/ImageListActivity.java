/*
 * Lets the user pick images from a grid: either the paths the caller passes in or, when none are
 * passed, every image in the device's media store, newest first. The working selection starts as a
 * copy of the shared Bimp.mSelectedList and changes only locally on taps. The shared list is
 * replaced, and a SelectImageEvent is posted, only when the done button is pressed, so backing out
 * leaves the earlier selection untouched. In multi mode at most Bimp.max images can be chosen,
 * while single mode keeps one and replaces it on each new tap.
 */
package com.sytero.teacher.ui.common.photochoose;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedex.controller.event.SelectImageEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.yg.utils.EventBusUtil;

import java.util.ArrayList;

/**
 * 本地图片选择：列出最近的图片，最多选 Bimp.max 张，完成后写入 Bimp.mSelectedList 并发出 SelectImageEvent
 */
public class ImageListActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_MULTI = "extra_multi";
    public static final String EXTRA_IMAGES = "extra_images";
    public static final String EXTRA_LAUNCH = "extra_launch";

    public enum LaunchEnum {
        loadLastLaunch  // 加载最近图片
    }

    /**
     * Paths in grid order; a grid position is used directly as an index into this list.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Local selection of paths, compared by value with contains and remove.
     */
    private ArrayList<String> mSelected = new ArrayList<>();
    private boolean multi;
    private TextView tvDone;
    private ImageAdapter adapter;

    /**
     * @param multi  是否多选
     * @param images 要列出的图片路径，为 null 时读取系统相册
     */
    public static void launch(Activity activity, String title, boolean multi, ArrayList<String> images, LaunchEnum launchEnum) {
        Intent intent = new Intent(activity, ImageListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MULTI, multi);
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_LAUNCH, launchEnum);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        // Multi-select is the default when the caller leaves the flag out.
        multi = getIntent().getBooleanExtra(EXTRA_MULTI, true);
        findViewById(R.id.tv_back).setOnClickListener(this);
        tvDone = findViewById(R.id.tv_done);
        tvDone.setOnClickListener(this);

        // Any non-null list, even an empty one, skips the media-store query, so an empty list
        // gives an empty grid.
        ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images != null) {
            mImages.addAll(images);
        } else {
            loadLastImages();
        }
        // Starting from the shared selection keeps earlier choices checked; entries that are not
        // in the grid still count toward the limit and the counter.
        mSelected.addAll(Bimp.mSelectedList);

        GridView gridView = findViewById(R.id.gv_images);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a checked path always unchecks it. In single mode a new path clears
                // everything else first, with no limit check. In multi mode, with Bimp.max at 9
                // and 9 chosen, a tenth tap only shows the toast.
                String path = mImages.get(position);
                if (mSelected.contains(path)) {
                    mSelected.remove(path);
                } else if (!multi) {
                    mSelected.clear();
                    mSelected.add(path);
                } else if (mSelected.size() >= Bimp.max) {
                    Toast.makeText(getContext(), "最多只能选择" + Bimp.max + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    mSelected.add(path);
                }
                // The counter and check marks are refreshed after every tap, including one that
                // was refused.
                updateDone();
                adapter.notifyDataSetChanged();
            }
        });
        updateDone();
    }

    /**
     * 按添加时间倒序读取相册图片
     */
    private void loadLastImages() {
        // Only the DATA column is requested, so column 0 of each row is the file path; DATE_ADDED
        // DESC puts the newest images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves mImages empty and the grid blank.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            mImages.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void updateDone() {
        // The counter always shows against Bimp.max, even in single mode; for example, 3 chosen
        // with Bimp.max at 9 reads 完成(3/9).
        tvDone.setText("完成(" + mSelected.size() + "/" + Bimp.max + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_done:
                // The shared list is cleared and refilled in place, so anything holding the same
                // list object sees the new contents. The event is posted afterward, so subscribers
                // read the updated list.
                Bimp.mSelectedList.clear();
                Bimp.mSelectedList.addAll(mSelected);
                EventBusUtil.getInstance().getCommonEventBus().post(new SelectImageEvent());
                finish();
                break;
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_image_list, parent, false);
            }
            ImageView ivImage = convertView.findViewById(R.id.iv_image);
            ImageView ivCheck = convertView.findViewById(R.id.iv_check);
            String path = mImages.get(position);
            ImageLoaderWrapper.getDefault().displayImage(ImageUrlUtils.getDisplayUrl(path), ivImage);
            // Recycled rows keep their old views, so both the image and the check icon are set on
            // every call to avoid showing a previous row's state.
            ivCheck.setImageResource(mSelected.contains(path) ? R.drawable.check_image : R.drawable.un_check_image);
            return convertView;
        }
    }
}
