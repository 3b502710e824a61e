/*
 * Full-screen pager over a list of image paths passed in by launch, with two modes chosen by the
 * isHttp extra. In network mode the title shows the page number and total, each page loads through
 * ImageLoaderWrapper with a progress bar, and the download button writes the current bitmap as a
 * PNG to external storage and registers it with the gallery. In local mode pages load through
 * Glide, the title is a fixed label, and chooseList goes back to the caller as the result. allImg
 * is a fixed copy that sets the page count and the path for each page, while chooseList is the
 * editable selection; currentPosition links the pager to the download button.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.common.photochoose.ImageUrlUtils;
import com.yg.utils.android.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 功能: 查看图片
 */
public class ViewPicActivity extends BaseActivity {

    private LinearLayout ll_back;//返回
    private TextView tv_center;//显示当前页
    private TextView tv_download;//保存图片
    private ViewPicViewpager vp_pic;
    private picViewAdapter adapter;
    private boolean isHttp;//是否网络图片
    /**
     * The same list read from the intent; in local mode checkbox changes add and remove entries
     * here, and this list is what goes back in the result.
     */
    private ArrayList<String> chooseList;//选中的图片
    /**
     * A separate copy of the starting list, so the page count and the path for each page stay
     * fixed while chooseList is edited.
     */
    private ArrayList<String> allImg = new ArrayList<>();//所有图片
    /**
     * Index of the page on screen, updated by onPageSelected and read by the download button.
     */
    private int currentPosition = 0;//当前位置
    private int startFrom;//从哪一张开始

