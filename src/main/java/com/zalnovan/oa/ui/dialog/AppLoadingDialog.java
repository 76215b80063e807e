/*
 * Loading dialog that shows an optional message from a string or a string resource; the message is
 * stored at construction and applied once the layout is inflated in onCreate.
 */
package com.zalnovan.oa.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalnovan.oa.R;

public class AppLoadingDialog extends AppCompatDialog {
    CharSequence mMessage;

    public AppLoadingDialog(Context context) {
        super(context);
    }

    public AppLoadingDialog(Context context, CharSequence message) {
        super(context);
        mMessage = message;
    }

    public AppLoadingDialog(Context context, @StringRes int message) {
        super(context);
        // The resource is resolved when the dialog is constructed, so the text reflects the
        // resources at that moment.
        mMessage = context.getResources().getString(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);
        // With no message, or an empty one, the layout's own text stays in place.
        if (!TextUtils.isEmpty(mMessage)) {
            ((TextView) findViewById(R.id.message)).setText(mMessage);
        }
    }
}
