/*
 * Draws a drawable divider between RecyclerView items and reserves room for it: a horizontal line
 * under each item in vertical lists, or a vertical line to the right of each item in horizontal
 * lists. getItemOffsets adds the divider's intrinsic size below or to the right of every item, and
 * onDraw paints the drawable into that gap for the children currently attached.
 */
package com.sytero.teacher.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;

public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

	private Drawable divider;

	// 用于记录用户设置的布局方向
	private int orientation;

	public LinearDividerDecoration(Context context) {
		this(context, LinearLayoutManager.VERTICAL);
	}

	public LinearDividerDecoration(Context context, int orientation) {
		this(context, orientation, 0);
	}

	/**
	 * A drawableId of 0 selects a default drawable matching the orientation; any other id is used
	 * as given.
	 */
	public LinearDividerDecoration(Context context, int orientation, int drawableId) {
		this.orientation = orientation;

		if (drawableId == 0) {
			if (orientation == LinearLayoutManager.VERTICAL) {
				drawableId = R.drawable.divider_vertical_list;
			} else {
				drawableId = R.drawable.divider_horizontal_list;
			}
		}
		divider = context.getResources().getDrawable(drawableId);
	}

	// 绘制 item 分割线
	@Override
	public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		// Any orientation other than vertical is drawn as horizontal.
		if (orientation == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}


	}
	// 绘制水平分割线（纵向布局）
	private void drawVertical(Canvas canvas, RecyclerView parent){
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		// Stops before the last attached child, so that child gets no line; the top edge sits past
		// the child's bottom margin, e.g. bottom 120, margin 8 and a 2 px drawable give a band
		// from 128 to 130.
		for (int i = 0; i < childCount - 1; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(canvas);
		}
	}
	// 绘制垂直分割线（横向布局）
	private void drawHorizontal(Canvas canvas, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		// Every attached child, the last included, gets a line at its right edge plus margin.
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = child.getRight() + params.rightMargin;
			final int right = left + divider.getIntrinsicWidth();
			divider.setBounds(left, top, right, bottom);
			divider.draw(canvas);
		}
	}
	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		int itemPosition = parent.getChildAdapterPosition(view);
		int childCount = parent.getChildCount();
		// GridLayoutManager.VERTICAL has the same value as the LinearLayoutManager constant the
		// constructor uses.
		if (orientation == GridLayoutManager.VERTICAL){ // 水平分割线
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		}else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}
}
