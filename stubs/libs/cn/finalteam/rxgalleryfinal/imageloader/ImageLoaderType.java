// Stand-in for the RxGalleryFinal library (not served here): the image loader names (the system picker draws its own thumbnails).
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    PICASSO, GLIDE, FRESCO, UNIVERSAL
}
