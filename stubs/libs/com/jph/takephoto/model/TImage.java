// Stand-in for the TakePhoto library (not served here): one picked picture.
package com.jph.takephoto.model;

public class TImage {
    private String originalPath;

    public static TImage of(String originalPath) {
        TImage image = new TImage();
        image.originalPath = originalPath;
        return image;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
