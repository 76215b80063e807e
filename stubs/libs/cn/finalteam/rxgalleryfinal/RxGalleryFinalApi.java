// Stand-in for the RxGalleryFinal library (not served here): the one-call single-picture pick (no crop).
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class RxGalleryFinalApi {
    public static RxGalleryFinal openRadioSelectImage(Activity activity,
                                                      RxBusResultDisposable<ImageRadioResultEvent> disposable, boolean flag) {
        RxGalleryFinal gallery = RxGalleryFinal.with(activity).image().radio().subscribe(disposable);
        gallery.openGallery();
        return gallery;
    }
}
