/*
 * Collects app-wide helpers: one loading dialog tracked in static fields, login token and user id
 * read from SharedPref, number and text formatting, Glide image loading, a two-button confirm
 * dialog, and the interpretation of server envelopes and Volley errors. The loading dialog belongs
 * to the context that opened it, and only that context can dismiss it. isFastClick shares one
 * timestamp across all callers.
 */
package com.zalnovan.oa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.dialog.AppLoadingDialog;
import com.zalnovan.oa.ui.dialog.CusDialog;
import com.zalnovan.oa.ui.dialog.TokenDialogActivity;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    /**
     * Only one loading dialog exists at a time; loadingContext records which context owns it.
     */
    private static AppLoadingDialog loadingDialog;
    private static Context loadingContext;
    private static long lastClickTime;

    public static void showLoadingDialog(Context context) {
        // The owner calling again just re-shows its existing dialog rather than creating a second
        // one.
        if (loadingDialog != null && loadingContext == context) {
            if (!loadingDialog.isShowing()) loadingDialog.show();
            return;
        }
        // Closes a dialog left open by a different context before a new one is created.
        dismissLoadingDialog(loadingContext);
        // Only a live Activity can host a dialog window, so other contexts and finishing
        // activities get no dialog.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        loadingContext = context;
        loadingDialog = new AppLoadingDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog(Context context) {
        // A call from a context that does not own the dialog does nothing.
        if (loadingDialog == null || loadingContext != context) return;
        try {
            loadingDialog.dismiss();
        } catch (Exception ignored) {
        }
        loadingDialog = null;
        loadingContext = null;
    }

    public static String getToken() {
        return SharedPref.getString("Token");
    }

    public static void setToken(String token) {
        // A null token is stored as "", which makes isLogin false.
        SharedPref.setString("Token", token == null ? "" : token);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getUserId() {
        return SharedPref.getString("UserID");
    }

    public static boolean isValueNull(String value) {
        // The literal text "null", in any case, counts as empty as well.
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value);
    }

    public static String subZeroAndDot(double d) {
        // Going through String.valueOf avoids the long binary expansion of the double; 2.50
        // becomes "2.5" and 3.0 becomes "3".
        String s = new BigDecimal(String.valueOf(d)).toPlainString();
        // Trailing zeros are stripped only when a dot exists, so 100 stays "100".
        if (s.indexOf('.') > 0) s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        return s;
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** The left button is the dialog's "no" button, the right one its "ok" button; both close it. */
    public static void showMessageDialog(Context context, String msg, String leftBtn, String rightBtn,
                                         final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        final CusDialog dialog = new CusDialog(context);
        dialog.setNoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (leftListener != null) leftListener.onClick(v);
            }
        });
        dialog.setYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (rightListener != null) rightListener.onClick(v);
            }
        });
        // The right button's text is passed before the left one's, matching the yes and no
        // listeners set above.
        dialog.showConfimDialog(msg, rightBtn, leftBtn);
    }

    /** Legacy envelope: Head.Ret != 0 with Head.Code 1, 2, 3 or 10002 means the token is no longer valid. */
    public static boolean isTokenError(JSONObject json) {
        JSONObject head = json == null ? null : json.optJSONObject("Head");
        // A missing Head or a Ret of 0 counts as success, so it is never a token error.
        if (head == null || head.optInt("Ret", 0) == 0) return false;
        int code = head.optInt("Code");
        return code == 1 || code == 2 || code == 3 || code == 10002;
    }

    public static int getErrorCode(VolleyError error) {
        // -1 means no HTTP response arrived, as with timeouts or a missing connection.
        return error != null && error.networkResponse != null ? error.networkResponse.statusCode : -1;
    }

    public static String getErrorMessage(VolleyError error) {
        if (error instanceof TimeoutError) return "网络请求超时，请稍后重试";
        if (error instanceof NoConnectionError) return "网络连接失败，请检查网络";
        // Timeout and no-connection errors get fixed messages; other errors use their own message,
        // or a generic fallback when there is none.
        return error != null && error.getMessage() != null ? error.getMessage() : "网络异常，请稍后重试";
    }

    public static void showTokenErrorDialog(Context context) {
        Intent intent = new Intent(context, TokenDialogActivity.class);
        // NEW_TASK lets a non-Activity context start the dialog activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Within 500 ms of the previous call counts as fast, and the time is updated even then;
        // taps at 0, 400 and 800 ms make the second and third fast.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static String getTimeFromat(String format) {
        // Formats the current time in the device's default locale and time zone, with a new
        // formatter on each call.
        return new SimpleDateFormat(format).format(new Date());
    }

    public static Bitmap getAppLogo(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
    }
}
