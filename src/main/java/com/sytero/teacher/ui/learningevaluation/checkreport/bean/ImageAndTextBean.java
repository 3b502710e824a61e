/*
 * Grid cell data with a title, a resource id and a url. The url is set separately, since the
 * constructor leaves it null.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 图片加文字的格子，src 为 -1 时加载 url
 */
public class ImageAndTextBean implements MultiItemEntity {
    private String title;
    private int src;
    private String url;

    public ImageAndTextBean(String title, int src) {
        this.title = title;
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public int getSrc() {
        return src;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Every instance reports item type 0 to the multi-item adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
