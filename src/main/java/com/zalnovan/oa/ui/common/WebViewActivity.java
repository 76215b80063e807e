/*
 * Shows a web page in a Tencent X5 WebView under an action bar, configured entirely by Intent
 * extras. The static launchers pack the extras, and onCreate runs pageInit, which reads them into
 * fields and then builds the views. For an announcement it also marks the notice as read. For an
 * "addition" type it asks the server for the page address, and the reply's callback loads that
 * address into webView, a field that is only assigned inside cusInit. mUrl is shared: receiveInit
 * fills it, the getAbsUrl callback may replace it, and cusInit and MyClient read it.
 */
package com.zalnovan.oa.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.ShareUtil;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.utils.WebViewInitUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 带有actionbar的webview，通过传参调用
 */

public class WebViewActivity extends BaseActivity {
    /**
     * Raw "type" extra; the value "addition" makes receiveInit fetch the page address from the
     * server instead of using the url extra.
     */
    private String type;

    /**
     * Launcher for a plain page with an action bar; title and activityId are only added when
     * non-empty, so receiveInit reads null for them otherwise.
     */
    public static void GoToWebViewWithBarActivity(Context context, String url,
                                                  boolean isShowBackBtn, String title, String activityId) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity (for example an
        // Application or Service context), otherwise startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("isShowBackBtn", isShowBackBtn);
        if (!TextUtils.isEmpty(title))
            intent.putExtra("title", title);
        if (!TextUtils.isEmpty(activityId))
            intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    /**
     * Launcher that also enables the share button; it sets no FLAG_ACTIVITY_NEW_TASK, so the
     * context passed here has to be an Activity.
     */
    public static void GoToWebViewWithBarActivity(Context context, String url,
                                                  boolean isShowBackBtn, String title, boolean isShowShareBtn,
                                                  String shareTitle, String shareContent, String shareTargetUrl,
                                                  String shareImageUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowBackBtn", isShowBackBtn);
        if (!TextUtils.isEmpty(title))
            intent.putExtra("title", title);
        intent.putExtra("isShowShareBtn", isShowShareBtn);
        if (!TextUtils.isEmpty(shareTitle))
            intent.putExtra("shareTitle", shareTitle);
        if (!TextUtils.isEmpty(shareContent))
            intent.putExtra("shareContent", shareContent);
        if (!TextUtils.isEmpty(shareTargetUrl))
            intent.putExtra("shareTargetUrl", shareTargetUrl);
        if (!TextUtils.isEmpty(shareImageUrl))
            intent.putExtra("shareImageUrl", shareImageUrl);
        context.startActivity(intent);
    }

    /**
     * 页面参数
     */
    private String mUrl;
    /**
     * The "" start value is overwritten in receiveInit by getStringExtra, which gives null when no
     * title was passed; cusInit's isEmpty check handles both cases.
     */
    private String mTitle = "";//actionbar的title
    private boolean isShowBackBtn;
    private boolean isShowShareBtn;
    private String mShareTitle;
    private String mShareContent;
    private String mShareTargetUrl;
    private String mShareImageUrl;
    private String mActivityId;
    /**
     * 页面组件
     */
    private WebView webView = null;
    private ProgressBar pb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_with_bar);

