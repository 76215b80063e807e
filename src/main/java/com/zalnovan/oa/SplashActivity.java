/*
 * Shows a splash screen for three seconds while it refreshes the cached splash picture settings
 * and the update information from the server, then opens the main or login screen. onCreate starts
 * SkipTimerCount, fires both requests, loads the last cached picture into imageview_ad and copies
 * push extras from the launching intent into the string fields. The wait ends with whichever comes
 * first: the timer finishing, a tap on the skip text or a tap on the picture. Each of these calls
 * one of the two gotoNext overloads. Both forward those fields to MainActivity when the user is
 * logged in, and both finish this screen.
 */
package com.zalnovan.oa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.AppImageUrl;
import com.zalnovan.oa.bean.UpdateContent;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.ui.LoginActivity;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.utils.AppStatusUtil;
import com.zalnovan.oa.utils.DetectTool;
import com.zalnovan.oa.utils.DisplayUtil;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.SharedPref;
import com.zalnovan.oa.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Map;

import org.json.JSONObject;

/**
 * 欢迎界面
 */

public class SplashActivity extends BaseActivity {

    // 开屏页倒计时时间
    public static final int delayTime = 3 * 1000;
    ViewGroup container;
    TextView spikTv;

    /**
     * Push-payload fields filled by initData from the launching intent; each stays "" when its
     * extra is missing or empty, and gotoNext forwards all eight together only when bizType is
     * non-empty.
     */
    String bizType = ""; //业务状态
    String date = "";
    String id = "";
    String type = "";
    String documentId = "";
    String signatureId = "";
    String annuncementId = "";
    String documentNotifyId = "";

    ImageView imageview_ad;
    /**
     * Read once from SharedPref at the start of onCreate, so a new value saved by getAppImageUrl's
     * callback only takes effect on a later launch.
     */
    String adH5Url;
    /**
     * Counts down 3000 ms in 1000 ms steps; only onFinish does anything, and both manual exits
     * cancel it first so the next screen is not started a second time.
     */
    private final SkipTimerCount timer = new SkipTimerCount(delayTime, 1000);

