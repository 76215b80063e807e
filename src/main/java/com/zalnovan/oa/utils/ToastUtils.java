/*
 * Shows short toasts in two ways: a centered custom layout with a title and optional content,
 * built fresh on each call, and a plain toast that reuses one shared instance.
 */
package com.zalnovan.oa.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovan.oa.R;

public class ToastUtils {

    private static Toast sToast = null;

    /**
     * 在屏幕中央显示带标题和内容的自定义Toast，内容为空时隐藏内容栏
     *
     * @param context
     * @param title
     * @param content
     */
    public static void showCustomToast(Context context, CharSequence title,
            CharSequence content) {

        // Unlike showToast, nothing is reused here; each call inflates its own view and Toast.
        Toast toast = new Toast(context);

        View toastView = LayoutInflater.from(context)
                .inflate(R.layout.layout_custom_toast, null);
        TextView tvToastTitle = (TextView) toastView.findViewById(R.id.tv_custom_toast_title);
        TextView tvToastContent = (TextView) toastView.findViewById(R.id.tv_custom_toast_content);
        tvToastContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        tvToastTitle.setText(title);
        tvToastContent.setText(content);

        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, CharSequence content) {
        // The shared toast is built once from the application context, so it holds no activity.
        // Later calls only swap its text and duration, so rapid calls update one toast instead of
        // creating many.
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(content);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.show();
    }
}
