/*
 * Top-level camera helpers that build ACTION_IMAGE_CAPTURE intents writing to a file exposed
 * through FileProviderAdapter. createImageFile picks a timestamped file in the app's external
 * Pictures directory. The Activity and Fragment dispatch functions store that file in photoFile
 * before launching the camera, and the caller reads it back with getCurrentFile once the result
 * arrives. photoIntent is a separate path: it targets a caller-given path and makes sure the
 * SDPATH folder exists.
 */
@file:JvmName("PhotoUtilKt")

package com.zalnovan.oa.utils.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.os.EnvironmentCompat

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds the latest capture target set by the Activity and Fragment variants. It is null until one
 * of them succeeds.
 */
var photoFile: File? = null
/**
 * This folder under the external storage root is computed once, when this file's class loads; only
 * photoIntent creates it.
 */
var SDPATH = Environment.getExternalStorageDirectory().toString() + "/Photo_LJ/"

fun photoIntent(path: String, context: Context): Intent {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // If storage is not mounted, no EXTRA_OUTPUT is set and the camera writes nothing to path.
    // Also, mkdirs creates SDPATH, which is not necessarily the parent of path.
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        val file = File(SDPATH)
        if (!file.exists()) {
            file.mkdirs()
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderAdapter.getUriForFile(context, File(path)))
    }
    return intent
}

fun dispatchTakePictureIntent(fragment: Fragment, requestCode: Int) {
    // Each fragment.activity!! throws if the fragment is not attached to an activity.
    if (Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(fragment.activity!!.packageManager) != null) {
        try {
            photoFile = createImageFile(fragment.activity!!)
        } catch (ex: IOException) {

        }

        if (photoFile != null) {
            val fileUri = FileProviderAdapter.getUriForFile(
                    fragment.activity, photoFile!!)
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    val resInfoList: List<ResolveInfo> = fragment.activity?.packageManager!!
                            .queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        fragment.activity?.grantUriPermission(packageName, fileUri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                }

                // Starting from the fragment sends the result to the fragment's onActivityResult.
                // Unlike the OpenAlbumUtil method, this adds no photoMap entry.
                fragment.startActivityForResult(this, requestCode)
            }
        }

    }
}

/**
 * Same flow as the fragment variant, but the result returns to the activity.
 */
fun dispatchTakePictureIntent(activity: Activity, requestCode: Int) {
    if (Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(activity.packageManager) != null) {
        try {
            photoFile = createImageFile(activity)
        } catch (ex: IOException) {

        }

        // Continue only if the File was successfully created
        if (photoFile != null) {
            val fileUri = FileProviderAdapter.getUriForFile(activity, photoFile!!)

            Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    val resInfoList = activity.packageManager
                            .queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        activity.grantUriPermission(packageName, fileUri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                }

                activity.startActivityForResult(this, requestCode)
            }
        }

    }
}

/**
 * Throws if no capture has set photoFile yet.
 */
fun getCurrentFile(): File {
    return photoFile!!
}

@Throws(IOException::class)
fun createImageFile(context: Context): File? {
    // Create an image file name
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    // Names resolve only to the second: JPEG_, eight date digits, an underscore, six time digits.
    // Two calls in the same second get the same file.
    val imageFileName = String.format("JPEG_%s.jpg", timeStamp)
    val image = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageFileName)
    // A null result, returned when the file's storage is not mounted, leaves photoFile null, so
    // the dispatch functions skip launching the camera.
    return if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(image)) {
        null
    } else image

}
