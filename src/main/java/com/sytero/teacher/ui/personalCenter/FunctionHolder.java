/*
 * Holds one grid tile's views and sizes the tile: its root takes the full cell width and a height
 * of one third of the screen width after a 60 dp margin.
 */
package com.sytero.teacher.ui.personalCenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;

class FunctionHolder extends RecyclerView.ViewHolder {
    public ImageView iv_icon;
    public TextView tv_title;
    public TextView tv_redpoint;
    public RelativeLayout rl_root;

    public FunctionHolder(View v, int screenWidth) {
        super(v);
        iv_icon = (ImageView) v.findViewById(R.id.icon);
        tv_title = (TextView) v.findViewById(R.id.title);
        tv_redpoint = (TextView) v.findViewById(R.id.redpoint);
        rl_root = (RelativeLayout) v.findViewById(R.id.rootlayout);

        // For example, a 1080 px screen at density 3 turns 60 dp into 180 px, so the height is
        // (1080 - 180) / 3 = 300 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , (screenWidth - dip2px(v.getContext(), 60)) / 3);
        rl_root.setLayoutParams(params);
    }

    /**
     * Converts dp to pixels and rounds to the nearest value by adding 0.5 before the int cast; 60
     * dp at density 2.75 is 165.0 + 0.5, giving 165.
     */
    public static int dip2px(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }
}
