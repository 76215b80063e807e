// Stand-in for the TakePhoto library (not served here): picks through the system gallery or camera into the output file; cropping and compression are skipped.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    public static final int RC_PICK_FROM_CAPTURE = 1002;
    public static final int RC_PICK_FROM_GALLERY = 1006;
    private static final String KEY_OUT = "takephoto_out_uri";

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT, outPutUri);
    }

    /**
     * The body is empty in this stub, so withOwnGallery and correctImage have no effect. The
     * library keeps these options and applies them to later picks.
     */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), RC_PICK_FROM_GALLERY);
        } catch (Exception e) {
            listener.takeFail(null, "无法打开相册: " + e);
        }
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        try {
            Uri target = outPutUri;
            if ("file".equals(outPutUri.getScheme()) && Build.VERSION.SDK_INT >= 24) {
                target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                        new File(outPutUri.getPath()));
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, RC_PICK_FROM_CAPTURE);
        } catch (Exception e) {
            listener.takeFail(null, "无法打开相机: " + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_GALLERY && requestCode != RC_PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        File out = new File(outPutUri.getPath());
        try {
            if (requestCode == RC_PICK_FROM_GALLERY) {
                if (data == null || data.getData() == null) {
                    listener.takeFail(null, "没有获取到图片");
                    return;
                }
                copy(data.getData(), out);
            }
            if (!out.exists() || out.length() == 0) {
                listener.takeFail(null, "没有获取到图片");
                return;
            }
            listener.takeSuccess(TResult.of(TImage.of(out.getAbsolutePath())));
        } catch (Exception e) {
            listener.takeFail(null, e.toString());
        }
    }

    private void copy(Uri from, File to) throws Exception {
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        InputStream in = activity.getContentResolver().openInputStream(from);
        OutputStream out = new FileOutputStream(to);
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
    }
}
