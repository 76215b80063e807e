/*
 * Collects feedback text, a contact phone and up to five photos, uploads the photos and then
 * submits everything in one request. Photos come from the album picker or the camera and are kept
 * in photoList; setPhotoList rebuilds the thumbnail row from that list and adds a tap-to-add tile
 * while fewer than max_image photos exist. Submitting runs uploadImages, which compresses and
 * uploads each photo and posts each outcome to the current UploadImageHandler. The handler counts
 * outcomes, appends returned ids to fileUrls and calls commit when all are counted; commit checks
 * the two text fields and posts the feedback.
 */
package com.zalnovan.oa.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.base.CompressCallback;
import com.zalnovan.oa.base.CompressUtil;
import com.zalnovan.oa.base.PermissionListener;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.ui.ImageDialogActivity;
import com.zalnovan.oa.utils.DisplayUtil;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.utils.album.OpenAlbumUtil;
import com.zalnovan.oa.utils.album.PhotoInfo;
import com.zalnovan.oa.utils.album.PhotoUtilKt;
import com.zalnovan.oa.widget.ActionSheet;
import com.zalnovan.oa.widget.CarComponentImageItemView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    public static final int TAKE_PICTURE_MASK = 0x1100;
    public static final int PICK_PICTURE_MASK = 0x100;
    /**
     * Counter for the current submit; upload replies compare against it.
     */
    private UploadImageHandler uploadImageHandler;
    /**
     * Uploaded file ids, each ending in a semicolon; null when nothing was uploaded.
     */
    private String fileUrls;
    private EditText remark_et, phone_et;
    /**
     * Declared before openAlbumUtil, so the picker's size is set from 5 when the fields
     * initialize.
     */
    private int max_image = 5;
    private ImageView add_image_btn;
    private ViewGroup imageLayout;
    /**
     * The chosen photos; the thumbnail views are always rebuilt from this list.
     */
    private List<PhotoInfo> photoList = new ArrayList<>();
    OpenAlbumUtil openAlbumUtil = new OpenAlbumUtil().setSelectedSize(max_image);
    /**
     * Shared by the add button and the add tile, so both open the same sheet.
     */
    private View.OnClickListener addImagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
    }

    private void init() {
        initHeader();
        imageLayout = (ViewGroup) findViewById(R.id.image_layout);
        remark_et = (EditText) findViewById(R.id.remark_et);
        phone_et = (EditText) findViewById(R.id.phone_et);
        add_image_btn = (ImageView) findViewById(R.id.add_image_btn);
        addImagesListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionSheet.createBuilder(FeedbackActivity.this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")//"Cancel"
                        .setOtherButtonTitles("打开相册", "拍照")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Index 0 is the album entry and 1 the camera entry, following the
                                // order of setOtherButtonTitles.
                                switch (index) {
                                    case 0:
                                        // The picker receives the current list, and its result
                                        // replaces the whole list, so the album decides the full
                                        // selection.
                                        openAlbumUtil.open(FeedbackActivity.this, photoList).subscribe(new Consumer<List<PhotoInfo>>() {
                                            @Override
                                            public void accept(List<PhotoInfo> photoInfos) throws Exception {
                                                photoList.clear();
                                                photoList.addAll(photoInfos);
                                                setPhotoList();
                                            }
                                        });
                                        break;
                                    case 1:
                                        // The camera opens only once the permission is granted; a
                                        // denial does nothing. The photo comes back through
                                        // onActivityResult.
                                        requestRuntimePermission(FeedbackActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
                                            @Override
                                            public void onGranted() {
                                                openAlbumUtil.dispatchTakePictureIntent(FeedbackActivity.this, TAKE_PICTURE_MASK);
                                            }

                                            @Override
                                            public void onDenied(List<String> deniedPermission) {
                                            }
                                        });
                                        break;
                                }
                            }
                        }).show();
            }
        };
        add_image_btn.setOnClickListener(addImagesListener);
    }

    private void initHeader() {
        TextView tv = (TextView) findViewById(R.id.include_actionbar_label);
        tv.setText("意见反馈");
        TextView rightTv = (TextView) findViewById(R.id.include_actionbar_right_label);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("提交");
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadImages();
            }
        });
    }

    @Override
    public void backHandler(View v) {
        finish();
    }

    /**
     * With photos, every view is cleared and recreated from photoList; with none, both list and
     * views are emptied. Either way checkAddImageBtnStatus then appends the add tile if there is
     * room.
     */
    public void setPhotoList() {
        if (photoList != null && photoList.size() > 0) {
            imageLayout.removeAllViews();
            for (int i = 0; i < photoList.size(); i++) {
                PhotoInfo p = photoList.get(i);
                CarComponentImageItemView view = new CarComponentImageItemView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DisplayUtil.dip2px(this, 3), 0, DisplayUtil.dip2px(this, 10), DisplayUtil.dip2px(this, 15));
                view.setLayoutParams(params);
                // Deleting removes this view, then drops every list entry with the same path, then
                // re-checks whether the add tile is needed.
                view.setDeleteBtnOnClickListener((v) -> {
                    imageLayout.removeView(view);
                    removeImage(p.getPhotoPath());
                    checkAddImageBtnStatus(imageLayout);
                });
                imageLayout.addView(view);
                ImageView imageView = view.getSourceIv();
                Utils.displayImage(this, p.getPhotoPath(), imageView);
                // The photo's place is looked up on tap, as deleting an earlier one moves it.
                view.setOnClickListener((v) -> {
                    GoImageDetail(photoList.indexOf(p));
                });
            }
            checkAddImageBtnStatus(imageLayout);
        } else {
            photoList.clear();
            imageLayout.removeAllViews();
            checkAddImageBtnStatus(imageLayout);
        }
    }

    /**
     * Rebuilds photoList without entries whose path equals path; equals is called on path, so it
     * must not be null.
     */
    private void removeImage(String path) {
        List<PhotoInfo> newPhotoList = new ArrayList<>();
        for (PhotoInfo p : photoList) {
            if (!path.equals(p.getPhotoPath())) {
                newPhotoList.add(p);
            }
        }
        photoList.clear();
        photoList.addAll(newPhotoList);
    }

    /**
     * Sends all photo paths under "URL" and the tapped index under "position" to the image viewer.
     */
    private void GoImageDetail(int position) {
        if (photoList != null) {
            Intent intent = new Intent(this, ImageDialogActivity.class);
            ArrayList<String> photoIdList = new ArrayList<>();
            for (PhotoInfo p : photoList) {
                photoIdList.add(p.getPhotoPath());
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("URL", photoIdList);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Adds the add tile only with fewer than max_image photos and exactly one child per photo,
     * meaning no tile yet. Example: 3 photos and 3 children adds it; 3 photos and 4 children means
     * it already exists; at 5 photos none is added.
     */
    private void checkAddImageBtnStatus(ViewGroup layout) {
        if (photoList.size() < max_image) {
            if (photoList.size() == layout.getChildCount()) {
                CarComponentImageItemView view = new CarComponentImageItemView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DisplayUtil.dip2px(this, 3), 0, DisplayUtil.dip2px(this, 10), DisplayUtil.dip2px(this, 15));
                view.setLayoutParams(params);
                // The add tile hides its delete button and opens the same sheet as the add button.
                view.setDeleteBtnVisibility(View.INVISIBLE);
                layout.addView(view);
                Utils.displayImage(this, R.drawable.add_pic_take_photo, view.getSourceIv());
                view.setOnClickListener(addImagesListener);
            }
        }
    }

    /**
     * Each submit starts a fresh counter with total set to the photo count. Every photo posts
     * exactly one message, either success or failure, and commit runs when all are counted. With
     * no photos, commit runs at once and fileUrls stays null. A later submit's counter replaces
     * this one, and replies to this submit's uploads are then dropped.
     */
    private void uploadImages() {
        fileUrls = null;
        uploadImageHandler = new UploadImageHandler();
        uploadImageHandler.total = 0;
        uploadImageHandler.count = 0;
        if (photoList != null && !photoList.isEmpty()) {
            uploadImageHandler.total += photoList.size();
            for (int i = 0; i < photoList.size(); i++) {
                // Each photo yields one outcome; ids are appended in the order outcomes reach the
                // handler.
                compressImage(photoList.get(i).getPhotoPath());
            }
        } else {
            commit();
        }
    }

    /**
     * A missing file or a compression error each count as one failed photo, so the count still
     * reaches total.
     */
    private void compressImage(String compressPath) {
        File file = new File(compressPath);
        if (file.exists()) {
            CompressUtil.compressWithFile(file, new CompressCallback() {
                @Override
                public void onSuccess(File compressFile) {
                    uploadImage(compressFile);
                }

                @Override
                public void onError(Throwable e) {
                    uploadFailure();
                    e.printStackTrace();
                }
            }, this);
        } else {
            uploadFailure();
        }
    }


    /**
     * what 1 carries the returned id in obj; what 0 is a failure with no payload. Both pass
     * through the handler, so counting and fileUrls updates run on the thread that created it, the
     * main thread for a submit from the button.
     */
    private void uploadSuccess(String data) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = data;
        uploadImageHandler.sendMessage(msg);
    }

    private void uploadFailure() {
        Message msg = new Message();
        msg.what = 0;
        uploadImageHandler.sendMessage(msg);
    }

    private void uploadImage(File file) {
        // This captured reference is what the reply compares with uploadImageHandler.
        final UploadImageHandler handler = uploadImageHandler;
        RemoteService.getInstance().postFile(URL.upload, file, new OutUseCallback() {
            @Override
            public void Success(JSONObject result, Map<String, Object> headers) {
                if (handler != uploadImageHandler) {
                    return;
                }
                // Only the first element of the returned data array is used as the file id; an
                // error reply without it counts as a failed photo.
                JSONArray jsonArray = result.optJSONArray("data");
                if (jsonArray == null) {
                    uploadFailure();
                    return;
                }
                uploadSuccess(jsonArray.optString(0));
                Log.e("###", "###");
            }

            @Override
            public void Fail(Throwable ex, Map<String, Object> headers) {
                if (handler != uploadImageHandler) {
                    return;
                }
                uploadFailure();
                Log.e("###", "###");
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public class UploadImageHandler extends Handler {
        private int total;
        private int count;

        @Override
        public void handleMessage(Message msg) {
            // A message reaching a handler that has been replaced is ignored.
            if (this != uploadImageHandler) {
                return;
            }
            count++;
            if (msg.what == 1) {
                appendPartImgStr(msg.obj.toString());
            }
            if (isUploadFinish()) {
                commit();
            }
        }

        private boolean isUploadFinish() {
            return count == total;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera result is handled here; album picks come back through the openAlbumUtil
        // subscription.
        if (requestCode == TAKE_PICTURE_MASK && resultCode == RESULT_OK) {
            // The captured file is read from PhotoUtilKt.getCurrentFile, not from the intent data.
            File currentFile = PhotoUtilKt.getCurrentFile();
            if (TextUtils.isEmpty(currentFile.getAbsolutePath())) {
                return;
            }
            PhotoInfo photoInfo = new PhotoInfo(currentFile.getAbsolutePath());
            photoList.add(photoInfo);
            setPhotoList();
        }
    }

    /**
     * Runs after all uploads are counted, so an empty field stops the submit after the photos were
     * already sent; the next submit resets fileUrls and uploads again.
     */
    private void commit() {
        String remarkStr = remark_et.getText().toString().trim();
        if (TextUtils.isEmpty(remarkStr)) {
            ToastUtils.showToast(mContext, "请提出您的意见");
            return;
        }
        String phoneStr = phone_et.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showToast(mContext, "请填写您的联系方式");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("suggestion", remark_et.getText().toString().trim());
            // JSONObject.put with a null value removes the key, so with no uploaded photos
            // fileUrls is left out of the request.
            jsonObject.put("fileUrls", fileUrls);
            jsonObject.put("telephone", phone_et.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.summitFeedback, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject result, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(mContext);
                if (result.optBoolean("success")) {
                    String TMsg = result.optString("returnMsg");
                    if (TextUtils.isEmpty(TMsg)) {
                        ToastUtils.showToast(mContext, "提交成功，感谢您的反馈");
                    } else {
                        ToastUtils.showToast(mContext, TMsg);
                    }
                    // On success the screen finishes 1000 ms later; on failure it stays open so
                    // the user can submit again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    String TMsg = result.optString("returnMsg");
                    if (TextUtils.isEmpty(TMsg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, TMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable ex, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    //拼接附件字符串
    private void appendPartImgStr(String fileUuid) {
        // Each id gets a trailing semicolon; e.g. ids "a" then "b" give "a;b;".
        fileUrls = (fileUrls == null ? "" : fileUrls) + fileUuid + ";";
    }
}
