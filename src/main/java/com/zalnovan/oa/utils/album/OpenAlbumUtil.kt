/*
 * Wraps the RxGalleryFinal picker and the system camera so callers get their picks as RxJava
 * Observables of PhotoInfo paths. photoMap is the shared state. openAlbum stores each MediaBean
 * the gallery returns, and dispatchTakePictureIntent stores a bean for each capture file.
 * getMediaBeans then maps a caller's PhotoInfo list back to those beans, which the next openAlbum
 * call passes as the preselection. maxSelectedSize caps that call's picks, and the camera path
 * relies on the package-level photoFile and createImageFile.
 */
package com.zalnovan.oa.utils.album

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore

import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi
import cn.finalteam.rxgalleryfinal.bean.MediaBean
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import java.io.IOException

class OpenAlbumUtil {

    /**
     * Keyed by file path; entries are only ever added, so the map grows for the life of this
     * instance.
     */
    var photoMap = hashMapOf<String, MediaBean>()
    var maxSelectedSize = 5

    /**
     * 转换照片为媒体信息列表
     * @param photos 已选中照片列表
     * @return 媒体信息列表
     */
    fun getMediaBeans(photos: List<PhotoInfo?>): List<MediaBean> {
        val mediaBeans = mutableListOf<MediaBean>()
        // Result order follows photos, not the map: for photos [a, b, a] with a and b stored, the
        // result is [beanA, beanB, beanA]. A null entry, or a path this instance never saw, adds
        // nothing.
        photos.forEach { photo ->
            photoMap.forEach { (key, value) ->
                if (key == photo?.photoPath) {
                    mediaBeans.add(value)
                }
            }
        }
        return mediaBeans
    }

    fun open(context: Activity, selectedPhotos: List<PhotoInfo>): Observable<List<PhotoInfo>> {
        // Only photos returned earlier by this instance's gallery or camera calls show as already
        // selected.
        return openAlbum(context, selectedPhotos, { getMediaBeans(selectedPhotos) })
    }

    /**
     * 打开相册（多选）
     * @param context 上下文
     * @param photos 已选中照片列表
     * @param selected 封装选中照片成媒体信息列表
     */
    fun openAlbum(context: Activity, photos: List<PhotoInfo>,
                  selected: (List<PhotoInfo>) -> List<MediaBean>): Observable<List<PhotoInfo>> {

        // The gallery opens only on subscription and opens again for each new subscriber; this
        // block sends onNext only, never onComplete or onError.
        return Observable.create(ObservableOnSubscribe<List<PhotoInfo>> { e ->
            RxGalleryFinal.with(context)
                    .image()
                    .multiple()
                    .selected(selected(photos))  //原先已选中的图片
                    .maxSize(maxSelectedSize)   //最多选择的数量
                    //加载引擎
                    .imageLoader(ImageLoaderType.UNIVERSAL)
                    .subscribe(object : RxBusResultDisposable<ImageMultipleResultEvent>() {
                        override fun onEvent(imageMultipleResultEvent: ImageMultipleResultEvent?) {
                            var list = mutableListOf<PhotoInfo>()
                            // A null event or result emits an empty list; each bean goes into
                            // photoMap so a later open call can preselect it.
                            imageMultipleResultEvent?.result?.forEach {
                                photoMap[it.originalPath] = it
                                list.add(PhotoInfo(it.originalPath))
                            }
                            e.onNext(list)
                        }
                    })
                    .openGallery()
        })

    }

    /**
     * 打开相册（单选）
     * @param context 上下文
     */
    fun openSingle(context: Activity): Observable<PhotoInfo> {

        return Observable.create(ObservableOnSubscribe<PhotoInfo> { e ->
            RxGalleryFinalApi.openRadioSelectImage(context, object : RxBusResultDisposable<ImageRadioResultEvent>() {
                // The single pick is not stored in photoMap, so getMediaBeans will not match it
                // later.
                override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent) {
                    val info = PhotoInfo()
                    info.photoPath = imageRadioResultEvent.result.originalPath
                    e.onNext(info)
                }
            }, true)

        })

    }

    fun dispatchTakePictureIntent(activity: Activity, requestCode: Int) {
        // When no app handles image capture, the call does nothing.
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
                    // Before Lollipop the intent's grant flag does not reach the EXTRA_OUTPUT Uri,
                    // so write and read access is granted to each package that resolves the
                    // intent.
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
                    // The entry is registered before the camera runs, so getMediaBeans matches
                    // this file whether or not the capture succeeds.
                    photoMap[photoFile!!.absolutePath] = MediaBean().apply {
                        originalPath = photoFile!!.absolutePath
                    }
                    activity.startActivityForResult(this, requestCode)
                }
            }

        }
    }

    /**
     * Returns this for chaining; the limit applies to the next openAlbum call.
     */
    fun setSelectedSize(size: Int): OpenAlbumUtil {
        maxSelectedSize = size
        return this
    }
}
