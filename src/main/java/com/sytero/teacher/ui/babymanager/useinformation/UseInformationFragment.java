/*
 * One page of the usage guide. The index argument (1 to 3) picks the step text and illustration,
 * hides the left arrow on the first page and hides the right arrow on the third. Arrow taps go to
 * the listener set by the hosting activity, and nothing happens when no listener is set.
 */
package com.sytero.teacher.ui.babymanager.useinformation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;

public class UseInformationFragment extends BaseFragment {

    private TextView tvContent;
    private ImageView ivContent;
    private ImageView ivLeft;
    private ImageView ivRight;
    /**
     * Argument key written by newInstance and read in onViewCreated.
     */
    private static final String INDEX = "index";

    private void assignViews(View view) {
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        ivContent = (ImageView) view.findViewById(R.id.iv_content);
        ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
    }


    /**
     * The index travels in the argument Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static UseInformationFragment newInstance(int index) {
        UseInformationFragment useInformationFragment = new UseInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INDEX, index);
        useInformationFragment.setArguments(bundle);
        return useInformationFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the XML root are not applied from it.
        return inflater.inflate(R.layout.fragment_use_information, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        assignViews(view);
        // A missing argument falls back to 1, the first page.
        int index = getArguments().getInt(INDEX, 1);
        String content = "";
        // Assigned in every switch branch, so it is always set before use.
        int backgroundResource;
        switch (index) {
            case 2:
                content = "2.填写宝贝姓名、宝贝性别、家长手机号和与宝贝关系，确认无误后提交。";
                backgroundResource = R.drawable.bg_use_information_2;
                break;
            case 3:
                content = "3.系统将向家长发送短信提醒，引导家长下载登录“小水滴课堂”家长版APP。";
                backgroundResource = R.drawable.bg_use_information_3;
                ivRight.setVisibility(View.GONE);
                break;
            // Any index other than 2 or 3, including 1, shows the first step.
            default:
                ivLeft.setVisibility(View.GONE);
                content = "1.登录“小水滴课堂”教师版APP点击“我的”>“我的班级”>“添加宝贝”。";
                backgroundResource = R.drawable.bg_use_information_1;
                break;
        }
        tvContent.setText(content);
        ivContent.setBackgroundResource(backgroundResource);
        // Both arrows are wired on every page, but a hidden arrow can't be tapped.
        ivLeft.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onLeftClick(v);
            }
        });
        ivRight.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onRightClick(v);
            }
        });
    }

    /**
     * Set from outside rather than stored in the arguments, so it stays null until
     * setOnClickListener is called.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    interface OnClickListener {
        /**
         * 点击左侧箭头
         */
        void onLeftClick(View view);

        /**
         * 点击右侧箭头
         */
        void onRightClick(View view);

    }
}
