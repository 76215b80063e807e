/*
 * Builds and submits a car-use application. The user picks start and end times from a shared wheel
 * dialog, a unit from their staff structures, an optional linked travel flow fetched from the
 * server, a reason and photos. Submitting first compresses and uploads each photo; every upload
 * outcome becomes a message to UploadImageHandler, which counts replies and calls commit once all
 * have arrived, passing the semicolon-joined URLs. commit validates with passCheck and posts the
 * application, closing the screen a second after success. The photo row is rebuilt from photoList
 * by setPhotoList, with an add tile appended while fewer than max_image photos are shown.
 */
package com.zalnovan.oa.ui.car;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.base.CompressCallback;
import com.zalnovan.oa.base.CompressUtil;
import com.zalnovan.oa.base.PermissionListener;
import com.zalnovan.oa.bean.PersonalBusinessTravelFlowForCar;
import com.zalnovan.oa.bean.StaffStructManage;
import com.zalnovan.oa.bean.UserInfo;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.ui.ImageDialogActivity;
import com.zalnovan.oa.ui.dialog.ChooseFlowDialog;
import com.zalnovan.oa.ui.dialog.ChooseStructManageDialog;
import com.zalnovan.oa.utils.DateUtils;
import com.zalnovan.oa.utils.DisplayUtil;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.utils.album.OpenAlbumUtil;
import com.zalnovan.oa.utils.album.PhotoInfo;
import com.zalnovan.oa.utils.album.PhotoUtilKt;
import com.zalnovan.oa.widget.ActionSheet;
import com.zalnovan.oa.widget.CarComponentImageItemView;
import com.zalnovan.oa.widget.DateTimeWheelDialog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity built on BaseActivity, which supplies the mContext and requestRuntimePermission used
 * throughout.
 */
public class ApplyChu extends BaseActivity {

    /**
     * Scratch calendar, used only by initCalender to derive the picker range.
     */
    Calendar calendar;

    /**
     * One dialog instance serves both time buttons, so each tap re-applies the range, the initial
     * date and its own OK callback before use.
     */
    DateTimeWheelDialog dateTimeWheelDialog;
    Date startDate;
    Date endDate;

    private ImageView add_image_btn;
    private EditText start_time_et;
    private EditText end_time_et;
    private EditText reason_et;
    private EditText company_et;
    private EditText flow_et;
    private TextView title_tv;
    private TextView cancel_btn;
    private TextView commit_btn;
    private View company_btn;
    private View flow_btn;

    private ChooseStructManageDialog chooseStructManageDialog;
    private ChooseFlowDialog chooseFlowDialog;

    /**
     * Picked times kept as Date for submission; both stay null until chosen, and passCheck refuses
     * to submit while either is null.
     */
    private Date start_time;
    private Date end_time;
    /**
     * -1 means no unit chosen yet; passCheck blocks submission while it holds.
     */
    private long staffStructId = -1;
    /**
     * -1 means no linked flow; commit then leaves out staffFlowProcessId.
     */
    private long flowId = -1;

    private UserInfo userInfo;

    /**
     * Stays null until a flow query succeeds; flow_btn uses the null to decide whether to query
     * again.
     */
    private List<PersonalBusinessTravelFlowForCar> personalBusinessTravelFlowForCarList;
    /**
     * Mutated in place with clear/addAll rather than reassigned, so the album helper and the tile
     * click lambdas keep seeing the same list.
     */
    private List<PhotoInfo> photoList = new ArrayList<>();