        pageInit();
    }

    private void pageInit() {
        // receiveInit must run first, because cusInit reads mUrl, mTitle, isShowBackBtn and
        // isShowShareBtn from the fields it fills.
        receiveInit();

        cusInit();
    }

    /**
     * 静态方法，生成Intent，提供启动Activity
     */
    public static Intent newIntent(Context packageContext, String title, String url) {
        Intent intent = new Intent(packageContext, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * 参数接收
     */
    private void receiveInit() {
        //接收参数
        Intent intent = this.getIntent();
        mUrl = intent.getStringExtra("url");
        // A missing extra falls back to false, so the back button and share button stay in their
        // layout state unless a launcher asks for them.
        isShowBackBtn = intent.getBooleanExtra("isShowBackBtn", false);
        isShowShareBtn = intent.getBooleanExtra("isShowShareBtn", false);

        mTitle = intent.getStringExtra("title");
        mShareTitle = intent.getStringExtra("shareTitle");
        mShareContent = intent.getStringExtra("shareContent");
        mShareTargetUrl = intent.getStringExtra("shareTargetUrl");
        mShareImageUrl = intent.getStringExtra("shareImageUrl");
        mActivityId = intent.getStringExtra("activityId");
        type = intent.getStringExtra("type");

        // Announcement pages report themselves as read; a missing noticeId is sent as -1.
        if ("公告".equals(intent.getStringExtra("type"))) {
            //修改公告的阅读状态
            updateAnnouncementStatus(intent.getLongExtra("noticeId", -1));
        }

        // For attachments the url extra is not used; the viewable address comes asynchronously
        // from getAbsUrl.
        if ("addition".equals(type)) {
            String fileName = intent.getStringExtra("fileName");
            getAbsUrl(fileName);
        }

    }

    /**
     * Sends a GET to URL.show with the file name as fileUnicodeName. On success the reply's "data"
     * becomes mUrl and is loaded; on failure a toast is shown and nothing is loaded.
     */
    private void getAbsUrl(String fileName) {
        Map<String, String> params = new HashMap<>();

        try {
            params.put("fileUnicodeName", fileName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        RemoteService.getInstance().get(URL.show, params, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> tag) {
                // optString returns "" when "data" is absent, so the isEmpty check below then
                // skips loading and the page stays blank.
                mUrl = response.optString("data");
                if (!TextUtils.isEmpty(mUrl)) {
                    webView.loadUrl(mUrl);
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> tag) {
                ToastUtils.showToast(mContext, "获取失败，请稍后重试");
            }
        });

    }

    /**
     * Posts the notice id with isRead "1"; both callbacks are empty, so the result of the request
     * has no effect on the page.
     */
    private void updateAnnouncementStatus(long noticeId) {
        JSONObject params = new JSONObject();

        try {
            params.put("id", noticeId);
            params.put("isRead", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RemoteService.getInstance().postJ(URL.updateAnnouncementStatusById,
                params, new OutUseCallback() {
                    @Override
                    public void Success(JSONObject response, Map<String, Object> tag) {
                    }

                    @Override
                    public void Fail(Throwable error, Map<String, Object> tag) {
                    }
                });
    }

    /**
     * Title text is only replaced when non-empty, and the back button is only ever made visible,
     * never hidden, so the layout's defaults apply otherwise.
     */
    private void cusInit() {
        //actionBar--公共组件
        TextView actionbarTitle = (TextView) findViewById(R.id.include_actionbar_label);
        if (null != actionbarTitle) {
            if (!TextUtils.isEmpty(mTitle))
                actionbarTitle.setText(mTitle);
        }

        ImageView backBtn = (ImageView) findViewById(R.id.include_actionbar_back);
        if (null != backBtn) {
            if (isShowBackBtn)
                backBtn.setVisibility(View.VISIBLE);
        }

        if (isShowShareBtn)
            findViewById(R.id.webview_share).setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.content_webview);
        WebViewInitUtil.init(webView);
        webView.setWebViewClient(new MyClient());

        pb = (ProgressBar) findViewById(R.id.webview_progressbar);
        // Tracks load progress: at 40 the bar shows 40, at 100 it is hidden, and at 0 it is hidden
        // as well.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress > 0) {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);

                    if (newProgress >= 100) {
                        pb.setVisibility(View.GONE);
                    }
                } else {
                    pb.setVisibility(View.GONE);
                }
            }
        });

        // Empty for "addition" pages at this point; their address is loaded later by the getAbsUrl
        // success callback.
        if (!TextUtils.isEmpty(mUrl))
            webView.loadUrl(mUrl);
    }

    /**
     * 分享事件处理
     */
    public void shareHandler(View view) {
        Bitmap defaultImageBitmap = null;
        //如果传入的图片url为空，则使用默认的分享图片
        if (Utils.isValueNull(mShareImageUrl)) {
            //使用默认图片
            defaultImageBitmap = Utils.getAppLogo(this.mContext);
            if (defaultImageBitmap != null)
                new ShareUtil(this, mShareTitle,
                        mShareContent, mShareTargetUrl, defaultImageBitmap).share();

        } else
            //使用传入的图片地址
            new ShareUtil(this, mShareTitle,
                    mShareContent, mShareTargetUrl, mShareImageUrl).share();
    }

    /**
     * 重写back键功能，webview类似于浏览器，需要添加上下返回功能
     */
    @Override
    public void onBackPressed() {
        // Steps back through the WebView's history first, and only closes the screen once there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }

        finish();
    }

    @Override
    public void backHandler(View view) {
        finish();
    }

    /**
     * mywebview client
     */
    public class MyClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap FavoriteIcon) {
            super.onPageStarted(view, url, FavoriteIcon);
            if (url.equals(mUrl)) {

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // 重写父类方法，让新打开的网页在当前的WebView中显示
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here marks the navigation as handled, so it
            // does not go to an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
