// Stand-in for the RxGalleryFinal library (not served here): opens the system picker through ui.PickerActivity.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.ui.PickerActivity;

import java.util.ArrayList;
import java.util.List;

public class RxGalleryFinal {
    private final Activity activity;
    private boolean multiple;
    private List<MediaBean> selected = new ArrayList<>();
    private int maxSize = 9;
    private RxBusResultDisposable<? extends BaseResultEvent> disposable;

    private RxGalleryFinal(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinal with(Activity activity) {
        return new RxGalleryFinal(activity);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal radio() {
        multiple = false;
        return this;
    }

    public RxGalleryFinal selected(List<MediaBean> list) {
        selected = list == null ? new ArrayList<MediaBean>() : list;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * The loader type is ignored in this stub, while RxGalleryFinal keeps it in its configuration
     * to load thumbnails.
     */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<? extends BaseResultEvent> disposable) {
        this.disposable = disposable;
        return this;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public List<MediaBean> getSelected() {
        return selected;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public RxBusResultDisposable<? extends BaseResultEvent> getDisposable() {
        return disposable;
    }

    public void openGallery() {
        PickerActivity.pending = this;
        activity.startActivity(new Intent(activity, PickerActivity.class));
    }
}
