// Stand-in for the RxGalleryFinal library (not served here): a transparent Activity running the system picker, copying picks into cache files and handing the event to the subscriber.
package cn.finalteam.rxgalleryfinal.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity {
    public static RxGalleryFinal pending;
    private RxGalleryFinal request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = pending;
        if (request == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, request.isMultiple());
            try {
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                Log.e("RxGalleryFinal", "no picker", e);
                finish();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<MediaBean> picked = new ArrayList<>();
            for (int i = 0; i < uris.size(); i++) {
                String path = toPath(uris.get(i), i);
                if (path != null) {
                    MediaBean bean = new MediaBean();
                    bean.setOriginalPath(path);
                    picked.add(bean);
                }
            }
            RxBusResultDisposable disposable = request.getDisposable();
            if (!picked.isEmpty() && disposable != null && !disposable.isDisposed()) {
                if (request.isMultiple()) {
                    List<MediaBean> result = new ArrayList<>(request.getSelected());
                    for (MediaBean bean : picked) {
                        if (result.size() < request.getMaxSize()) {
                            result.add(bean);
                        }
                    }
                    disposable.onNext(new ImageMultipleResultEvent(result));
                } else {
                    disposable.onNext(new ImageRadioResultEvent(picked.get(0)));
                }
            }
        }
        if (pending == request) {
            pending = null;
        }
        finish();
    }

    /** A file Uri gives its path; other Uris are copied into a cache file. */
    private String toPath(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "gallery");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("RxGalleryFinal", "copy failed: " + uri, e);
            return null;
        }
    }
}
