/*
 * Shows the app-update dialog and drives the download and install of the new package.
 * versionHandler compares the server's version code with the installed one and builds a forced or
 * optional manager. showUpdateDialog fills the dialog from AppContext's update info and wires its
 * buttons. The update button starts a download whose progress, result or error arrive as messages
 * on a Handler, and a finished file is opened with an install intent through FileProviderAdapter.
 * The "show_update" preference links the dialog's checkbox to later checks.
 */
package com.zalnovan.oa.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.base.AppActivityManager;
import com.zalnovan.oa.bean.UpdateContent;
import com.zalnovan.oa.utils.album.FileProviderAdapter;

import java.io.File;

public class UpdateManager {

    private Context mContext = null;
    /**
     * A forced update changes the title text, labels the cancel button as quit and exits the app
     * when that button is pressed.
     */
    private boolean isForce = false;

    private boolean hasNoShowBtn = false; //是否需要显示以后不提示版本更新的按钮
    private Dialog dlg = null;
    private File mFile;
    /**
     * Set when a download finishes, so pressing the button again installs mFile instead of
     * downloading anew; a progress message clears it.
     */
    private boolean isDownloaded = false;

    /**
     * When set before showUpdateDialog, these replace the built-in button behavior, including the
     * exit on forced updates.
     */
    private OnClickListener cancelBtnListener = null;
    private OnClickListener updateBtnListener = null;


    public UpdateManager(boolean isForce, boolean hasNoShowBtn) {

        this.isForce = isForce;
        this.hasNoShowBtn = hasNoShowBtn;

    }

    public void setCancelBtnListener(OnClickListener cancelBtnListener) {
        this.cancelBtnListener = cancelBtnListener;
    }

    public void setUpdateBtnListener(OnClickListener updateBtnListener) {
        this.updateBtnListener = updateBtnListener;
    }


    /**
     * 显示更新对话框
     *
     * @param context
     */
    @SuppressLint("SetTextI18n")
    public void showUpdateDialog(Context context) {
        mContext = context;
        dlg = new Dialog(mContext, R.style.DialogTheme_NoBack);
        dlg.setContentView(R.layout.pop_update_dialog);
        dlg.setCanceledOnTouchOutside(false);
        // The dialog cannot be closed by back or by an outside touch, so the buttons are the only
        // way out.
        dlg.setCancelable(false);
        String title;
        //强制更新
        if (isForce) {
            title = mContext.getResources().getString(R.string.version_force);
        } else {
            title = mContext.getResources().getString(R.string.version_no_force);
        }
        UpdateContent updateInfo = AppContext.getInstance().getUpdateInfo();

        // Without update info nothing is shown; the dialog built above stays in dlg but is never
        // displayed.
        if (updateInfo == null) {
            return;
        }
        ((TextView) (dlg.findViewById(R.id.pop_update_dialog_title))).setText(title + updateInfo.getNewVersionName());
        ((TextView) (dlg.findViewById(R.id.pop_update_dialog_content))).setText(updateInfo.getUpdateContent());
        final ProgressBar progressBar = (ProgressBar) dlg.findViewById(R.id.progress_bar_download);

        final LinearLayout nextTimeLayout = (LinearLayout) dlg.findViewById(R.id.show_next_time_layout);
        if (hasNoShowBtn) {
            nextTimeLayout.setVisibility(View.VISIBLE);
        } else {
            nextTimeLayout.setVisibility(View.GONE);
        }
        final CheckBox nextTimeCheckBox = (CheckBox) dlg.findViewById(R.id.show_next_time);
        nextTimeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checking stores false, so versionHandler skips optional updates later;
                // unchecking restores true.
                if (isChecked) {
                    SharedPref.setBoolean("show_update", false);
                } else {
                    SharedPref.setBoolean("show_update", true);
                }
            }
        });

        final Button btn = (Button) dlg.findViewById(R.id.pop_update_dialog_update);
        final Button cancelBtn = (Button) dlg.findViewById(R.id.pop_update_dialog_cancel);
        // Created during this call, so it handles messages on the looper of the calling thread.
        // Code 0 carries an error text, 2 the downloaded File and 3 an integer progress.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null) {
                    switch (msg.what) {
                        case 0: // 下载出错
                            Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                            // The button is re-enabled so the user can retry the download.
                            btn.setEnabled(true);
                            break;
                        case 2: // 下载完成
                            isDownloaded = true;
                            btn.setEnabled(true);

                            mFile = (File) msg.obj;
                            // Installation starts at once, and the button stays enabled to
                            // relaunch the installer.
                            installApk(mFile, mContext);
                            break;
                        case 3: // 下载进度
                            isDownloaded = false;
                            int progress = (int) msg.obj;
                            progressBar.setProgress(progress);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        cancelBtn.setText(isForce
                ? (mContext.getResources().getString(R.string.version_quit_text))
                : (mContext.getResources().getString(R.string.version_cancel_text)));

        if (cancelBtnListener != null) {
            cancelBtn.setOnClickListener(cancelBtnListener);
        } else {
            cancelBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dlg.dismiss();
                    if (isForce) {
                        AppActivityManager.getAppManager().AppExit(mContext);
                    }
                }
            });
        }
        if (updateBtnListener == null) {
            btn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (isDownloaded) {
                        installApk(mFile, mContext);
                    } else {
                        // The button stays disabled until the handler reports an error or
                        // completion, which prevents parallel downloads.
                        v.setEnabled(false);
                        DownLoadUtils downLoadUtils = new DownLoadUtils();
                        downLoadUtils.downFile(updateInfo.getUrl(), handler);
                    }
                }
            });
        } else {
            btn.setOnClickListener(updateBtnListener);
        }

        // Dialogs need an activity window, so a non-activity context or a finishing activity gets
        // no dialog.
        if (dlg == null || !(mContext instanceof Activity)) return;

        if (!((Activity) mContext).isFinishing()) {
            dlg.show();
        }
    }

    public void dismiss() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    public static String getVersionName(Context context) {
        // getPackageInfo returns null when the lookup fails, and then this method and
        // getVersionCode throw a NullPointerException.
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    private void installApk(File file, Context context) {
        if (file == null)
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start even from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FileProviderAdapter puts the file as data, with the package archive MIME type, on the
        // intent.
        FileProviderAdapter.setIntentDataAndType(
                mContext,
                intent,
                "application/vnd.android.package-archive",
                file,
                true);

        mContext.startActivity(intent);
    }

    public static void versionHandler(Context context) {

        if (null != AppContext.getInstance().getUpdateInfo()) {
            // Nothing happens unless the server's code is higher: with installed 5, a server code
            // of 6 shows a dialog and 5 does not.
            if (AppContext.getInstance().getUpdateInfo().getNewVersionCode() > UpdateManager.getVersionCode(context)) {
                //强制更新
                if (AppContext.getInstance().getUpdateInfo().isForceVersion()) {
                    UpdateManager forceUpManager = new UpdateManager(true, false);
                    forceUpManager.showUpdateDialog(context);
                } else {
                    // Optional updates respect the user's "don't remind" choice, which defaults to
                    // true; forced ones always show and hide that checkbox.
                    if (SharedPref.getBoolean("show_update", true)) {

                        UpdateManager updateManager = new UpdateManager(false, true);
                        updateManager.showUpdateDialog(context);

                    }
                }
            }
        }


    }

}
