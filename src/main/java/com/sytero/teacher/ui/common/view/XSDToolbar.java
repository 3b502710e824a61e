/*
 * Title bar built from an inflated layout whose child views ButterKnife binds to fields. At
 * construction, XML attributes set the title, left text, right text, right icon, back visibility
 * and divider visibility. One ButterKnife click handler routes taps on the back area, right text
 * and right icon to three optional listeners, and a tap whose listener is unset is ignored. The
 * right side can also host arbitrary views or a MorePopView menu, both appended to the same
 * rightMore container.
 */
package com.sytero.teacher.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.morePop.MorePopBean;
import com.sytero.teacher.ui.common.view.morePop.MorePopView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 通用标题栏：左侧返回、中间标题、右侧文字/图标/更多菜单
 */
public class XSDToolbar extends FrameLayout {

    public interface OnBackListener {
        void onBackClick();
    }

    public interface OnRightTextListener {
        void onRightTextClick();
    }

    public interface OnRightIconListener {
        void OnRightIconClick();
    }

    /**
     * These fields are package-private rather than private because ButterKnife's generated binding
     * code assigns them directly.
     */
    @BindView(R.id.icon_arrow)
    ImageView iconArrow;
    @BindView(R.id.txt_left)
    TextView txtLeft;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.icon_right)
    ImageView iconRight;
    @BindView(R.id.right_more)
    FrameLayout rightMore;
    @BindView(R.id.right)
    LinearLayout right;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.root)
    RelativeLayout root;

    private OnBackListener onBackListener;
    private OnRightTextListener onRightTextListener;
    private OnRightIconListener onRightIconListener;
    private MorePopView morePopView;

    public XSDToolbar(@NonNull Context context) {
        this(context, null);
    }

    public XSDToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so inflation, binding and attribute reading
     * happen exactly once however the view is created.
     */
    public XSDToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_xsd_toolbar, this);
        // Binding must come before the setter calls below, because every one of them dereferences
        // a bound field.
        ButterKnife.bind(this, view);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XSDToolbar, defStyleAttr, 0);
        setTitleText(a.getString(R.styleable.XSDToolbar_toolbar_title));
        setLeftText(a.getString(R.styleable.XSDToolbar_toolbar_left_text));
        setRightText(a.getString(R.styleable.XSDToolbar_toolbar_right_text));
        // A missing toolbar_right_icon falls back to -1, which is the sentinel that makes
        // setRightIconRes hide the icon.
        setRightIconRes(a.getResourceId(R.styleable.XSDToolbar_toolbar_right_icon, -1));
        // When their attributes are absent, the back area defaults to shown and the divider
        // defaults to visible.
        setLeftBack(a.getBoolean(R.styleable.XSDToolbar_toolbar_left_back, true));
        divider.setVisibility(a.getBoolean(R.styleable.XSDToolbar_toolbar_divider, true) ? VISIBLE : GONE);
        a.recycle();
    }

    /**
     * A single method serves three ids. ButterKnife attaches it to each view's click, and the
     * switch chooses the listener from the clicked view's id.
     */
    @OnClick({R.id.back, R.id.txt_right, R.id.icon_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (onBackListener != null) {
                    onBackListener.onBackClick();
                }
                break;
            case R.id.txt_right:
                if (onRightTextListener != null) {
                    onRightTextListener.onRightTextClick();
                }
                break;
            case R.id.icon_right:
                if (onRightIconListener != null) {
                    onRightIconListener.OnRightIconClick();
                }
                break;
        }
    }

    public void setTitleText(String title) {
        txtTitle.setText(title);
    }

    public void setLeftText(String text) {
        txtLeft.setText(text);
        // Empty or null text sets the view to GONE, so no blank gap is left where the left text
        // would be.
        txtLeft.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * 是否显示左侧返回
     */
    public void setLeftBack(boolean show) {
        // INVISIBLE rather than GONE keeps the back area occupying its space in the layout while
        // it is hidden.
        back.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setRightText(String text) {
        txtRight.setText(text);
        // Same rule as the left text: empty or null text removes the right text from the layout.
        txtRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * @param res -1 隐藏右侧图标
     */
    public void setRightIconRes(int res) {
        // Only -1 hides the icon. Any other value, including 0, is passed to setImageResource and
        // makes the icon visible.
        if (res == -1) {
            iconRight.setVisibility(GONE);
        } else {
            iconRight.setImageResource(res);
            iconRight.setVisibility(VISIBLE);
        }
    }

    public void setBgBar(int color) {
        root.setBackgroundColor(color);
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setOnRightTextListener(OnRightTextListener onRightTextListener) {
        this.onRightTextListener = onRightTextListener;
    }

    public void setOnRightIconListener(OnRightIconListener onRightIconListener) {
        this.onRightIconListener = onRightIconListener;
    }

    /**
     * 右侧加入自定义的视图
     */
    public void addToRightMore(View view) {
        // Views accumulate: each call appends to the same container, and nothing here removes the
        // earlier ones.
        rightMore.addView(view);
    }

    /**
     * 右侧加入更多菜单
     */
    public void addMorePopView(List<MorePopBean> list, MorePopView.OnSelectListener listener) {
        // Each call creates a new MorePopView and appends it. Calling twice therefore leaves two
        // menu buttons, while getMorePopView returns only the latest one.
        morePopView = new MorePopView(getContext());
        morePopView.initData(list);
        morePopView.setOnSelectListener(listener);
        rightMore.addView(morePopView);
    }

    /**
     * Returns null until addMorePopView has been called.
     */
    public View getMorePopView() {
        return morePopView;
    }
}
