/*
 * Downloads the new APK described by the update info in AppContext and installs it, showing
 * progress in an ongoing notification. onStartCommand builds the notification with a custom
 * RemoteViews layout, posts a zero-progress message and starts downFile's background thread. That
 * thread writes the file and reports through MyHandler with message codes 3 for progress, 2 for a
 * finished file and 4 for failure. The handler runs on onStartCommand's looper, where it refreshes
 * the notification, shows error toasts, launches the installer once isSignedAsInstalledApp accepts
 * the file, and stops the service.
 */
package com.zalnovan.oa;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zalnovan.oa.base.BaseConst.Constants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;

public class UpdateService extends Service {

	private NotificationManager nm;
	private Notification notification;
	private MyHandler myHandler;
	/**
	 * Shared between threads: downFile's thread sets it, and MyHandler's error branch deletes the
	 * file when it is set.
	 */
	private File tempFile = null;
    private boolean cancelUpdate = false;
    /**
     * Last reported whole percentage. The download thread raises it and the handler draws it, so
     * the handler shows this field and not the obj carried in a progress message.
     */
    private int download_precent = 0;
    private RemoteViews views;
	private int notificationId = 1234;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		nm = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// 需要判断 sdk 版本

			Notification.Builder nb = new Notification.Builder(this)
					.setContentTitle(getString(R.string.app_name))
					.setContentText("下载完成后点击安装")
					.setSmallIcon(R.drawable.ic_logo)
					.setWhen(System.currentTimeMillis())
					.setTicker(getString(R.string.app_name) + "更新")
					.setAutoCancel(false);
			notification = nb.build(); // 需要注意 build() 是在 API level 16 及之后增加的，在较早版本中需要使用
										// getNotificaton() 代替。
		} else {
			notification = new Notification();
			this.setNotificationStyle();
		}

		// The custom layout replaces the builder's default content, and later notify calls with
		// the same notificationId update this one notification instead of adding another.
		views = new RemoteViews(getPackageName(), R.layout.remove_view_update_notification);
		notification.contentView = views;
		nm.notify(notificationId, notification);

		// onStartCommand runs on the main thread, so the handler processes messages there and all
		// notification and toast work stays off the download thread.
		myHandler = new MyHandler(Looper.myLooper(), this);
		// Code 3 with obj 0 draws the bar at the current download_precent before any bytes arrive.
		Message msg = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(msg);
		// Requires AppContext to hold update info, as stored by SplashActivity's update check;
		// each start command begins a new download thread.
		downFile(AppContext.getInstance().getUpdateInfo().getUrl());
		return super.onStartCommand(intent, flags, startId);
	}

	private void setNotificationStyle() {

		notification.icon = R.drawable.ic_logo;
		notification.tickerText = getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
	}

	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper loop, Context context) {
			super(loop);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 0 shows obj as a toast, 2 installs the File in obj, 3 redraws progress, and 4
			// shows obj as an error toast and removes the partial file; any other code is ignored.
			if (msg != null) {
				switch (msg.what) {
					case 0:
						Toast.makeText(context, msg.obj.toString(),
								Toast.LENGTH_SHORT).show();
						break;
					case 2: // 文件下载完成
						download_precent = 0;
						nm.cancel(notificationId);
						installApk((File) msg.obj, context); // 安装
						stopSelf(); // 停止UpdateService
						break;
					case 3: // 正在下载更新文件
						views.setTextViewText(R.id.tvProcess, "已下载" + download_precent + "%");
						views.setProgressBar(R.id.pbDownload, 100, download_precent, false);

						notification.contentView = views;
						nm.notify(notificationId, notification);
						break;
					case 4: // 下载更新文件出错
						nm.cancel(notificationId);
						Toast.makeText(context, msg.obj.toString(),
								Toast.LENGTH_SHORT).show();
						if (tempFile != null) {
							tempFile.delete();
						}
						stopSelf(); // 停止UpdateService
						break;
				}
			}
		}
	}

	// 安装应用
	private void installApk(File f, Context c) {
		// A file whose package name or signatures differ from the installed app is deleted and
		// nothing is launched, with no message to the user.
		if (!isSignedAsInstalledApp(f)) {
			f.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(f),
				"application/vnd.android.package-archive");
		c.startActivity(i);
	}

	// 校验安装包与当前应用的包名及签名一致
	private boolean isSignedAsInstalledApp(File f) {
		if (f == null || !f.exists()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		// Reads the archive's package name and signatures without installing it; a null result,
		// such as for a file that cannot be parsed, makes the check fail.
		PackageInfo archive = pm.getPackageArchiveInfo(f.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element and in order, so both
			// must carry the same certificates in the same sequence.
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 下载解析
	private void downFile(final String url) {
		new Thread() {
			public void run() {

				try {

					InputStream is = null;

					// A null or empty URL becomes "", for which new URL throws
					// MalformedURLException; the catch below turns that into code 4, so the user
					// sees the failure toast.
					String downloadUrl = TextUtils.isEmpty(url) ? "" : url;
					java.net.URL uurl = new java.net.URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) uurl.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);

					if (conn.getResponseCode() == 200) { // HTTP状态码回复为‘200OK’文件传输正常
						// 获取输入流对象
						long totalSize = conn.getContentLength();
						is = conn.getInputStream();
						if (is != null) {

							File file = new File(Constants.DOWNLOAD_PATH, "apk");
							if(!file.exists() && !file.isDirectory()){
								file.mkdirs();//创建目录
							}

							tempFile = new File(Environment.getExternalStorageDirectory(), "stock.apk");
							if(tempFile.exists()){
								tempFile.delete();
							}
							tempFile.createNewFile();
							BufferedInputStream bufis = new BufferedInputStream(
									is);
							FileOutputStream fos = new FileOutputStream(tempFile);
							BufferedOutputStream bos = new BufferedOutputStream(
									fos);
							byte[] temp = new byte[1024];// 缓存数组
							long downloadSize = 0;
							int i = 0;
							while ((i = bufis.read(temp)) != -1) {

								if (cancelUpdate) break;

								bos.write(temp, 0, i);
								downloadSize += i;
								// Example: with totalSize 2,000,000 bytes, 20,480 bytes gives 1,
								// which is at least one point above 0, so it is sent. At most
								// about one message per percent goes out. If the server sends no
								// length, getContentLength is -1, the ratio is negative and no
								// progress is posted.
								int newPrecent = (int)((double) downloadSize / totalSize * 100);
								if (newPrecent - download_precent >= 1){
									download_precent = newPrecent;
									Message message = myHandler.obtainMessage(3, newPrecent);
									myHandler.sendMessage(message);

								}

							}
							bos.flush();
							bos.close();
							fos.flush();
							fos.close();
							is.close();
							bufis.close();

						}
						if(!cancelUpdate){
							// 完成时出来安装新版本
							Message msg = myHandler.obtainMessage(
									2, tempFile);
							myHandler.sendMessage(msg);
						}else {
							tempFile.delete();
						}

					} else {
						Message msg = myHandler.obtainMessage(4,
								"下载更新文件失败");
						myHandler.sendMessage(msg);
					}

				} catch (Exception e) {

					// An exception during connecting, writing or closing is reported the same way
					// as a non-200 status.
					Message msg = myHandler.obtainMessage(4,
							"下载更新文件失败");
					myHandler.sendMessage(msg);
				}
			}
		}.start();

	}

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only through start commands.
        return null;
    }
}
