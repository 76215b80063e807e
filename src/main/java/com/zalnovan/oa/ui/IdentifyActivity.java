/*
 * Collects an identity-verification form and submits it to the server. The form holds a name, a
 * gender toggle, an ID number, an industry, a city and photos of both sides of an ID card. Each
 * card photo is picked or taken through TakePhoto with crop and compression, previewed, and
 * uploaded as Base64. The returned URL is stored in SharedPref under the front or back key that
 * previewType selects, and the click handler sets previewType before the picker opens. onConfirm
 * reads those stored URLs back, so uploaded photos persist across activity restarts until a
 * successful submit clears them.
 */
package com.zalnovan.oa.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.Industry;
import com.zalnovan.oa.bean.http.IndustryData;
import com.zalnovan.oa.http.HttpHelper;
import com.zalnovan.oa.http.HttpJsonCallback;
import com.zalnovan.oa.ui.dialog.IndustryDialogFragment;
import com.zalnovan.oa.utils.FileUtils;
import com.zalnovan.oa.utils.ImageCache;
import com.zalnovan.oa.utils.SharedPref;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives TakePhoto results through TakeResultListener and performs the permission check for
 * TakePhoto calls through InvokeListener.
 */
public class IdentifyActivity extends BaseActivity implements
        TakePhoto.TakeResultListener, InvokeListener {
    EditText nameEdit;
    ImageButton sexBtn;
    EditText idCardEdit;
    View workLayout;
    TextView workText;
    View cityLayout;
    TextView cityText;
    ImageView frontImage;
    ImageView backImage;
    Button confirmBtn;


    private static final int CODE_REQUEST_TAKE_PHOTO = 1010;
    private static final int CODE_REQUEST_CLIP_KITKAT = 1020;
    private static final int CODE_REQUEST_CLIP_PHOTO = 1030;
    /**
     * Of the request codes, only this one is checked in onActivityResult, where it keeps city-pick
     * results away from TakePhoto.
     */
    private static final int CODE_REQUEST_PICK_CITY = 1040;

    /**
     * These keys hold the server URLs of the uploaded card images in SharedPref. onConfirm sends
     * them, and a successful submit resets them to empty.
     */
    final String KEY_FRONT_URL = "key_front_url";
    final String KEY_BACK_URL = "key_back_url";

    /**
     * Set once the user taps the industry row while the list is still empty. After that, a
     * successful fetch opens the dialog and a failed fetch shows the error.
     */
    private boolean showIndustry;

    private Industry mIndustry;

    final int TYPE_CARD_FRONT = 10;
    final int TYPE_CARD_BACK = 20;
    /**
     * Shared state that says which side is being captured. It is set on click and read later in
     * takeSuccess and in the upload callback, so it must not change between picking and the upload
     * result.
     */
    int previewType = TYPE_CARD_FRONT;


    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    /**
     * Stays -1 until a city result supplies an id, and -1 is also the default when that result
     * lacks the extra.
     */
    int cityId = -1;

    private ArrayList<Industry> mIndustries = new ArrayList<>();
    private String imgUri = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates the proxied TakePhoto before anything else runs, so the takePhoto field is
        // non-null when showBottomDialog reads it directly. This call also hands the saved state
        // to TakePhoto.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);
        init();
        // A silent prefetch: showIndustry is still false here, so a failure shows no toast and a
        // success opens no dialog.
        getIndustry();
    }

    private void init() {
        nameEdit = (EditText) getView(R.id.name_edit);
        sexBtn = (ImageButton) getView(R.id.user_sex);
        sexBtn.setOnClickListener(this);
        idCardEdit = (EditText) getView(R.id.id_card_edit);
        workLayout = getView(R.id.work_layout);
        workLayout.setOnClickListener(this);
        workText = (TextView) getView(R.id.work_text);
        cityLayout = getView(R.id.city_layout);
        cityLayout.setOnClickListener(this);
        cityText = (TextView) getView(R.id.city_text);
        frontImage = (ImageView) getView(R.id.front_card);
        frontImage.setOnClickListener(this);
        backImage = (ImageView) getView(R.id.back_card);
        backImage.setOnClickListener(this);
        confirmBtn = (Button) getView(R.id.confirm);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(int viewId) {
        switch (viewId) {
            case R.id.back_card:
                previewType = TYPE_CARD_BACK;
                showBottomDialog();
                break;
            case R.id.confirm:
                onConfirm();
                break;
            case R.id.front_card:
                previewType = TYPE_CARD_FRONT;
                showBottomDialog();
                break;
            case R.id.user_sex:
                // The selected state is the only record of gender. onConfirm sends 0 when the
                // button is selected and 1 when it is not.
                sexBtn.setSelected(!sexBtn.isSelected());
                break;
            case R.id.work_layout:
                // With the list already loaded, the dialog opens at once with the current industry
                // id preselected, or an empty id if none is chosen yet. Otherwise the list is
                // fetched again and the dialog opens when the data arrives.
                if (mIndustries.size() != 0) {
                    IndustryDialogFragment dlg = IndustryDialogFragment.newInstance(mIndustries, mIndustry != null?mIndustry.IndustryId:"");
                    dlg.setOnIndustrySelectCallback(new IndustryDialogFragment.OnIndustrySelectCallback() {
                        @Override
                        public void selected(Industry industry) {
                            mIndustry = industry;
                            workText.setText(industry.IndustryName);
                        }
                    });
                    dlg.show(getSupportFragmentManager(), "tag");
                } else {
                    showIndustry = true;
                    getIndustry();
                }
                break;
            default:
                break;
        }
    }

    private void onConfirm() {
        // If any required field is empty, or either card URL has not been stored yet, the submit
        // returns silently.
        if (!checkBeforePost()) {
            return;
        }
        Utils.showLoadingDialog(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", Utils.getUserId());
        params.put("Name", nameEdit.getText().toString());
        params.put("Gender", sexBtn.isSelected() ? 0 : 1);
        params.put("IdCard", idCardEdit.getText().toString());
        params.put("IndustryId", mIndustry != null?mIndustry.IndustryId:"");
        params.put("CityId", cityId);
        params.put("CityName", cityText.getText().toString());
        params.put("IdCardFront", getFrontUrl());
        params.put("IdCardBack", getBackUrl());
        HttpHelper.post(com.zalnovan.oa.URL.server("http://203.0.113.10/Api/Account/ApplyAuth"), params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Utils.dismissLoadingDialog(mContext);
                // Any return code other than 0 leaves the stored card URLs in place, so the user
                // can resubmit without uploading the photos again.
                if (HttpHelper.getReturnRet(jsonObject) != 0) {
                    ToastUtils.showToast(mContext, "提交失败，请重新提交！");
                    return;
                }
                // Clearing both keys only after success means the next verification starts with no
                // images.
                SharedPref.setString(KEY_FRONT_URL, "");
                SharedPref.setString(KEY_BACK_URL, "");
                finish();
            }

            @Override
            public void onError(int errCode, String msg) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "提交超时，请重新提交！");
            }
        });
    }

    /**
     * Reads the image at imgUri, encodes it, and posts it. On success it deletes the local file
     * and stores the returned Content.Url as the front or back URL, depending on previewType at
     * callback time.
     */
    private void uploadImage() {
        Utils.showLoadingDialog(mContext);
        String fileContent = getBmpString();
        // getBmpString returns an empty string on any read problem, so this check covers a missing
        // path and I/O exceptions alike.
        if (TextUtils.isEmpty(fileContent)) {
            Utils.dismissLoadingDialog(mContext);
            Toast.makeText(this, "upload image fail", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", Utils.getUserId());
        params.put("Type", 1);
        params.put("FileContent", fileContent);
        HttpHelper.post(com.zalnovan.oa.URL.server("http://203.0.113.10/Api/Account/UploadPic"), params,tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Utils.dismissLoadingDialog(mContext);
                if (HttpHelper.getReturnRet(jsonObject) != 0) {
                    if (jsonObject != null) {
                        // On a rejected upload, the server's Head.Msg text is shown instead of a
                        // fixed message.
                        ToastUtils.showToast(mContext, jsonObject.optJSONObject("Head").optString("Msg"));
                    }
                    return;
                }
                ToastUtils.showToast(mContext, "上传成功！");
                Log.e(tag, "---------- imgUri = " + imgUri);
                FileUtils.deleteFile(imgUri);
                JSONObject contentObj = jsonObject.optJSONObject("Content");
                String imgUrl = contentObj.optString("Url");
                if (previewType == TYPE_CARD_FRONT) {
                    // setFrontUrl and setBackUrl ignore an empty Url, so a success response
                    // without one leaves the earlier stored URL in place.
                    setFrontUrl(imgUrl);
                } else {
                    setBackUrl(imgUrl);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "上传失败，请重新上传！");
            }
        });
    }

    /**
     * Turns imgUri into a file path and reads the whole file into a buffer sized by the file
     * length. It returns the Base64 text, in which Base64.DEFAULT inserts line breaks. An empty
     * path or any exception yields an empty string.
     */
    private String getBmpString() {
        try {
            String realPath = Uri.parse(imgUri).getPath();
            if (TextUtils.isEmpty(realPath)) {
                return "";
            }
            File file = new File(realPath);
            FileInputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            inputStream.read(buffer);
            inputStream.close();
            return Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The work and city fields are checked through their TextViews, so the industry or city counts
     * as chosen once its label has text, not once mIndustry or cityId is set.
     */
    private boolean checkBeforePost() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(idCardEdit.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(workText.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(cityText.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(getFrontUrl())) {
            return false;
        }
        if (TextUtils.isEmpty(getBackUrl())) {
            return false;
        }
        return true;
    }

    private String getFrontUrl() {
        return SharedPref.getString(KEY_FRONT_URL);
    }

    private void setFrontUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(tag, "setFrontUrl : url is null");
            return;
        }
        SharedPref.setString(KEY_FRONT_URL, url);
    }

    private String getBackUrl() {
        return SharedPref.getString(KEY_BACK_URL);
    }

    private void setBackUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(tag, "setBackUrl : url is null");
            return;
        }
        SharedPref.setString(KEY_BACK_URL, url);
    }

    /**
     * Makes a GET request with no parameters and appends the returned list to mIndustries. A
     * Head.Ret of -1 shows the server message, and a null body or a null Content stops processing
     * quietly.
     */
    private void getIndustry() {
        Map<String, Object> params = new HashMap<>();

        HttpHelper.get(com.zalnovan.oa.URL.server("http://203.0.113.10/Api/Account/GetIndustryList"), params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Gson gson = new Gson();
                IndustryData data = gson.fromJson(jsonObject.toString(), IndustryData.class);
                if (data == null) {
                    return;
                }
                if (data.getHead() != null && data.getHead().getRet() == -1) {
                    ToastUtils.showToast(IdentifyActivity.this, data.getHead().getMsg());
                    return;
                }

                if (data.Content == null) {
                    return;
                }
                // The list is appended, not replaced. The click handler only refetches when the
                // list is empty, so repeated taps after a success do not add duplicates.
                mIndustries.addAll(data.Content.List);
                if (showIndustry) {
                    // Skips showing the dialog if the activity is finishing when the asynchronous
                    // response arrives.
                    if (!isFinishing()) {
                        IndustryDialogFragment dlg = IndustryDialogFragment.newInstance(mIndustries, mIndustry != null?mIndustry.IndustryId:"");
                        dlg.setOnIndustrySelectCallback(new IndustryDialogFragment.OnIndustrySelectCallback() {
                            @Override
                            public void selected(Industry industry) {
                                mIndustry = industry;
                                workText.setText(industry.IndustryName);
                            }
                        });
                        dlg.show(getSupportFragmentManager(), "tag");
                    }
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (showIndustry) {
                    ToastUtils.showToast(IdentifyActivity.this, msg);
                }
            }
        });
    }

    /**
     * Prepares a fresh target file, named with the current time in milliseconds, under
     * rongzi/Images on external storage, and creates its folders if they are missing. It then
     * reapplies TakePhoto options and compression and shows a bottom sheet with three choices.
     */
    private void showBottomDialog() {
        File file = new File(Environment.getExternalStorageDirectory(), "/rongzi/Images/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        final Uri imageUri = Uri.fromFile(file);
        configTakePhotoOption(takePhoto);
        configCompress(getTakePhoto());
        final Dialog dlg = new Dialog(this, R.style.filter_dialog_style);
        dlg.getWindow().setGravity(Gravity.BOTTOM);
        dlg.setContentView(R.layout.filter_value_list);
        //为获取屏幕宽、高
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        // Sets the dialog to the display width so the sheet spans the whole bottom edge.
        p.width = d.getWidth();
        dlg.getWindow().setAttributes(p);
        ListView lv = (ListView) dlg.findViewById(R.id.listview);
        lv.setAdapter(new ArrayAdapter<String>(this, R.layout.filter_dialog_list_item,
                new String[]{"相册", "拍照", "取消"}));
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dlg.dismiss();
                // Index 0 is the gallery and index 1 is the camera. Index 2, cancel, only
                // dismisses the dialog, which already happened above.
                if (i == 0) {
                    onPick(imageUri);
                } else if (i == 1) {
                    onTake(imageUri);
                }
            }
        });
        if (!isFinishing()) {
            dlg.show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes or aborts the TakePhoto call that invoke saved while the permission was in the
        // WAIT state.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    private void onPick(Uri uri) {
        takePhoto.onPickFromGalleryWithCrop(uri, getCropOptions());
    }

    private void onTake(Uri uri) {
        takePhoto.onPickFromCaptureWithCrop(uri, getCropOptions());
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wraps TakePhotoImpl in a proxy so each TakePhoto call first goes through invoke for
            // the permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        ArrayList<TImage> imgs = result.getImages();
        int length = imgs.size();
        // Only the last image in the result is used. The original path feeds the cache key, the
        // preview and the upload.
        File file = new File(imgs.get(length - 1).getOriginalPath());
        imgUri = Uri.fromFile(file).toString();//把文件地址转化为URI地址
        ImageCache imageCache = AppContext.getInstance().getImageCache();
        // Evicts any bitmap cached under the same URI before loading, so the preview shows the new
        // file rather than a stale entry.
        imageCache.removeBitmap(imgUri);
        imageCache.setImageByUrl(imgUri, previewType == TYPE_CARD_FRONT ? frontImage : backImage);
        uploadImage();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.e(tag, "-------takeFail:" + msg);
    }

    @Override
    public void takeCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // City results return early and are never passed to TakePhoto. Every other request code
        // goes to TakePhoto so it can finish a gallery, camera or crop flow.
        if (requestCode == CODE_REQUEST_PICK_CITY) {
            if (data == null) {
                return;
            }
            cityId = data.getIntExtra("city_id", -1);
            String cityName = data.getStringExtra("city_name");
            if (!TextUtils.isEmpty(cityName)) {
                cityText.setText(cityName);
            }
            return;
        }
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Keeps the pending call only when the permission is still being requested, so
        // onRequestPermissionsResult can replay it.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private CropOptions getCropOptions() {
        int height = getCropHeight();
        int width = getCropWidth();
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(width).setOutputY(height);
        // Passing false means the crop is done by an external cropping app rather than TakePhoto's
        // own crop screen.
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(false);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        // The size limit is 100*1024 = 102400. The pixel cap is the larger crop side: with width
        // 720 and height 600, it comes to 720.
        int maxSize = 100*1024;
        int width = getCropWidth();
        int height = getCropHeight();
        boolean showProgressBar = false;
        CompressConfig config;
        config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(true)
                .create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    /**
     * The crop size, 720 wide by 600 tall, is used both for the crop output and for the
     * compression pixel cap.
     */
    private int getCropHeight() {
        return 600;
    }

    private int getCropWidth() {
        return 720;
    }

}
