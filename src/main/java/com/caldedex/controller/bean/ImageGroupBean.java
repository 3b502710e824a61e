/*
 * Groups local image paths under a directory name. Equality and hash code depend only on dirName,
 * so lists and hash sets treat two groups with the same directory as one group.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 本地图片按目录分组；目录名相同即同一组
 */
public class ImageGroupBean {
    private String dirName;
    /**
     * Starts empty rather than null, so addImage works on a new group straight away.
     */
    private ArrayList<String> images = new ArrayList<>();

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void addImage(String path) {
        images.add(path);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageGroupBean)) {
            return false;
        }
        String other = ((ImageGroupBean) o).dirName;
        // Two null names are equal, and images are ignored. Changing dirName after a group is put
        // in a hash set changes its hash, and the set can no longer find it.
        return dirName == null ? other == null : dirName.equals(other);
    }

    @Override
    public int hashCode() {
        return dirName == null ? 0 : dirName.hashCode();
    }

}
