/*
 * Confirm dialog with a message and yes/no buttons whose views are exposed for callers to adjust.
 * Listeners must be set before showConfimDialog, which reads them when it wires the buttons and
 * then shows the dialog. Without a no listener, the no button just closes the dialog.
 */
package com.zalnovan.oa.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalnovan.oa.R;

/**
 * description:自定义Dialog，可以在Application中全局调用
 */
public class CusDialog {
    private TextView msgTv; //dialog消息
    private Button okBtn; //确认按钮
    private Button noBtn;//取消按钮
    private View.OnClickListener yesListener = null;
    private View.OnClickListener noListener = null;
    private Dialog dialog = null;

    /**
     * 初始化
     */
    public CusDialog(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog_custom_okandno_dialog);
        // Touching outside never closes it, so the user has to press one of the buttons.
        dialog.setCanceledOnTouchOutside(false);

        msgTv = (TextView) dialog.findViewById(R.id.okno_call_tv);
        noBtn = (Button) dialog.findViewById(R.id.okno_no_btn);
        okBtn = (Button) dialog.findViewById(R.id.okno_ok_btn);
    }

    /*
    将dialog设置到全局
     */
    public void setType() {
        // TYPE_SYSTEM_ALERT lets the window appear above other apps; Android only allows this with
        // the system alert window permission.
        if (dialog != null)
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    /**
     * 获取到msgTv,供外界自由处理
     */
    public TextView getMsgTv() {
        return msgTv;
    }

    /**
     * 获取到okBtn,供外界自由处理
     */
    public Button getOkBtn() {
        return okBtn;
    }

    /**
     * 获取到noBtn,供外界自由处理
     */
    public Button getNoBtn() {
        return noBtn;
    }

    /**
     * 初始化事件监听
     */
    public void setYesListener(View.OnClickListener yesListener) {
        this.yesListener = yesListener;
    }

    public void setNoListener(View.OnClickListener noListener) {
        this.noListener = noListener;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 待确认dialog
     */
    public void showConfimDialog(String msg, String yesMessage, String noMessage) {
        msgTv.setText(msg);
        okBtn.setText(yesMessage);
        noBtn.setText(noMessage);

        if (noListener == null) {
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else
            noBtn.setOnClickListener(noListener);
        // The yes listener is attached as given and does not close the dialog by itself, so the
        // caller has to call dismiss.
        okBtn.setOnClickListener(yesListener);


        dialog.show();
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        // Only dismisses while the dialog is showing, so calling it when the dialog is already
        // closed does nothing.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


}
