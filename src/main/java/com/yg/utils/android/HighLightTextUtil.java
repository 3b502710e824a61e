/*
 * Colours every regex match in a string with the font_red colour resource, by laying
 * ForegroundColorSpans over a SpannableStringBuilder copy of the text.
 */
package com.yg.utils.android;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.yg.utils.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 高亮控件
 */
public class HighLightTextUtil {

    public static SpannableStringBuilder highlightText(Context context, String text, String regex) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        // Each match gets its own span, and EXCLUSIVE_EXCLUSIVE keeps text inserted later at a
        // match's edges uncoloured. A pattern that matches nothing returns the plain text
        // unchanged.
        while (matcher.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.font_red));
            spannableStringBuilder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return  spannableStringBuilder;
    }
}
