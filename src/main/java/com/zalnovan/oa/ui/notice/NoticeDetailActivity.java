/*
 * Shows a single announcement in an embedded WebView, together with its attached files.
 * receiveInit reads the launch extras and starts the network calls they ask for: loading the
 * announcement by id, marking a notice as read, or resolving an attachment file name into a URL.
 * cusInit then sets up the title, back button, WebView clients and progress bar, and loads mUrl if
 * it is already known. cusInit reads mUrl, mTitle and isShowBackBtn as set by receiveInit, while
 * the callbacks of the requests started in receiveInit use webView and addition_layout, which
 * cusInit assigns.
 */
package com.zalnovan.oa.ui.notice;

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
import com.zalnovan.oa.bean.Announcement;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.ui.common.WebViewActivity;
import com.zalnovan.oa.utils.FormUtil;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.utils.WebViewInitUtil;
import com.zalnovan.oa.widget.CenterFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoticeDetailActivity extends BaseActivity {

    private ProgressBar pb;

    private CenterFlowLayout addition_layout;

    private String mUrl, mTitle = "";
    private boolean isShowBackBtn;

    private String type;
    /**
     * Stays -1 when no announcement id was passed, and in that case the detail request is skipped.
     */
    private Long announcementTd;
    private Announcement announcement;

    private WebView webView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        pageInit();
    }

    private void pageInit() {
        receiveInit();
        cusInit();
    }

    /**
     * Builds an Intent that opens WebViewActivity with the given title and url extras.
     */
    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    private void receiveInit() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        isShowBackBtn = intent.getBooleanExtra("isShowBackBtn", false);
        mTitle = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        // The id is accepted either as a long extra or as a numeric string extra, and -1 marks it
        // as not set in both forms. A non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        announcementTd = intent.getLongExtra("announcementTd", -1);
        if (announcementTd == -1) {
            String announcementTdStr = intent.getStringExtra("announcementTd");
            if (!TextUtils.isEmpty(announcementTdStr)) {
                announcementTd = Long.valueOf(announcementTdStr);
            }
        }
        if (announcementTd != -1) {
            getData();
        }
        if ("公告".equals(type)) {// 更改公告读取状态
            // Reads the separate noticeId extra, defaulting to -1, not announcementTd.
            updateAnnouncementStatus(intent.getLongExtra("noticeId", -1));
        }

        // For an attachment, the page URL is not passed directly but is fetched from the file name
        // by getAbsUrl.
        if ("addition".equals(type)) {
            String fileName = intent.getStringExtra("fileName");
            getAbsUrl(fileName);
        }
    }

    /**
     * Sends the file name as the fileUnicodeName parameter and takes the response's data field as
     * the page URL. The URL is loaded into the WebView only when it is non-empty, and a failed
     * request shows a toast.
     */
    private void getAbsUrl(String fileName) {
        Map<String, String> paramsMap = new HashMap<>();
        try {
            paramsMap.put("fileUnicodeName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteService.getInstance().get(URL.show, paramsMap, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> in) {
                mUrl = response.optString("data");
                if (!TextUtils.isEmpty(mUrl)) {
                    webView.loadUrl(mUrl);
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> in) {
                ToastUtils.showToast(mContext, "获取失败，请稍后重试");
            }
        });
    }

    /**
     * Posts the notice id with isRead "1". Both callbacks are empty, so neither success nor
     * failure makes any visible change.
     */
    private void updateAnnouncementStatus(long newsId) {
        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("id", newsId);
            requestJson.put("isRead", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteService.getInstance().postJ(URL.updateAnnouncementStatusById, requestJson, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> in) {

            }

            @Override
            public void Fail(Throwable error, Map<String, Object> in) {

            }
        });
    }

    /**
     * The title and back button are set only when the extras supplied them and the views exist in
     * the layout; otherwise the back button keeps its layout visibility.
     */
    private void cusInit() {
        TextView tv_title = findViewById(R.id.include_actionbar_label);
        if (tv_title != null && !TextUtils.isEmpty(mTitle)) {
            tv_title.setText(mTitle);
        }

        ImageView leftBack = findViewById(R.id.include_actionbar_back);
        if (leftBack != null && isShowBackBtn) {
            leftBack.setVisibility(View.VISIBLE);
        }

        addition_layout = findViewById(R.id.addition_layout);


        webView = findViewById(R.id.content_webview);
        //初始化webview
        WebViewInitUtil.init(webView);
        webView.setWebViewClient(new MyClient());


        pb = findViewById(R.id.webview_progressbar);
        // The progress bar tracks page loading: a value of 40 shows it at 40, while 100 or more
        // hides it, and so does 0.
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

        // mUrl may still be empty here for the addition type, whose URL arrives later from
        // getAbsUrl.
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }

    }

    /**
     * 点击返回，看下还能不能返回上一页
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    public void backHandler(View v) {
        // The action-bar back button closes the screen directly, without walking the WebView
        // history the way onBackPressed does.
        finish();
    }

    //生成view显示到页面
    private void showAdditiion(CenterFlowLayout view, String url) {
        // An empty URL string leaves any previously added file views in place. Otherwise they are
        // replaced by the TextViews that FormUtil builds from the string.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        view.removeAllViews();

        List<TextView> textViews = FormUtil.getFliesUrlTv(this, url);

        for (TextView textView : textViews) {
            view.addView(textView);
        }
    }


    /**
     * WebView控制类
     */
    public class MyClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.equals(mUrl)) {

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded inside this same WebView, and returning true tells the
            // WebView that the host has handled it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


    /**
     * Posts announcementTd as the id. On success the data field is parsed into announcement, and
     * only its fileUrl is used, to fill addition_layout through showAdditiion. A failed request or
     * unsuccessful response shows returnMsg or a generic retry toast.
     */
    private void getData() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("id", announcementTd);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryAnnouncementById, requestJson, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> in) {
                Utils.dismissLoadingDialog(mContext);

                if (response.optBoolean("success")) {
                    announcement = JsonParser.parseObject(response.optString("data"), Announcement.class);

                    if (announcement != null && !TextUtils.isEmpty(announcement.getFileUrl())) {

                        showAdditiion(addition_layout, announcement.getFileUrl());
                    }
                } else {
                    String returnMsg = response.optString("returnMsg");
                    if (TextUtils.isEmpty(returnMsg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, returnMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> in) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }
}
