/*
 * Lets the user pick up to a set number of photos from the device gallery in a four-column grid
 * and returns the chosen paths to the caller. launch passes the current selection and the limit
 * and starts the screen for a result. onCreate reads them and sets up the grid, then an AsyncTask
 * queries the media store off the main thread and fills mImages. chooseList is the one shared
 * selection: grid taps, the list returned from preview and the confirm button all read or change
 * it. refreshDefineTextView runs after each change to keep the buttons in step.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.ImageGroupBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.common.photochoose.ImageUrlUtils;
import com.yg.utils.android.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class PhonePicListActivity extends BaseActivity {
    private LinearLayout ll_back;
    private TextView tv_cancel;
    private TextView tv_define;
    private TextView tv_preview;
    private RecyclerView rv_picList;
    private int picWidth;
    private PicAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Selected paths in tap order; onCreate replaces this with the caller's list, and the confirm
     * button returns it under "chooseImageList".
     */
    private ArrayList<String> chooseList = new ArrayList<>();
    private ImageLoaderWrapper.DisplayConfig mConfig = new ImageLoaderWrapper.DisplayConfig.Builder().build();
    /**
     * The selection limit, which is 9 unless the caller passes another value.
     */
    private int choosePicNum=9;

    public static void launch(Activity activity, ArrayList<String> chooseList,int choosePicNum) {
        Intent intent = new Intent(activity, PhonePicListActivity.class);
        intent.putExtra("chooseImageList", chooseList);
        intent.putExtra("choosePicNum",choosePicNum);
        // The caller must check request code 200 when the result comes back.
        activity.startActivityForResult(intent,200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonepiclist);
        chooseList = getIntent().getStringArrayListExtra("chooseImageList");
        choosePicNum= getIntent().getIntExtra("choosePicNum",9);
        adapter = new PicAdapter();
        gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        // Cell size is the screen width less dip2px(this, 15), split over 4 columns with integer
        // division; if that subtracts 45 px on a 1080 px screen, each cell is (1080-45)/4 = 258 px
        // square.
        picWidth = (MainActivity.screenWidth - dip2px(this, 15)) / 4;
        mConfig.stubImageRes = R.drawable.pic_thumb;
        initView();
        initData();
        // This runs after initView so the buttons exist, and on the caller's list so a preset
        // selection shows its count at once.
        refreshDefineTextView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 200 is handled. It replaces the selection with the "list"
        // array inside the "bundle" extra, copied in with clear and addAll, then redraws the grid
        // and buttons.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 200:
                        Bundle bundle = data.getBundleExtra("bundle");
                        if (bundle != null) {
                            if (bundle.getStringArrayList("list") != null) {
                                ArrayList<String> list = bundle.getStringArrayList("list");
                                chooseList.clear();
                                chooseList.addAll(list);
                                adapter.notifyDataSetChanged();
                                refreshDefineTextView();
                            }

                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        ll_back = findViewById(R.id.left_next_text_layout);
        tv_cancel = findViewById(R.id.right_next_text_layout);
        tv_define = findViewById(R.id.define);
        tv_preview = findViewById(R.id.preview);
        rv_picList = findViewById(R.id.phonepiclist);

        rv_picList.setAdapter(adapter);
        rv_picList.setLayoutManager(gridLayoutManager);
        setOnClickListener();

    }


    private void setOnClickListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns the selection in a Bundle under "chooseImageList", placed in the
                // launching Intent's "bundle" extra, so the caller reads both keys.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("chooseImageList", chooseList);
                setResult(Activity.RESULT_OK,getIntent().putExtra("bundle",bundle));
                finish();

            }
        });
        tv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview on the chosen images only, starting at index 0.
                ViewPicActivity.launch(getActivity(), chooseList,0,false);
            }
        });

    }

    private void initData() {
        // The dialog stays up until onPostExecute dismisses it, on success or failure.
        showProgressDialog("加载图片中,请稍候...");
        new GetImageTask().execute();
    }

    private void refreshDefineTextView() {
        int num = chooseList.size();
        // With nothing selected, preview and confirm are both disabled and grey; otherwise confirm
        // shows the count, e.g. "确定3" for three images.
        if (num == 0) {
            tv_preview.setTextColor(getContext().getResources().getColor(R.color.gray_7C7C7C));
            tv_preview.setEnabled(false);
            tv_define.setText("确定");
            tv_define.setEnabled(false);
            tv_define.setBackgroundResource(R.drawable.shape_bg_gray7c7c7c);
        }else {
            tv_preview.setTextColor(getContext().getResources().getColor(R.color.blue_299FF2));
            tv_preview.setEnabled(true);
            tv_define.setText("确定" + num);
            tv_define.setEnabled(true);
            tv_define.setBackgroundResource(R.drawable.shape_bg_blue299ff2);
        }


    }

    private void refreshAdapter() {
        // Skips the redraw when the query found nothing.
        if (mImages.size() <= 0 ||adapter==null){
            return;
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * 异步任务，获取手机图片数据
     */
    private class GetImageTask extends AsyncTask<Integer, Integer, ArrayList<ImageGroupBean>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected ArrayList<ImageGroupBean> doInBackground(Integer... params) {
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = getContentResolver();
            //只查询jpeg和png的图片
            String selection = MediaStore.Images.Media.MIME_TYPE + "=?"
                    + " or " + MediaStore.Images.Media.MIME_TYPE + "=?"
                    + " or " + MediaStore.Images.Media.MIME_TYPE + "=?";
            // The three MIME types are joined with OR, one placeholder each, and filled in order
            // from these args; results come newest first by DATE_TAKEN.
            String[] selectionArgs = new String[]{"image/jpeg", "image/png", "image/jpg"};
            Cursor mCursor = null;
            try {
                mCursor = mContentResolver.query(mImageUri, null, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                ArrayList<ImageGroupBean> groups = new ArrayList<ImageGroupBean>();
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String time = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    File f = new File(path);
                    // The image's folder name, or the file's own name when it has no parent.
                    String dirName = f.getParentFile() != null ? f.getParentFile().getName() : f.getName();
                    ImageGroupBean group = new ImageGroupBean();
                    // Every image is added to one all-images group; it is created on the first row
                    // before any folder group, so it sits at index 0, which onPostExecute relies
                    // on.
                    group.setDirName("最近图片");
                    // indexOf finds an existing group through ImageGroupBean's equals, so the
                    // image joins a matching group; otherwise the new group is appended.
                    int index = groups.indexOf(group);
                    if (index >= 0) {
                        group = groups.get(index);
                        group.addImage(path);
                    } else {
                        group.addImage(path);
                        groups.add(group);
                    }
                    // The same image is also filed under a group for its own folder.
                    group = new ImageGroupBean();
                    group.setDirName(dirName);
                    index = groups.indexOf(group);
                    if (index >= 0) {
                        group = groups.get(index);
                        group.addImage(path);
                    } else {
                        group.addImage(path);
                        groups.add(group);
                    }

                }
                return groups;
            } catch (Exception e) {
                // Any failure during the query, such as a null cursor, yields null, which
                // onPostExecute reports with a toast.
                return null;
            } finally {
                // The cursor is closed on every path, including the early return.
                if (mCursor != null && !mCursor.isClosed()) {
                    mCursor.close();
                }
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ImageGroupBean> data) {
            dismissProgressDialog(false);
            // Only the first group, the all-images one, is shown.
            if (data != null && data.size() > 0 && data.get(0).getImages() != null && data.get(0).getImages().size() > 0) {
                ImageGroupBean group = data.get(0);
                mImages = group.getImages();
                refreshAdapter();
            } else {
                ToastUtils.show(PhonePicListActivity.this, "找不到系统图片资源");
            }

        }
    }

    class PicAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new picHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phonepiclist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageLoaderWrapper.getDefault().displayImage(ImageUrlUtils.getDisplayUrl(mImages.get(position)), ((picHolder) holder).iv_pic, mConfig);
            ((picHolder) holder).cb_select.setChecked(false);
            // Holders are recycled, so the box was just cleared; it is checked again if this path
            // is in chooseList by string equality.
            for (int a = 0;a<chooseList.size();a++){
                if (chooseList.get(a).equals(mImages.get(position))){
                    ((picHolder) holder).cb_select.setChecked(true);
                }
            }
            ((picHolder) holder).ll_clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // At the limit, a tap can only deselect, and a tap on an unselected image
                        // shows a toast. Below the limit, a tap toggles: removal redraws the whole
                        // grid, while adding only checks this box. With a limit of 9, a tap on a
                        // tenth new image is refused.
                        if (chooseList.size()==choosePicNum){
                            if (((picHolder) holder).cb_select.isChecked()) {
                                chooseList.remove(mImages.get(position));
                                adapter.notifyDataSetChanged();

                            }else {
                                ToastUtils.show(getContext(),"最多只能选"+String.valueOf(choosePicNum)+"张图片");
                            }

                        }else {
                            if (((picHolder) holder).cb_select.isChecked()) {
                                chooseList.remove(mImages.get(position));
                                adapter.notifyDataSetChanged();
                            }else {
                                chooseList.add(mImages.get(position));
                                ((picHolder) holder).cb_select.setChecked(true);
                            }
                        }
                        // This runs after every tap, including a refused one, to keep the count
                        // and buttons current.
                        refreshDefineTextView();
                }
            });


        }

        @Override
        public int getItemCount() {
            // The grid size follows mImages, so the grid is empty until the task finishes.
            return mImages.size();
        }

        class picHolder extends RecyclerView.ViewHolder{
            private ImageView iv_pic;
            private CheckBox cb_select;
            private LinearLayout ll_clickArea;
            /**
             * Each holder gets its own square params, so every cell image is picWidth by picWidth.
             */
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picWidth, picWidth);
            public picHolder(@NonNull View itemView) {
                super(itemView);
                iv_pic = itemView.findViewById(R.id.pic);
                iv_pic.setLayoutParams(params);
                cb_select = itemView.findViewById(R.id.checkbox);
                ll_clickArea =itemView.findViewById(R.id.clickarea);
            }
        }
    }

}
