/*
 * Inflates a tag layout into this LinearLayout and fills it with an icon, a name and a status
 * label, styled by whether the tag is selected. The constructor stores the width the row may use.
 * initView must be called afterwards, because it looks up the child views and sizes the tag layout
 * from that stored width and the number of tags. Both branches load the icon through
 * ImageLoaderWrapper and fall back to a local drawable when loading fails or yields no bitmap.
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.yg.utils.android.ImageUtil;

/**
 * 标签view
 * */
public class MyTagView extends LinearLayout {

    private LinearLayout ll_labelView;
    private ImageView iv_tagLogo;
    private TextView tv_tagName;
    private TextView tv_tagSelect;
    /**
     * Total width shared by the tags in a row, given to the constructor; initView divides it among
     * the tags.
     */
    private int screenWidth;

    public MyTagView(final Context context,int tagWidth){
        super(context);
        this.screenWidth = tagWidth;
        // Inflating with this as the root attaches the inflated views as children of this view, so
        // findViewById in initView can reach them.
        LayoutInflater.from(context).inflate(R.layout.my_tag_view,this);
    }

    /**
     * tagCount must be positive, because it is used as a divisor when fewer than five tags are
     * shown.
     */
    public void initView(String tag_icon, String tag_name, int tagCount, boolean isTagSelect){

        ll_labelView = (LinearLayout)findViewById(R.id.label_view_layout);

        iv_tagLogo = (ImageView)findViewById(R.id.tag_logo);
        tv_tagName = (TextView)findViewById(R.id.tag_name);
        tv_tagSelect = (TextView)findViewById(R.id.tag_select);

        tv_tagName.setText(tag_name);

        if (isTagSelect){

            ImageLoaderWrapper.getDefault().displayImage(tag_icon , iv_tagLogo, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Any failed load leaves the local drawable in place of the icon, so the tag
                    // never shows an empty image.
                    iv_tagLogo.setImageResource(R.drawable.test2);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null){

                    }else {
                        iv_tagLogo.setImageResource(R.drawable.test2);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            tv_tagName.setTextColor(getResources().getColor(R.color.black_494949));

            tv_tagSelect.setText("有");
            tv_tagSelect.setTextColor(getResources().getColor(R.color.red_D0021B));
        }else{
            // An unselected tag shows the loaded bitmap only after passing it through
            // ImageUtil.setImageSaturation with 0. The view is also drawn at 60% opacity and the
            // text uses faded colours, so it stands apart from selected tags.
            ImageLoaderWrapper.getDefault().displayImage(tag_icon , iv_tagLogo, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    iv_tagLogo.setImageResource(R.drawable.test2);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null){
                        iv_tagLogo.setImageBitmap(ImageUtil.setImageSaturation(loadedImage, 0));
                    }else{
                        iv_tagLogo.setImageResource(R.drawable.test2);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            iv_tagLogo.setAlpha(0.6f);

            tv_tagName.setTextColor(getResources().getColor(R.color.black_5E494949));

            tv_tagSelect.setText("没有");
            tv_tagSelect.setTextColor(getResources().getColor(R.color.green_5E6DC50C));
        }

        //设置标签布局宽度
        LinearLayout.LayoutParams layoutParams =  (LayoutParams) ll_labelView.getLayoutParams();

        // Up to four tags split the width evenly; from five on, each gets a quarter, so four fit
        // per row. For a width of 1000, three tags get 333 each and six tags get 250 each.
        if (tagCount < 5){
            layoutParams.width = screenWidth/tagCount;
        }else{
            layoutParams.width = screenWidth/4;
        }
        ll_labelView.setLayoutParams(layoutParams);



    }
}
