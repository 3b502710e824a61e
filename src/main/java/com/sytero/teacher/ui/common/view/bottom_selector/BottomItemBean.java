/*
 * Immutable entry for the bottom selector dialog: a display name plus an ARGB text color, which
 * defaults to dark grey unless the two-argument constructor supplies one.
 */
package com.sytero.teacher.ui.common.view.bottom_selector;

import android.graphics.Color;

/**
 * 底部列表选择框的一项
 */
public class BottomItemBean {
    private String name;
    private int textColor = Color.parseColor("#333333");

    public BottomItemBean(String name) {
        this.name = name;
    }

    public BottomItemBean(String name, int textColor) {
        this.name = name;
        this.textColor = textColor;
    }

    public String getName() {
        return name;
    }

    public int getTextColor() {
        return textColor;
    }
}