    private class SkipTimerCount extends CountDownTimer {
        public SkipTimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // A delay of 0 still goes through a Handler post, so the switch happens on a later
            // pass of the main loop rather than inside the timer callback.
            gotoNext(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adH5Url = SharedPref.getString("adH5Url");

        AppStatusUtil.getInstance().setAppStatus(2);
        setContentView(R.layout.activity_splash);
        container = (ViewGroup) this.findViewById(R.id.container);
        spikTv = (TextView) this.findViewById(R.id.splash_skip);
        imageview_ad = (ImageView) this.findViewById(R.id.imageview_ad);
        imageview_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when no ad link is cached, and the countdown then keeps
                // running.
                if (!TextUtils.isEmpty(adH5Url)) {
                    // Cancelling first stops onFinish from calling gotoNext again after this
                    // screen has already moved on.
                    timer.cancel();
                    gotoNext(adH5Url);
                }
            }
        });
        spikTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                gotoNext(0);
            }
        });
        // The timer and both requests start before initData, which still works: onFinish and the
        // click listeners run on the main thread only after onCreate returns, so the intent fields
        // are filled before any gotoNext reads them.
        timer.start();
        getAppImageUrl();
        // Shows whatever picUrl holds at this moment, normally the value saved on an earlier
        // launch; the picture fades in with alpha_in and is fully disk-cached.
        Glide
                .with(this)
                .load(SharedPref.getString("picUrl"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.alpha_in)
                .into(imageview_ad);
        checkUpdate();
        initData();
    }

    /**
     * Posts the screen width and height to loadAppOpenPic without a token and caches the returned
     * picUrl and adH5Url for later launches; it never changes the picture already on screen.
     */
    private void getAppImageUrl() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("width", DisplayUtil.getResolutionX(this));
            jsonObject.put("height", DisplayUtil.getResolutionY(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteService.getInstance().postJWithoutToken(URL.loadAppOpenPic, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject json, Map<String, Object> t) {
                boolean success = json.optBoolean("success");
                if (success) {
                    // Each value is stored only when non-empty, so an empty or missing one from
                    // the server keeps the previously cached value instead of clearing it.
                    final AppImageUrl appImageUrl = JsonParser.parseObject(json.optString("data"), AppImageUrl.class);
                    if (appImageUrl != null) {
                        if (!TextUtils.isEmpty(appImageUrl.getPicUrl())) {
                            SharedPref.setString("picUrl", appImageUrl.getPicUrl());
                        }

                        if (!TextUtils.isEmpty(appImageUrl.getAdH5Url())) {
                            SharedPref.setString("adH5Url", appImageUrl.getAdH5Url());
                        }
                    }
                }
            }
            @Override
            public void Fail(Throwable e, Map<String, Object> t) {
                Log.e("###", "###");
            }
        });
    }

    private void getSplashImage() {
        //读取图片并变成Bitmap类型
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(Environment.getExternalStorageDirectory() + "/zalnovan/Splash"));
            //背景设置成保存的开屏图片
            getWindow().getDecorView().setBackground(new BitmapDrawable(bitmap));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void saveImageToPhotos(String imagePath) {
        Bitmap bmp = null;
        try {
            // 创建URL对象
            java.net.URL url = new java.net.URL(imagePath);
            // 创建HttpURLConnection对象
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            // 获取输入流，并转解码
            InputStream is = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(is);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //创建保存目录
        File file = new File(Environment.getExternalStorageDirectory(), "zalnovan");
        if (!file.exists()) {
            file.mkdir();
        }
        File splashFile = new File(file, "Splash");
        try {
            FileOutputStream fos = new FileOutputStream(splashFile);
            //将获取的图片写入
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies each extra only when it is present and non-empty; for a launch without push data
     * bizType stays "", and gotoNext then attaches no extras.
     */
    private void initData() {
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("bizType"))) {
            bizType = intent.getStringExtra("bizType");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("date"))) {
            date = intent.getStringExtra("date");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            id = intent.getStringExtra("id");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("documentId"))) {
            documentId = intent.getStringExtra("documentId");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("annuncementId"))) {
            annuncementId = intent.getStringExtra("annuncementId");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("type"))) {
            type = intent.getStringExtra("type");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("signatureId"))) {
            signatureId = intent.getStringExtra("signatureId");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("documentNotifyId"))) {
            documentNotifyId = intent.getStringExtra("documentNotifyId");
        }
    }

    /**
     * Posts the installed versionCode without a token; on success the parsed data, which may be
     * null, goes to updateUpdateInfo, and failures are only logged.
     */
    private void checkUpdate() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versionCode", DetectTool.getVersionCode(this));
        }catch (Exception e){
            e.printStackTrace();
        }
        RemoteService.getInstance().postJWithoutToken(URL.checkUpdate, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject json, Map<String, Object> t) {
                boolean success = json.optBoolean("success");
                if (success){
                    UpdateContent updateContent = JsonParser.parseObject(json.optString("data"), UpdateContent.class);
                    updateUpdateInfo(updateContent);
                }
            }

            @Override
            public void Fail(Throwable e, Map<String, Object> t) {
                Log.e("###", "###");
            }
        });
    }

    /**
     * Publishes the update info through AppContext, where UpdateService reads the download URL. It
     * also raises the show_update flag when the server's version differs from the last one seen.
     */
    private void updateUpdateInfo(UpdateContent updateContent){
        if (updateContent != null){
            AppContext.getInstance().setUpdateInfo(updateContent);
            int latestVersionCode = SharedPref.getInt("latest_version_code");
            // Example: a stored 5 and a server 6 sets show_update and stores 6; on the next launch
            // the server still says 6, so the flag is left as it is, since this method never
            // clears it.
            if (updateContent.getNewVersionCode() != latestVersionCode){
                SharedPref.setBoolean("show_update", true);
            }
            SharedPref.setInt("latest_version_code", updateContent.getNewVersionCode());
        }
    }

    /**
     * Logged-in users go to MainActivity and others to LoginActivity; the payload from initData is
     * attached only when bizType is non-empty, and the login path drops it.
     */
    private void gotoNext(int delay) {
        // new Handler() binds to the looper of the calling thread, which here is the main thread
        // because both callers run there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isLogin()) {
                    Intent mainIntent = new Intent(mContext, MainActivity.class);
                    if (!TextUtils.isEmpty(bizType)) {
                        mainIntent.putExtra("bizType", bizType);
                        mainIntent.putExtra("date", date);
                        mainIntent.putExtra("id", id);
                        mainIntent.putExtra("documentId", documentId);
                        mainIntent.putExtra("annuncementId", annuncementId);
                        mainIntent.putExtra("type", type);
                        mainIntent.putExtra("signatureId", signatureId);
                        mainIntent.putExtra("documentNotifyId", documentNotifyId);
                    }
                    startActivity(mainIntent);
                } else {
                    Intent mainIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(mainIntent);
                }
                // Finishing after startActivity removes the splash from the back stack, so
                // pressing back on the next screen does not return here.
                SplashActivity.this.finish();
            }
        }, delay);

    }

    /**
     * Ad-tap variant that runs at once instead of posting. On the logged-in path it also passes
     * the cached ad link as adUrl, while a user who is not logged in reaches LoginActivity without
     * it.
     */
    private void gotoNext(String url) {
        if (Utils.isLogin()) {
            Intent mainIntent = new Intent(mContext, MainActivity.class);
            if (!TextUtils.isEmpty(bizType)) {
                mainIntent.putExtra("bizType", bizType);
                mainIntent.putExtra("date", date);
                mainIntent.putExtra("id", id);
                mainIntent.putExtra("documentId", documentId);
                mainIntent.putExtra("annuncementId", annuncementId);
                mainIntent.putExtra("type", type);
                mainIntent.putExtra("signatureId", signatureId);
                mainIntent.putExtra("documentNotifyId", documentNotifyId);
            }
            mainIntent.putExtra("adUrl", url);
            startActivity(mainIntent);
        } else {
            Intent mainIntent = new Intent(mContext, LoginActivity.class);
            startActivity(mainIntent);
        }
        SplashActivity.this.finish();
    }

    /**
     * 开屏页禁止返回按钮
     */
    @Override
    public void onBackPressed() {
    }
}
