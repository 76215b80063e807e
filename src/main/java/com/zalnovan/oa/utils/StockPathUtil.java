/*
 * Builds and creates the per-user voice and image folders for chat media under an app-specific
 * path. getInstance keeps one shared object, but every call rereads the logged-in user and reruns
 * initDirs, so the two File fields match the latest call. The path prefix and the storage root are
 * static and shared by all callers. The root is external storage when it exists and is writable,
 * otherwise the app's internal files folder.
 */
package com.zalnovan.oa.utils;

import android.content.Context;
import android.os.Environment;

import com.zalnovan.oa.AppContext;

import java.io.File;

/**
 * <br>ClassName: StockPathUtil
 * <br>Description: 保存聊天的语音、图片和文件的管理
 */
public class StockPathUtil {

	private static StockPathUtil instance;
	private static String userId;
	private static File storageDir = null;
	public static String pathPrefix;// 路径前缀
	public static final String voicePathName = "/voice/";
	public static final String imagePathName = "/image/";
	public static final String filePathName = "/file/";
	public static final String historyPathName = "/chat/";
	private File voicePath = null;
	private File imagePath = null;
	public static StockPathUtil getInstance(Context context) {
		if (instance == null) {
			instance = new StockPathUtil();
		}
		// Read on each call, so the paths follow the user now logged in; none gives the shared paths.
		userId = AppContext.getInstance().getCurrentUser() == null ? null : String.valueOf(AppContext.getInstance().getCurrentUser().getId());
		instance.initDirs("rongzistock", userId, context);
		return instance;
	}

	public void initDirs(String projectPath, String userId, Context context) {
		// Recomputed on each call, and it must be set before the generate methods run, because
		// they read it.
		pathPrefix = "/Android/data/" + context.getPackageName() + "/";
		voicePath = generateVoicePath(projectPath, userId, context);
		if (!voicePath.exists()) {
			voicePath.mkdirs();
		}
		imagePath = generateImagePath(projectPath, userId, context);
		if (!imagePath.exists()) {
			imagePath.mkdirs();
		}
	}

	private static File generateVoicePath(String ProjectPath, String userId, Context context) {

		String dir = null;
		// With no user id the media goes in shared folders, e.g.
		// "/Android/data/<package>/rongzistock/voice/"; with user id 42 it becomes
		// ".../rongzistock/42/voice/".
		if (Utils.isValueNull(userId)) {
			dir = pathPrefix + ProjectPath + voicePathName;
		} else {
			dir = pathPrefix + ProjectPath + "/" + userId + voicePathName;
		}
		return new File(getStorageDir(context), dir);
	}

	private static File generateImagePath(String ProjectPath, String userId, Context context) {

		String dir = null;

		if (Utils.isValueNull(userId)) dir = pathPrefix + ProjectPath + imagePathName;
		else dir = pathPrefix + ProjectPath + "/"+userId+ imagePathName;
		
		return new File(getStorageDir(context), dir);
	}

	/**
	 * 获得主目录
	 *
	 * @param context 传入上下文
	 * @return 外部存储可写时返回外部存储主目录，否则返回应用内部目录
	 */
	private static File getStorageDir(Context context) {
		// Only the internal fallback is stored in storageDir; while external storage is usable it
		// is checked again on each call.
		if (storageDir == null) {
			File externalDir = Environment.getExternalStorageDirectory();
			if (externalDir.exists() && externalDir.canWrite()) {
				return externalDir;
			}
			storageDir = context.getFilesDir();
		}
		
		return storageDir;
	}

	public File getImagePath() {
		return imagePath;
	}

	public File getVoicePath() {
		return voicePath;
	}
}
