/*
 * Draws a progress bar for a batch of selected items, with a "done/total" label centred over it;
 * the total is the size of Bimp.mSelectedList.
 */
package com.sytero.teacher.ui.common.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.sytero.teacher.ui.common.photochoose.Bimp;

public class MyProgressBar extends ProgressBar {

	/**
	 * 要显示的文本
	 */

	String text;

	/**
	 * 画笔
	 */
	Paint mPaint;

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		System.out.println("2");
		initText();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		System.out.println("3");
		initText();
	}

	public MyProgressBar(Context context) {
		super(context);
		System.out.println("1");
		initText();
	}

	/**
	 * 重写该方法控制显示的文本，每次进度发生变化的时候会调用
	 */
	@Override
	public synchronized void setProgress(int progress) {
		try {
			if(progress == 0){
				setText(progress+"/"+ Bimp.mSelectedList.size());
				super.setProgress(5);
			}else{
				setText(progress+"/"+ Bimp.mSelectedList.size());
				super.setProgress(progress * 100 / Bimp.mSelectedList.size());
			}
		} catch (Exception e) {
			super.setProgress(5);
		}
	}

	/**
	 * 每次重画的时候都会被调用
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect mRect = new Rect();
		mPaint.setTextSize(32);
		// text is set only in setProgress, so setProgress must have run before the first draw.
		mPaint.getTextBounds(text, 0, text.length(), mRect); //取文字矩形的边框
		// Subtracting the bounds' centre from the view's centre centres the text both horizontally
		// and vertically.
		int mX = (int) (getWidth() / 2 - mRect.centerX());
		int mY = (int) (getHeight() / 2 - mRect.centerY());
		canvas.drawText(text, mX, mY, mPaint);
	}

	/**
	 * 初始化
	 */
	private void initText() {
		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
	}

	/**
	 * 设置自定义的文本内容 不是进度百分比
	 */
	private void setText(String str) {
		text = str;
	}

}
