/*
 * Applies one fixed set of settings to a WebView from the com.tencent.smtt.sdk library. It turns
 * on JavaScript, including opening windows, and saves form data but not passwords. It hides the
 * zoom buttons, defaults to UTF-8 text, uses a single-column layout without a wide viewport, and
 * attaches a plain WebChromeClient.
 */
package com.zalnovan.oa.utils;

import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebViewInitUtil {

	public static void init(WebView webView) {

		WebSettings webSettings = webView.getSettings();

		// 设置缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	
		webSettings.setJavaScriptEnabled(true);
		// 保存表单数据
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);
		webSettings.setLoadsImagesAutomatically(true);
		
		webSettings.setSupportMultipleWindows(true);

		webSettings.setLightTouchEnabled(true);
		// 去掉缩放按钮
		webSettings.setBuiltInZoomControls(false);
		
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setDefaultTextEncodingName("utf-8");

		// 关闭宽视口与概览模式
		webSettings.setUseWideViewPort(false);

		webSettings.setLoadWithOverviewMode(false);

		// 单列布局
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		//允许Javascript弹新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.setWebChromeClient(new WebChromeClient());
	}
}
