// Stand-in for the X5 WebChromeClient (not served here): the loading progress callback.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
