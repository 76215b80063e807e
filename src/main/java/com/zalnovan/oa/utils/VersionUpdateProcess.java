/*
 * Shows an update prompt dialog built from the update info held by AppContext, and reads the
 * installed package's version. versionHandler is the entry point: it compares the server's new
 * version code with the installed one and, if the server's is higher, builds an instance in forced
 * or optional mode and calls showUpdateDialog. Listeners must be set before showUpdateDialog,
 * because they are read only while the dialog is built, and they replace the default cancel and
 * update actions. The optional prompt is suppressed through a "show_update" preference that the
 * dialog's checkbox writes and versionHandler reads.
 */
package com.zalnovan.oa.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.UpdateService;
import com.zalnovan.oa.base.AppActivityManager;

public class VersionUpdateProcess{

	private Dialog dlg;

	private Context mContext;

	boolean isDownLoad = false;
	
	private boolean isForce = false;
	
	//不再提示按钮操作
	private boolean hasNoShowBtn = false;
	
	private OnClickListener cancelBtnListener = null;
	
	private OnClickListener updateBtnListener = null;
	
	/**
	 * 版本更新处理 isForce:是否强制更新 hasNoShowBtn:是否显示不再提示
	 */
	public VersionUpdateProcess(boolean isForce,boolean hasNoShowBtn) {
		this.isForce = isForce;
		this.hasNoShowBtn = hasNoShowBtn;
	}
	
	public void setCancelBtnListener(OnClickListener cancelBtnListener){
		this.cancelBtnListener = cancelBtnListener;
	}
	
	
	public void setUpdateBtnListener(OnClickListener updateBtnListener){
		this.updateBtnListener = updateBtnListener;
	}
	
		
	@SuppressLint("SetTextI18n")
	public void showUpdateDialog(final Context mContext) {
		this.mContext=mContext;
		dlg = new Dialog(mContext, R.style.DialogTheme_NoBack);
		dlg.setContentView(R.layout.pop_update_dialog);
		// Outside taps and the back key cannot close the dialog, so only the two buttons end it;
		// this is what lets a forced update block the app.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		
		// The title is the forced or optional prefix with the new version name appended directly.
		String title = isForce
				? mContext.getResources().getString(R.string.version_force)
				: mContext.getResources().getString(R.string.version_no_force);
		((TextView) dlg.findViewById(R.id.pop_update_dialog_title))
				.setText(title
						+AppContext.getInstance().getUpdateInfo().getNewVersionName());
		
		((TextView) dlg.findViewById(R.id.pop_update_dialog_content))
				.setText(AppContext.getInstance().getUpdateInfo()
						.getUpdateContent());
		
		//不再提示按钮是否显示
		LinearLayout noShowLayout = (LinearLayout)dlg.findViewById(R.id.show_next_time_layout);
		if(hasNoShowBtn){
			noShowLayout.setVisibility(View.VISIBLE);
		}else{
			noShowLayout.setVisibility(View.GONE);
		}
		
		CheckBox showNextTime = (CheckBox) dlg
				.findViewById(R.id.show_next_time);
		showNextTime
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button,boolean isChecked){
						// The preference is written on every toggle, not when a button is pressed:
						// checked stores false, which makes versionHandler skip later optional
						// prompts, and unchecked restores true.
						if (isChecked) {
							SharedPref.setBoolean("show_update", false);
						} else {
							SharedPref.setBoolean("show_update", true);
						}
					}
				});
		
		Button updateBtn = (Button) dlg.findViewById(R.id.pop_update_dialog_update);
		Button cancelBtn = (Button) dlg.findViewById(R.id.pop_update_dialog_cancel);
		cancelBtn.setText(isForce ? mContext.getResources().getString(R.string.version_quit_text)
				: mContext.getResources().getString(R.string.version_cancel_text));
		
		if(null != cancelBtnListener){
			cancelBtn.setOnClickListener(cancelBtnListener);
		}else{
			// Default cancel closes the dialog, and in forced mode also exits the whole app, so
			// the old version cannot keep running.
			cancelBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dlg.dismiss();						
					if(isForce){
						//强制版本更新应退出程序
						AppActivityManager.getAppManager().AppExit(mContext);
					}
				}
			});
		}
		
		if(null == updateBtnListener){
			updateBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Disabling the button stops repeated taps from starting the service again; in
					// forced mode the dialog stays open, so the user cannot continue past it.
					v.setEnabled(false);
					Intent intent = new Intent(mContext, UpdateService.class);
					mContext.startService(intent);
					if(!isForce){
						dlg.dismiss();
					}
				}
			});
		}else{
			updateBtn.setOnClickListener(updateBtnListener);
		}
		
		if (dlg != null) {
			// The dialog is built but not shown unless the context is an Activity that is not
			// finishing, since a Dialog needs an Activity window to attach to.
			if (!(mContext instanceof Activity)
					|| ((Activity) mContext).isFinishing())
				return;
			dlg.show();
		}
	}
	
	
	public void dismiss() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}
	
	/**
	 *  获得当前版本名.
	 *   
	 */
	public static String getVersionName(Context context) {
		// If the package lookup fails, getPackageInfo returns null and this dereference throws
		// NullPointerException.
		return getPackageInfo(context).versionName;
	}

	/**
	 *  获得当前版本号.
	 *  
	 */
	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}
	
	/**
	 *  获得包信息.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Only versionName and versionCode are read from the result, and the
			// GET_CONFIGURATIONS flag does not change them.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检查更新
	 */
	public static void versionHandler(Context context){
		// Example: a server code of 12 against an installed 11 prompts, while equal codes do
		// nothing. A forced update always shows, with no "don't show again" option. An optional
		// one shows only while show_update is true, which is also the default when it was never
		// written.
		if(null!=AppContext.getInstance().getUpdateInfo()&&AppContext.getInstance().getUpdateInfo().getNewVersionCode()>getVersionCode(context)) {
			if(AppContext.getInstance().getUpdateInfo().isForceVersion()){
				VersionUpdateProcess pop = new VersionUpdateProcess(true,false);
				pop.showUpdateDialog(context);
			}else{
				if(SharedPref.getBoolean("show_update", true)){
					VersionUpdateProcess pop = new VersionUpdateProcess(false,true);
					pop.showUpdateDialog(context);
				}
			}
		}
	}
	
}
