/*
 * Pairs one WebToNativeBean.DataBean entry with a flag marking whether it is selected.
 */
package com.sytero.teacher.ui.classroom.HomepageFor4;

public class ClassTypeDialogBean {
    public boolean isSelected;
    public WebToNativeBean.DataBean bean;

}
