/*
 * Orders SortModel entries by sortLetters in plain String order, with null treated as "#" and "#"
 * placed after every other value, so "A", "#", "B" sort to A, B, #.
 */
package com.sytero.teacher.ui.common.sort;

import com.caldedex.controller.bean.SortModel;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String l1 = o1.sortLetters == null ? "#" : o1.sortLetters;
        String l2 = o2.sortLetters == null ? "#" : o2.sortLetters;
        // Checking equality first makes two "#" entries compare as 0 rather than each claiming to
        // sort last.
        if (l1.equals(l2)) {
            return 0;
        }
        if ("#".equals(l1)) {
            return 1;
        }
        if ("#".equals(l2)) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