    /**
     * Request code handed to dispatchTakePictureIntent and matched again in onActivityResult.
     */
    public static final int TAKE_PICTURE_MASK = 4352;
    public static final int PICK_PICTURE_MASK = 256;
    private ViewGroup imageLayout;
    private View.OnClickListener addImagesListener;
    /**
     * Caps the album selection and decides when checkAddImageBtnStatus stops showing the add tile.
     * It must be declared before openAlbumUtil: field initializers run in order, and a later
     * declaration would pass 0 to setSelectedSize.
     */
    private int max_image = 5;
    OpenAlbumUtil openAlbumUtil = new OpenAlbumUtil()
            .setSelectedSize(max_image);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_chu);

        // Fetched without the dialog, so a single available flow is filled in automatically.
        queryPersonalBusinessTravelFlowList(false);
        initHeader();
        // Sets up the dialog and date range that both time buttons rely on.
        initCalender();

        add_image_btn = findViewById(R.id.add_image_btn);
        imageLayout = findViewById(R.id.image_layout);
        userInfo = AppContext.getInstance().getCurrentUser();
        title_tv = findViewById(R.id.title_tv);
        start_time_et = findViewById(R.id.start_time_et);
        end_time_et = findViewById(R.id.end_time_et);
        reason_et = findViewById(R.id.reason_et);
        cancel_btn = findViewById(R.id.cancel_btn);
        commit_btn = findViewById(R.id.commit_btn);

        // User info without staff structures is fetched again; the single-unit auto-fill below
        // reads userInfo only once, so it only sees what userInfo holds at that moment.
        if (userInfo == null || userInfo.getStaffStructManages() == null || userInfo.getStaffStructManages().size() == 0) {
            getUserInfo();
        }

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyChu.this.finish();
            }
        });

        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the photo uploads first; commit runs only after every photo has
                // reported back.
                uploadImages();
            }
        });

        findViewById(R.id.start_time_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTimeWheelDialog.show();
                dateTimeWheelDialog.configShowUI(4);
                dateTimeWheelDialog.setDateArea(startDate, endDate, true);
                // The wheel opens on the previous choice, or on the current moment when nothing
                // has been picked.
                dateTimeWheelDialog.updateSelectedDate(start_time == null ? new Date() : start_time);
                dateTimeWheelDialog.setOKButton("确定", new DateTimeWheelDialog.OnClickCallBack() {
                    @Override
                    public boolean callBack(View view, @NonNull Date selectedDate) {

                        // Display format only; start_time keeps the Date, which commit formats
                        // differently for the server.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                        start_time = selectedDate;
                        format.format(selectedDate);

                        start_time_et.setText(format.format(selectedDate));

                        return false;
                    }
                });
                dateTimeWheelDialog.setCancelButton("取消", null);
            }
        });

        findViewById(R.id.end_time_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTimeWheelDialog.show();
                dateTimeWheelDialog.configShowUI(4);
                dateTimeWheelDialog.setDateArea(startDate, endDate, true);
                // Same configuration as the start picker, but the OK callback writes end_time and
                // end_time_et.
                dateTimeWheelDialog.updateSelectedDate(end_time == null ? new Date() : end_time);
                dateTimeWheelDialog.setOKButton("确定", new DateTimeWheelDialog.OnClickCallBack() {
                    @Override
                    public boolean callBack(View view, @NonNull Date selectedDate) {

                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

                        end_time = selectedDate;
                        end_time_et.setText(format.format(selectedDate));

                        return false;
                    }
                });
                dateTimeWheelDialog.setCancelButton("取消", null);
            }
        });

        company_btn = findViewById(R.id.company_btn);
        company_et = findViewById(R.id.company_et);

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // The title joins the fixed prefix, the user's name and today's date in yyyy-MM-dd
            // form.
            title_tv.setText("出差/外出流程" + userInfo.getName() + format.format(new Date()));

            TextView name_tv = findViewById(R.id.name_tv);
            name_tv.setText(userInfo.getName());
        }

        // With exactly one structure the unit is preset and company_btn gets no listener, so it
        // cannot be changed. With none or several the chooser opens; with none,
        // showStructManageDialog does nothing.
        if (userInfo != null && userInfo.getStaffStructManages() != null && userInfo.getStaffStructManages().size() == 1) {
            staffStructId = userInfo.getStaffStructManages().get(0).getStructManageId();
            company_et.setText(userInfo.getStaffStructManages().get(0).getStructName());

        } else {
            company_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStructManageDialog();
                }
            });
        }

        flow_et = findViewById(R.id.flow_et);
        flow_btn = findViewById(R.id.flow_btn);
        flow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list means the first query has not succeeded, so it is repeated with
                // showDialog set to open the chooser when data arrives. An empty parsed list is
                // not null and leads to the no-flow toast instead.
                if (personalBusinessTravelFlowForCarList == null) {
                    queryPersonalBusinessTravelFlowList(true);
                } else {
                    showChooseFlowDialog();
                }
            }
        });

        addImagesListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet.createBuilder(ApplyChu.this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("打开相册", "拍照")
                        .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the album, index 1 the camera, matching the order of the
                        // button titles.
                        switch (index) {
                            case 0:
                                openAlbumUtil.open(ApplyChu.this, photoList).subscribe(new Consumer<List<PhotoInfo>>() {
                                    @Override
                                    public void accept(List<PhotoInfo> list) throws Exception {

                                        // The album returns the whole selection, so it replaces
                                        // the list rather than adding to it, then the row is
                                        // rebuilt.
                                        photoList.clear();
                                        photoList.addAll(list);
                                        setPhotoList();
                                    }
                                });
                                break;
                            case 1:
                                // The camera needs runtime permission; a denial does nothing. A
                                // granted capture returns through onActivityResult with
                                // TAKE_PICTURE_MASK.
                                requestRuntimePermission(ApplyChu.this, new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        openAlbumUtil.dispatchTakePictureIntent(ApplyChu.this, TAKE_PICTURE_MASK);
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermission) {

                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                }).show();
            }
        };

        // The same listener is attached to the add tile created in checkAddImageBtnStatus.
        add_image_btn.setOnClickListener(addImagesListener);
    }

    /**
     * showDialog opens the chooser after a successful load; the startup call passes false.
     */
    private void queryPersonalBusinessTravelFlowList(final boolean showDialog) {
        RemoteService.getInstance().postJ(URL.queryPersonalBusinessTravelFlowList, new JSONObject(), new OutUseCallback() {
            @Override
            public void Success(JSONObject data, Map<String, Object> tag) {
                boolean flag = data.optBoolean("success");
                if (flag) {
                    personalBusinessTravelFlowForCarList = JsonParser.parseArray(data.optString("data"), PersonalBusinessTravelFlowForCar.class);

                    // Only a single flow is auto-selected; with several, flow_et stays empty and
                    // flowId stays -1 until the user picks one.
                    if (personalBusinessTravelFlowForCarList != null && personalBusinessTravelFlowForCarList.size() == 1) {
                        flow_et.setText(personalBusinessTravelFlowForCarList.get(0).getFlowTitle());
                        flowId = personalBusinessTravelFlowForCarList.get(0).getId();
                    }
                    if (showDialog) {
                        showChooseFlowDialog();
                    }

                } else {
                    // Shows the server's returnMsg when present, otherwise a generic network
                    // error.
                    String returnMsg = data.optString("returnMsg");
                    if (TextUtils.isEmpty(returnMsg)) {
                        ToastUtils.showToast(ApplyChu.this, "网络请求出错，请退出重试");
                    } else {
                        ToastUtils.showToast(ApplyChu.this, returnMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable ex, Map<String, Object> tag) {
                ToastUtils.showToast(mContext, "网络请求出错，请退出重试");
            }
        });
    }

    private void initHeader() {
        TextView headerTitle = (TextView) findViewById(R.id.include_actionbar_label);
        headerTitle.setText("新增用车申请");
    }

    private void initCalender() {

        calendar = Calendar.getInstance();
        // The selectable range starts at the moment the screen opens.
        startDate = calendar.getTime();

        calendar = Calendar.getInstance();
        // Only the year field is changed, so the end bound keeps the current month, day and time
        // in a fixed later year.
        calendar.set(Calendar.YEAR, 2029);
        endDate = calendar.getTime();

        dateTimeWheelDialog = new DateTimeWheelDialog(this);
    }

    private void commit() {
        // If passCheck fails after photos were uploaded, nothing is posted; the handler already
        // counts as finished, so the next tap uploads every photo again.
        if (passCheck()) {
            JSONObject params = new JSONObject();
            try {
                // Times go out as yyyy-MM-dd HH:mm:ss, so a start picked at 9:05 is sent with the
                // time part 09:05:00.
                params.put("carStartTime", DateUtils.formatDate(start_time, "yyyy-MM-dd HH:mm:ss"));
                params.put("carEndTime", DateUtils.formatDate(end_time, "yyyy-MM-dd HH:mm:ss"));
                params.put("staffStructId", staffStructId);
                params.put("addition", reason_et.getText().toString().trim());
                // "" when there were no photos, otherwise URLs each followed by a semicolon, such
                // as "a;b;".
                params.put("fileUrls", fileUrls);
                if (flowId != -1) {
                    params.put("staffFlowProcessId", flowId);
                }

            } catch (Exception e) {
                // A failed put is only printed; the request still posts with the fields set so
                // far.
                e.printStackTrace();
            }

            // Dismissed again in both the success and the failure callback.
            Utils.showLoadingDialog(mContext);
            RemoteService.getInstance().postJ(URL.createCarApply, params, new OutUseCallback() {
                @Override
                public void Success(JSONObject data, Map<String, Object> tag) {
                    Utils.dismissLoadingDialog(mContext);

                    boolean flag = data.optBoolean("success");
                    if (flag) {
                        ToastUtils.showToast(mContext, "用车申请成功");
                        // The screen closes one second later, leaving the success toast visible
                        // first.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ApplyChu.this.finish();
                            }
                        }, 1000);
                    } else {
                        String msg = data.optString("returnMsg");
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                        } else {
                            ToastUtils.showToast(mContext, msg);
                        }
                    }
                }

                @Override
                public void Fail(Throwable ex, Map<String, Object> tag) {
                    Utils.dismissLoadingDialog(mContext);
                    ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                }
            });
        }
    }


    private void showStructManageDialog() {
        if (userInfo != null && userInfo.getStaffStructManages() != null && userInfo.getStaffStructManages().size() > 0) {
            // Positions from the dialog index into the same structure list passed in here.
            chooseStructManageDialog = new ChooseStructManageDialog(this, userInfo.getStaffStructManages(), new ChooseStructManageDialog.ClickInterface() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    staffStructId = userInfo.getStaffStructManages().get(position).getStructManageId();
                    company_et.setText(userInfo.getStaffStructManages().get(position).getStructName());
                    chooseStructManageDialog.close();
                }
            });
        }
    }

    private void showChooseFlowDialog() {
        if (personalBusinessTravelFlowForCarList != null && personalBusinessTravelFlowForCarList.size() > 0) {
            chooseFlowDialog = new ChooseFlowDialog(this, personalBusinessTravelFlowForCarList, new ChooseFlowDialog.ClickInterface() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An entry whose id is -1 clears flow_et, and commit then omits the flow id.
                    flowId = personalBusinessTravelFlowForCarList.get(position).getId();
                    if (flowId == -1) {
                        flow_et.setText("");
                    } else {
                        flow_et.setText(personalBusinessTravelFlowForCarList.get(position).getFlowTitle());
                    }

                    chooseFlowDialog.close();
                }
            });
        } else {
            // Shown when the list loaded but is empty.
            ToastUtils.showToast(this, "您还没有可关联出差流程");
        }

    }

    /**
     * Checks run in order (start, end, unit, then ordering), and only the first failure is
     * toasted. Equal times fail too: a 9:00 start with a 9:00 end is rejected by the <= test.
     */
    private boolean passCheck() {
        if (start_time == null) {
            ToastUtils.showToast(this, "请选择开始时间");
            return false;
        }

        if (end_time == null) {
            ToastUtils.showToast(this, "请选择结束时间");
            return false;
        }

        if (staffStructId == -1) {
            ToastUtils.showToast(this, "请选择所属单位");
            return false;
        }

        if (end_time.getTime() <= start_time.getTime()) {
            ToastUtils.showToast(this, "开始时间不能晚于结束时间");
            return false;
        }

        return true;
    }

    /**
     * 获取当前用户信息
     */
    private void getUserInfo() {
        // Only a successful reply with a parseable user replaces both the app-wide user and this
        // screen's copy; other replies change nothing.
        RemoteService.getInstance().postJ(URL.queryMyself,
                new JSONObject(),
                new OutUseCallback() {
                    @Override
                    public void Success(JSONObject data, Map<String, Object> tag) {
                        boolean result = data.optBoolean("success");
                        final UserInfo userInfo = JsonParser.parseObject(data.optString("data"), UserInfo.class);

                        if (result && userInfo != null) {
                            AppContext.getInstance().setUser(userInfo);

                            ApplyChu.this.userInfo = userInfo;

                        }
                    }

                    @Override
                    public void Fail(Throwable ex, Map<String, Object> tag) {
                        ToastUtils.showToast(mContext, "网络请求出错，请退出重试");
                    }
                });
    }

    /**
     * Replaced on each submission that gets past the guard in uploadImages; uploadSuccess and
     * uploadFailure send to whichever instance is current.
     */
    private UploadImageHandler uploadImageHandler;
    /**
     * Accumulator for uploaded URLs, reset per submission and read by commit.
     */
    private String fileUrls;

    private void uploadImages() {
        // A submit tapped while the last one's photos are still uploading is ignored, so their late
        // results cannot count towards a new handler and commit early or twice.
        if (uploadImageHandler != null && uploadImageHandler.count < uploadImageHandler.total) {
            return;
        }
        // Created on the thread handling the click, so its messages are processed one at a time
        // there and count needs no locking.
        uploadImageHandler = new UploadImageHandler();
        uploadImageHandler.total = 0;
        uploadImageHandler.count = 0;
        fileUrls = "";
        // No photos means nothing to wait for, so commit runs at once with an empty fileUrls.
        if (photoList == null || photoList.isEmpty()) {
            commit();
            return;
        }
        // total is set before any compression starts, so an early reply cannot make count equal
        // total too soon.
        uploadImageHandler.total = uploadImageHandler.total + photoList.size();
        for (int i = 0; i < photoList.size(); i++) {
            compressImage(photoList.get(i).getPhotoPath());
        }
    }

    /**
     * Collects one message per photo, whether it uploaded or failed, and triggers commit when the
     * last one arrives.
     */
    public class UploadImageHandler extends Handler {
        private int count;
        private int total;

        @Override
        public void handleMessage(Message msg) {
            // Failures are counted too, so a bad photo does not stall submission; it is simply
            // missing from fileUrls. With three photos and one failing, the third message makes
            // count 3 equal total 3, and commit posts two URLs.
            count++;
            if (msg.what == 1) {
                appendPartImgStr(msg.obj.toString());
            }

            if (isUploadFinish()) {
                commit();
            }
        }

        private boolean isUploadFinish() {
            // Exact equality makes commit fire once, on the reply that brings count up to total.
            return count == total;
        }
    }

    private void appendPartImgStr(String url) {
        // Every URL gets a trailing separator: "u1;" becomes "u1;u2;" after a second upload.
        fileUrls += url + ";";
    }

    /**
     * Rebuilds the whole row from photoList: one tile per photo, then an add tile if room remains.
     * An empty or null list takes the else branch and leaves only the add tile.
     */
    public void setPhotoList() {
        if (photoList != null && photoList.size() > 0) {
            imageLayout.removeAllViews();
            for (int i = 0; i < photoList.size(); i++) {
                PhotoInfo info = photoList.get(i);
                CarComponentImageItemView view = new CarComponentImageItemView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are 3dp left, 10dp right and 15dp bottom, matching the add tile in
                // checkAddImageBtnStatus.
                params.setMargins(DisplayUtil.dip2px(this, 3), 0, DisplayUtil.dip2px(this, 10), DisplayUtil.dip2px(this, 15));
                view.setLayoutParams(params);
                view.setDeleteBtnOnClickListener(v -> {
                    // Deleting removes the tile and the list entry by path, then re-checks whether
                    // an add tile is needed now that a slot is free.
                    imageLayout.removeView(view);
                    removeImage(info.getPhotoPath());
                    checkAddImageBtnStatus(imageLayout);
                });
                imageLayout.addView(view);
                ImageView imageView = view.getSourceIv();
                Utils.displayImage(ApplyChu.this, info.getPhotoPath(), imageView);
                // Looks the photo up at tap time, so a deletion before it does not shift the index.
                view.setOnClickListener(v -> {
                    GoImageDetail(photoList.indexOf(info));
                });
            }
            checkAddImageBtnStatus(imageLayout);
        } else {
            photoList.clear();
            imageLayout.removeAllViews();
            checkAddImageBtnStatus(imageLayout);
        }
    }

    private void compressImage(String imageUrl) {
        File imageFile = new File(imageUrl);
        // A missing file is reported as a failure, so the handler's count still reaches total.
        if (imageFile.exists()) {
            CompressUtil.compressWithFile(imageFile, new CompressCallback() {
                @Override
                public void onSuccess(File file) {
                    // Only a successfully compressed copy is uploaded, not the original file.
                    uploadImage(file);
                }

                @Override
                public void onError(Throwable error) {
                    uploadFailure();
                    error.printStackTrace();
                }
            }, ApplyChu.this);
        } else {
            uploadFailure();
        }
    }

    private void uploadImage(File file) {

        RemoteService.getInstance().postFile(URL.upload, file, new OutUseCallback() {
            @Override
            public void Success(JSONObject data, Map<String, Object> tag) {
                // Takes the first entry of the response's "data" array as the uploaded file's URL;
                // an error reply without it counts as a failed photo.
                JSONArray list = data.optJSONArray("data");
                if (list == null) {
                    uploadFailure();
                    return;
                }
                // optString on an empty array yields "", which is still reported as a success and
                // appended as a bare separator.
                String result = list.optString(0);
                uploadSuccess(result);
                Log.e("###", "###");
            }

            @Override
            public void Fail(Throwable ex, Map<String, Object> tag) {
                uploadFailure();
                Log.e("###", "###");
            }
        });
    }

    private void uploadSuccess(String partImgStr) {
        // what=1 marks a success and carries the URL in obj; handleMessage appends only these.
        Message message = new Message();
        message.what = 1;
        message.obj = partImgStr;
        // Network callbacks are routed through the handler, so counting happens on its thread
        // whatever thread delivered the reply.
        uploadImageHandler.sendMessage(message);
    }


    private void uploadFailure() {
        Message message = new Message();
        // what=0 carries no payload; it only advances the count.
        message.what = 0;
        uploadImageHandler.sendMessage(message);
    }

    /**
     * Filters by path into a new list and refills photoList in place, so any duplicate entries
     * with that path are removed together.
     */
    private void removeImage(String path) {
        List<PhotoInfo> newList = new ArrayList<>();
        for (PhotoInfo info : photoList) {
            if (!path.equals(info.getPhotoPath())) {
                newList.add(info);
            }
        }
        photoList.clear();
        photoList.addAll(newList);
    }

    /**
     * Sends every photo path plus the tapped index to the viewer; if the photo is no longer
     * listed, indexOf has passed -1.
     */
    private void GoImageDetail(int position) {
        if (photoList != null) {

            Intent intent = new Intent(this, ImageDialogActivity.class);
            ArrayList<String> temp_list = new ArrayList<String>();

            for (PhotoInfo info : this.photoList) {
                temp_list.add(info.getPhotoPath());
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("URL", temp_list);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Adds the add tile only while there is room and the child count equals the photo count,
     * meaning no add tile exists yet. With 2 photos and 2 children one is appended; after a
     * deletion, 1 photo with 2 children (photo plus add tile) adds nothing; at max_image photos no
     * tile appears.
     */
    private void checkAddImageBtnStatus(ViewGroup imageLayout) {
        if (photoList.size() < max_image) {
            if (photoList.size() == imageLayout.getChildCount()) {
                CarComponentImageItemView view = new CarComponentImageItemView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DisplayUtil.dip2px(this, 3), 0, DisplayUtil.dip2px(this, 10), DisplayUtil.dip2px(this, 15));
                view.setLayoutParams(params);
                // The add tile hides its delete button but keeps its space, so it lines up with
                // the photo tiles.
                view.setDeleteBtnVisibility(View.INVISIBLE);
                imageLayout.addView(view);
                ImageView imageView = view.getSourceIv();
                Utils.displayImage(ApplyChu.this, R.drawable.add_pic_take_photo, imageView);
                view.setOnClickListener(addImagesListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any chooser dialog still open before the activity goes away.
        if (chooseStructManageDialog != null) {
            chooseStructManageDialog.close();
        }
        if (chooseFlowDialog != null) {
            chooseFlowDialog.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only completed camera captures are handled; album picks arrive through openAlbumUtil's
        // subscription instead.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE_MASK: {
                    // The captured file comes from PhotoUtilKt rather than the result intent; an
                    // empty path skips adding it.
                    File file = PhotoUtilKt.getCurrentFile();
                    if (TextUtils.isEmpty(file.getAbsolutePath())) {
                        return;
                    }
                    PhotoInfo info = new PhotoInfo(file.getAbsolutePath());
                    // The photo is appended to the current list, and the row is then rebuilt to
                    // show it.
                    photoList.add(info);
                    this.setPhotoList();
                    break;
                }
            }
        }
    }
}
