/*
 * Mutable Serializable record of one image queued for upload: its position, its upload status and
 * its file path, all set through setters.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

/**
 * 班级圈待上传图片：status 0 未上传，1 已上传
 */
public class ImagesBean implements Serializable {
    /**
     * A plain int index; nothing here checks it against the number of images.
     */
    private int positions;
    private int status;
    private String imagesPath;

    public int getPositions() {
        return positions;
    }

    public void setPositions(int positions) {
        this.positions = positions;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImagesPath() {
        return imagesPath;
    }

    public void setImagesPath(String imagesPath) {
        this.imagesPath = imagesPath;
    }

}
