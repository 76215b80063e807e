/*
 * Shows the app version and handles the about screen's buttons: a tagged jump, a version check,
 * back, and opening the service agreement in a web view. The version check runs from checkVersion
 * to versionHandler(), which sends a request only when Utils.isFastClick returns false.
 * verHandlerReq then posts the installed version code, and versionHandler(UpdateContent) stores
 * the server's update info and chooses between a forced update dialog, an optional one, or a
 * message that the app is current.
 */
package com.zalnovan.oa.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.UpdateContent;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.ui.common.WebViewActivity;
import com.zalnovan.oa.utils.DetectTool;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.SharedPref;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.UpdateManager;
import com.zalnovan.oa.utils.Utils;

import java.util.Map;

import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_about);
        init();
    }

    private void init() {
        TextView title_view= (TextView) findViewById(R.id.include_actionbar_label);
        title_view.setText(R.string.user_center_about);
        TextView versionTv = (TextView) findViewById(R.id.layout_user_setting_about_version);
        String versionName = DetectTool.getVersionName(this);
        // A version name containing "Debug" also shows the version code, e.g. code 12 gives "V
        // <name> (12)"; other names show alone.
        if (versionName.contains("Debug")) {
            versionTv.setText("V " + DetectTool.getVersionName(this) + " (" + DetectTool.getVersionCode(this) + ")");
        } else {
            versionTv.setText("V " + DetectTool.getVersionName(this));
        }
    }

    public void jumpHandler(View v) {
        // Only the tag "profile" starts an activity; other tags do nothing.
        String tag = v.getTag().toString();
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (tag.equals("profile")) {
            startActivity(new Intent(this, ZalnoVanIntroductActivity.class));
        }
    }

    /**
     * 检查版本
     *
     * @param v
     */
    public void checkVersion(View v) {
        versionHandler();
    }

    private void versionHandler() {
        // The request is sent only when Utils.isFastClick returns false.
        if (!Utils.isFastClick()) {
            verHandlerReq();
        }
    }

    private void verHandlerReq() {
        //做请求
        JSONObject jsonObject = new JSONObject();
        try {
            // The installed version code is the only field sent.
            jsonObject.put("versionCode", DetectTool.getVersionCode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteService.getInstance().postJ(URL.checkUpdate, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject result, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(AboutUsActivity.this.mContext);
                boolean Tsuccess = result.optBoolean("success");
                if (Tsuccess) {
                    // The data string is parsed into UpdateContent; a null result makes
                    // versionHandler do nothing.
                    UpdateContent updateContent = JsonParser.parseObject(result.optString("data"), UpdateContent.class);
                    versionHandler(updateContent);
                } else {
                    String TMsg = result.optString("returnMsg");
                    if (TextUtils.isEmpty(TMsg)) {
                        ToastUtils.showToast(mContext, "网络出错，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, TMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable ex, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(AboutUsActivity.this.mContext);
                ToastUtils.showToast(mContext, "网络出错，请稍后重试");
            }
        });
    }

    /**
     * Stores the update info app-wide and the latest code in shared preferences even when no newer
     * version exists, then offers an update only when the new code exceeds the installed one.
     * Example: new 15 over installed 14 shows a dialog; 14 over 14 shows the up-to-date toast.
     */
    private void versionHandler(UpdateContent updateContent) {
        if (updateContent != null) {
            AppContext.getInstance().setUpdateInfo(updateContent);
            SharedPref.setInt("latest_version_code", updateContent.getNewVersionCode());
            if (updateContent.getNewVersionCode() > UpdateManager.getVersionCode(this)) {
                // The force flag is read back from AppContext, which holds this same content, and
                // becomes the first UpdateManager argument.
                if (AppContext.getInstance().getUpdateInfo().isForceVersion()) {
                    new UpdateManager(true, false).showUpdateDialog(mContext);
                } else {
                    new UpdateManager(false, false).showUpdateDialog(mContext);
                }
            } else {
                Toast.makeText(mContext, R.string.version_latest_news, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void backHandler(View v) {
        finish();
    }

    public void goToProtocol(View v) {
        // Opens the service agreement page in the in-app web view with a title bar.
        WebViewActivity.GoToWebViewWithBarActivity(this, "https://app.example/h5/law.html", true, "服务协议", false, null, null, null, null);
    }
}
