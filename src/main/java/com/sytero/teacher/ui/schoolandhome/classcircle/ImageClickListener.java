/*
 * Reports a tapped image: its list, its index and a comment flag.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import java.util.ArrayList;

public interface ImageClickListener {
    public void Click(ArrayList<String> imagesList, int pos,boolean isShowComment);
}
