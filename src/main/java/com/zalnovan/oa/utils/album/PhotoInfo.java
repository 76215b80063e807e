/*
 * A mutable holder for one photo's file path; the no-arg constructor leaves the path null.
 */
package com.zalnovan.oa.utils.album;

public class PhotoInfo {
    private String photoPath;

    public PhotoInfo() {
    }

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
