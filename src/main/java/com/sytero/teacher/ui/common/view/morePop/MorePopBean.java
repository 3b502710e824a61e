/*
 * Mutable menu entry for MorePopView. It holds an icon resource (0 leaves the row's icon
 * untouched), a name that is passed back on selection, and a clickable flag. The flag defaults to
 * true; when false, MorePopView greys out the row and disables it.
 */
package com.sytero.teacher.ui.common.view.morePop;

/**
 * 更多菜单的一项：图标、名称、是否可点
 */
public class MorePopBean {
    private int drawRes;
    private String name;
    private boolean canClick = true;

    public MorePopBean(int drawRes, String name) {
        this.drawRes = drawRes;
        this.name = name;
    }

    public MorePopBean(int drawRes, String name, boolean canClick) {
        this.drawRes = drawRes;
        this.name = name;
        this.canClick = canClick;
    }

    public int getDrawRes() {
        return drawRes;
    }

    public void setDrawRes(int drawRes) {
        this.drawRes = drawRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}
