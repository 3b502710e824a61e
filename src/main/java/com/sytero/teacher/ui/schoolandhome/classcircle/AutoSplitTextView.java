/*
 * Draws a string, or a run of differently coloured segments, wrapping it character by character to
 * fit the view's width. onMeasure fixes textWidth as the narrower of the text's natural width and
 * the space inside the horizontal padding. getViewHeight then counts wrapped lines against that
 * width to give the height. drawText repeats the same per-character wrap when painting, so
 * measuring has to happen before drawing for both passes to agree. A non-empty spanText takes
 * priority over mText, and every setter ends by requesting a new layout and a redraw.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.IShuidiApplication;
import com.yg.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoSplitTextView extends View {
    public static final int TEXT_TYPE_NORMAL = 1;//普通文字大小和颜色
    public static final int TEXT_TYPE_FOCUED = 2;//选中文字大小和颜色


    /**
     * Filled by onMeasure with the concatenated span texts and read by getViewHeight in span mode,
     * so its contents are only current right after onMeasure.
     */
    StringBuilder sb = new StringBuilder();
    //普通状态下文字的大小和颜色
    private String contentNormalColor = "#737373";
    //点击后状态字体的大小和颜色
    private String contentFocuedColor = "#333333";
    //当前文字点击状态
    private int currentTextType = TEXT_TYPE_NORMAL;//默认为普通状态
    private Paint.FontMetricsInt textFm;//文字的高度
    /**
     * Equals bottom minus top of the font metrics, since top lies above the baseline and is
     * negative; top -40 and bottom 10 give 50.
     */
    private int signleLineHeight;//单独一行时文字的高度=textfm.top-textft.bottom
    /**
     * Gap added between consecutive lines in both getViewHeight and drawText; at 0 the lines sit
     * exactly signleLineHeight apart.
     */
    private float lineSpace;//行间隔
    /**
     * Set in onMeasure; getViewHeight and drawText both wrap against it.
     */
    private int textWidth;//文字显示的宽度=控件宽度-左右padding和
    private boolean isFristload;
    private boolean showEllipsise;//是否显示省略号
    private String textColor = "#A4A4A4";//文字的颜色
    private int textSize = 40;//文字大小
    private String mText = "测试的文字信息";//需要显示的文字

    private int mPaddingLeft;//控件的左padding
    private int mPaddingRight;//控件的右padding
    private int mPaddingTop;//控件的上padding
    private int mPaddingBottom;//控件的下padding

    private int line;//realLines,maxLines,ellipsis,线条行数，最大行数，展开收缩，省略号

    private float minHeight = 0;

    private float minWidth = 0;

    private int realLines;

    private int maxLines = 0;

    private String ellipsis = "...";

    /**
     * A non-empty list switches measuring and drawing to span mode, in which mText is ignored.
     */
    private List<Bean> spanText = new ArrayList<>();//支持多种颜色,保存需要显示的文本

    private Paint contentPaint;

    public AutoSplitTextView(Context context) {
        this(context, null);

    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initAttr runs first because init builds the paint from the size and colour read there.
        initAttr(context, attrs);
        init();
    }

    private void initAttr(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoSplitTextView);

        mPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.AutoSplitTextView_paddingLeft, 0);
        mPaddingRight = typedArray.getDimensionPixelSize(R.styleable.AutoSplitTextView_paddingRight, 0);
        mPaddingTop = typedArray.getDimensionPixelSize(R.styleable.AutoSplitTextView_paddingTop, 0);
        mPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.AutoSplitTextView_paddingBottom, 0);
        // Falls back to an empty string when the attribute is missing.
        mText = typedArray.getString(R.styleable.AutoSplitTextView_text);
        if (mText == null) {
            mText = "";
        }
        // Kept as a string and later passed to Color.parseColor in init, so it must be a form that
        // method accepts, such as #RRGGBB.
        textColor = typedArray.getString(R.styleable.AutoSplitTextView_textColor);
        if (textColor == null) {
            textColor = "#A4A4A4";
        }
        // The default is 12dp converted to pixels through the application-wide context.
        textSize = typedArray.getDimensionPixelSize(R.styleable.AutoSplitTextView_textSize, SizeUtils.dp2px(IShuidiApplication.context, 12));
        typedArray.recycle();

    }

    private void init() {

        contentPaint = new Paint();
        // The paint and the line height are rebuilt from the fields whenever setTextSize or
        // setTextColor is called.
        contentPaint.setTextSize(textSize);//设置字体大小（px）
        contentPaint.setAntiAlias(true);//抗锯齿
        contentPaint.setStrokeWidth(2);//设置画笔线条的宽度（px）
        contentPaint.setColor(Color.parseColor(textColor));//设置画笔颜色
        contentPaint.setTextAlign(Paint.Align.LEFT);//左对齐

        // Metrics are read after the size is set, so the line height follows the current text
        // size.
        textFm = contentPaint.getFontMetricsInt();
        signleLineHeight = Math.abs(textFm.top - textFm.bottom);//单独一行时文字的高度
    }

    /**
     * 设置需要显示的文字
     */

    public void setText(String text) {
        // A non-empty span list set earlier still takes priority over this text.
        mText = text;
        requestLayout();
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        init();
        requestLayout();
        invalidate();
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
        init();
        requestLayout();
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        drawText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width chosen by super from the spec is kept; both final dimensions are replaced
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();//控件的宽度

        if (spanText.isEmpty()) {//如果src为空
            if (mText != null) {
                textWidth = (int) Math.ceil(contentPaint.measureText(mText));//文字显示的宽度
                // Example: text measuring 250px in a 200px-wide spec with 10px padding on each
                // side gives textWidth 180, and the view is measured 200 wide.
                textWidth = Math.min(textWidth, width - mPaddingLeft - mPaddingRight);
            }
        } else {
            sb.delete(0, sb.length());
            for (Bean bean : spanText) {
                sb.append(bean.text);
            }
            textWidth = (int) Math.ceil(contentPaint.measureText(sb.toString()));//文字显示的宽度
            textWidth = Math.min(textWidth, width - mPaddingLeft - mPaddingRight);
        }

        int height = (int) getViewHeight();//高度由所有文本行的高度加起来的
        // The height from getViewHeight is used whatever the parent's height spec allowed.
        setMeasuredDimension(textWidth + mPaddingLeft + mPaddingRight, height);
    }


    /**
     * 获取当前的显示view的高度
     */
    private float getViewHeight() {
        char[] chars = null;
        if (spanText.isEmpty()) {//如果src为空
            chars = mText.toCharArray();
        } else {
            chars = sb.toString().toCharArray();
        }
        StringBuilder sb = new StringBuilder();
        float totalLength = 0, addStringWidth = 0;
        float height = 0;
        int strLines = 0;//保存当前的行数
        for (int i = 0; i < chars.length; i++) {
            addStringWidth = contentPaint.measureText("" + chars[i]);
            totalLength += addStringWidth;
            // Worked wrap: textWidth 100, every character 30 wide. Characters one to three reach
            // 90 and stay; the fourth makes 120, so strLines becomes 1 and the total restarts at
            // 30. Seven characters end as lines of 3, 3 and 1: two breaks plus the trailing line
            // counted below give 3.
            if (totalLength <= textWidth)//在一行内
            {
                sb.append(chars[i]);
            } else {
                //换行的时候完全一样
                strLines++;

                sb = new StringBuilder();

                sb.append(chars[i]);
                totalLength = addStringWidth + 0;
            }
        }

        String mStr = sb.toString();
        if (mStr.length() != 0) {
            // Counts the last, unfinished line; empty text leaves strLines at 0.
            strLines++;
        }
        // With 3 lines and lineSpace 0, the height is three times signleLineHeight plus top and
        // bottom padding; with 0 lines it is the padding minus one lineSpace.
        height += signleLineHeight * strLines + lineSpace * (strLines - 1) + mPaddingBottom + mPaddingTop;
        return height;
    }

    /**
     * 绘制文字
     */
    private void drawText(Canvas canvas) {


        if (!spanText.isEmpty()) {//支持绘制多种颜色的文字
            char[] chars;
            float x0 = 0, y0 = 0, totalLength = 0, addStringWidth = 0;
            //x0和y0表示要绘制文本的起始位置
            x0 += mPaddingLeft;
            // First baseline. Because signleLineHeight equals bottom minus top, this comes to
            // mPaddingTop minus top, up to integer halving, so the font's top edge meets the top
            // padding: top -40 and bottom 10 give 25 + 25 - 10 = 40.
            y0 += mPaddingTop + (signleLineHeight) / 2 + ((textFm.bottom - textFm.top) / 2) - textFm.bottom;
            //y坐标的位置=文本显示所需的高度除以2，，加上文字的高度除以2，减去o坐标下方的容器
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < spanText.size(); j++) {
                Bean bean = spanText.get(j);
                // The raw field goes to Color.parseColor, so the getters' empty-string fallbacks
                // do not apply in drawing.
                contentPaint.setColor(Color.parseColor(bean.color));//设置画笔颜色
                chars = bean.text.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    addStringWidth = contentPaint.measureText("" + chars[i]);
                    // totalLength is not reset between beans, so each segment continues on the
                    // line where the previous one ended and wraps against the same width.
                    totalLength += addStringWidth;
                    if (totalLength <= textWidth)//在一行内
                    {
                        sb.append(chars[i]);
                    } else {
                        //换行,绘制他自己
                        canvas.drawText(sb.toString(), x0, y0, contentPaint);//绘制字符串
                        y0 += signleLineHeight + lineSpace;
                        x0 = mPaddingLeft;//保持第几个文字与左边距的距离一样

                        sb = new StringBuilder();
                        sb.append(chars[i]);
                        totalLength = addStringWidth + 0;
                    }
                }

                if (sb.toString().length() > 0) {
                    canvas.drawText(sb.toString(), x0, y0, contentPaint);//绘制字符串
                    // Moves x past the drawn piece so the next bean continues on the same line in
                    // its own colour.
                    x0 += contentPaint.measureText(sb.toString());
                    sb = new StringBuilder();
                }
            }
            return;
        }

        // Plain mode uses the same wrap without colour changes; x never leaves the left padding.
        char[] chars = mText.toCharArray();

        float x0 = 0, y0 = 0, totalLength = 0, addStringWidth = 0;
        //x0和y0表示要绘制文本的起始位置
        x0 += mPaddingLeft;
        y0 += mPaddingTop + (signleLineHeight) / 2 + ((textFm.bottom - textFm.top) / 2) - textFm.bottom;
        //y坐标的位置=文本显示所需的高度除以2，，加上文字的高度除以2，减去o坐标下方的容器
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            addStringWidth = contentPaint.measureText("" + chars[i]);
            totalLength += addStringWidth;
            if (totalLength <= textWidth)//在一行内
            {
                sb.append(chars[i]);
            } else {
                //换行
                canvas.drawText(sb.toString(), x0, y0, contentPaint);//绘制字符串
                y0 += signleLineHeight + lineSpace;

                sb = new StringBuilder();

                sb.append(chars[i]);
                totalLength = addStringWidth + 0;
            }
        }

        // Draws the trailing partial line; empty mText draws nothing.
        if (sb.toString().length() > 0) {
            canvas.drawText(sb.toString(), x0, y0, contentPaint);//绘制字符串
        }
    }
    public void setText(List<Bean> spanText) {
        // Keeps the caller's list itself rather than a copy, so later changes to it appear on the
        // next measure and draw.
        this.spanText = spanText;
        requestLayout();
        invalidate();
    }

    /**
     * One coloured segment for span mode: its text and a colour string for Color.parseColor.
     */
    static class Bean {
        private String text;
        private String color;

        public Bean(String text, String color) {
            this.text = text;
            this.color = color;
        }

        public String getText() {
            // Null is turned into an empty string here, but onMeasure and drawText read the fields
            // directly.
            return this.text == null ? "" : this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return this.color == null ? "" : this.color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