    /**
     * @param context
     * @param allImg    全部图片
     * @param currentPosition   当前查看的位置
     * @param isHttp    是否是网络图片
     */
    public static void launch(Activity context, ArrayList<String> allImg,int currentPosition ,boolean isHttp) {
        // The caller's onActivityResult recognises this screen's result by request code 200;
        // onCreate reads the extras back under the same keys.
        Intent intent = new Intent(context, ViewPicActivity.class);
        intent.putStringArrayListExtra("list",allImg);
        intent.putExtra("isHttp", isHttp);
        intent.putExtra("startFrom", currentPosition);
        context.startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpic);
        adapter = new picViewAdapter();
        isHttp = getIntent().getBooleanExtra("isHttp",false);
        startFrom = getIntent().getIntExtra("startFrom", 0);
        chooseList = getIntent().getStringArrayListExtra("list");
        if(chooseList != null){
            // Copying instead of sharing the list means selection edits never change the number of
            // pages.
            allImg.addAll(chooseList);
            // A start index not below the list size is ignored: with 3 images and startFrom 5,
            // paging starts at 0.
            if(chooseList.size() > startFrom)
                currentPosition = startFrom;
        }
        initView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:// 按下

                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // In local mode the selection is put in a Bundle under "bundle" on this
                        // activity's own launch intent and returned with result code -1, the value
                        // of Activity.RESULT_OK. The event then goes on to super.onKeyDown.
                        if(!isHttp){
                            //创建一个Bundle对象
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("list",chooseList);
                            getIntent().putExtra("bundle",bundle);
                            setResult(-1,getIntent());
                        }
                        break;

                }
                break;

            case KeyEvent.ACTION_UP:// 松开
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.left_next_text_layout);

        tv_center = (TextView) findViewById(R.id.centertext);

        tv_download = (TextView) findViewById(R.id.download);
        vp_pic = (ViewPicViewpager) findViewById(R.id.picviewpager);
        // Keeps up to two pages on each side of the current one alive, so nearby images are not
        // reloaded on every swipe.
        vp_pic.setOffscreenPageLimit(2);
        vp_pic.setAdapter(adapter);
        // Must follow setAdapter; until an adapter is set there are no pages to move to.
        vp_pic.setCurrentItem(currentPosition);
        if (isHttp) {
            tv_download.setVisibility(View.VISIBLE);
            // Concatenation runs left to right, so currentPosition + 1 is added as numbers first:
            // index 0 of 4 images gives "1/4".
            tv_center.setText(currentPosition + 1 + "/" + chooseList.size());
        } else {
            tv_download.setVisibility(View.GONE);
            tv_center.setText("相册");
        }
        setOnClickListener();
    }

    /**
     * 设置监听器
     */
    private void setOnClickListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Packs the result the same way as the back key, then finish closes the screen so
                // the caller receives it.
                if(!isHttp){ //创建一个Bundle对象
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("list",chooseList);
                    getIntent().putExtra("bundle",bundle);
                    setResult(-1,getIntent());}
               finish();

            }
        });
        /**
         * 将图片保存到本地
         */
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the path from allImg, which matches page indexes even after chooseList has
                // been edited.
                saveFile(allImg.get(currentPosition));
            }
        });
        vp_pic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (isHttp) {
                    // Only network mode updates the title; local mode keeps its fixed label.
                    tv_center.setText(position + 1 + "/" + chooseList.size());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            } //滑动的时候的回调

            @Override
            public void onPageScrollStateChanged(int state) {
            }//页面滑动状态改变的回调
        });
    }

    /**
     * 网络图片保存
     *
     * @param url
     */
    private void saveFile(String url) {
        // Fetches the bitmap again through ImageLoaderWrapper instead of taking it from the page.
        // The dialog opened in onLoadingStarted is dismissed on failure or on completion.
        ImageLoaderWrapper.getDefault().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showProgressDialog("下载中,请稍后....");

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismissProgressDialog(true);
                ToastUtils.show(ViewPicActivity.this, "图片保存失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dismissProgressDialog(true);
                /* 保存Bitmap */
                File fileDir = new File(Environment
                        .getExternalStorageDirectory().toString()
                        + "/ishuidi/小水滴课堂/");
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // Each save goes to a new file named by the current time in milliseconds, so
                // saving one image twice gives two PNG files instead of overwriting.
                File file = new File(Environment
                        .getExternalStorageDirectory().toString()
                        + "/ishuidi/小水滴课堂/"
                        + System.currentTimeMillis() + ".png");
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    // The bitmap is written through the buffered stream, then flushed and closed
                    // before the gallery insert so the file is complete on disk.
                    loadedImage.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();
                    try {
                        // FileNotFoundException is a kind of IOException, so this inner catch
                        // stops a failed gallery insert from reaching the outer catch; the file
                        // stays saved and the success toast still shows.
                        MediaStore.Images.Media.insertImage(getContentResolver(),
                                file.getAbsolutePath(), file.getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Asks the media scanner to index the written file by its file URI so it shows
                    // up in gallery apps.
                    ViewPicActivity.this.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://" + file.getPath())));
                    ToastUtils.show(ViewPicActivity.this, "图片保存成功");
                } catch (IOException e) {
                    ToastUtils.show(ViewPicActivity.this, "图片保存失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    class picViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An absent list gives zero pages.
            return allImg == null ? 0 : allImg.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page layout itself as
            // its key object.
            return (view == object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so notifyDataSetChanged destroys and
            // rebuilds all of them instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated with attachToRoot false; the layout is added to the container by hand at
            // the end of this method.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
                    ViewPicActivity.this.getContext()).inflate(R.layout.layout_viewpic,
                    container, false);
            final PhotoView pv_bigPic = (PhotoView) layout.findViewById(R.id.bigpic);
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressbar);
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
            if (isHttp) {
                checkBox.setVisibility(View.GONE);
                ImageLoaderWrapper.getDefault().loadImage(allImg.get(position), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                        pv_bigPic.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            }else{
                // Local mode: Glide shows the placeholder while loading and the error drawable on
                // failure, after the path has been passed through ImageUrlUtils.getDisplayUrl.
                Glide.with(ViewPicActivity.this)
                        .load(ImageUrlUtils.getDisplayUrl(allImg.get(position)))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.default_header_icon)
                                .error(R.drawable.image_not_bucunzai))
                        .into(pv_bigPic);
                // The checkbox is hidden in both modes, but in local mode its checked state is
                // still kept in step with chooseList.
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
                //获取当前图片是否被选中
                for (int i = 0; i < chooseList.size(); i++) {
                    if(chooseList.get(i).equals(allImg.get(position))){
                        checkBox.setChecked(true);
                    }
                }

                // The listener is attached only after the starting state is set. Attached earlier,
                // restoring a checked page would fire it and append the path to chooseList a
                // second time.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            // add appends to the end; remove(Object) drops only the first equal
                            // entry.
                            chooseList.add(allImg.get(position));
                        }else{
                            chooseList.remove(allImg.get(position));
                        }
                    }
                });
            }
            // The same layout is returned as the key object that isViewFromObject and destroyItem
            // later receive.
            container.addView(layout);
            return layout;
        }
    }
}
