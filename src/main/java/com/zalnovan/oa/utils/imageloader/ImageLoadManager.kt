/*
 * Gives callers one shared entry point for image loading. Every call wraps its arguments in an
 * ImageLoadOption and passes it to the current ImageLoadStrategy, which is Glide unless
 * setImageLoadStrategy replaces it. The convenience overloads all use load_failed as both the
 * error image and the placeholder.
 */
package com.zalnovan.oa.utils.imageloader

import android.widget.ImageView
import com.zalnovan.oa.R

class ImageLoadManager private constructor() {
    /**
     * All callers of instance share this field, so replacing it changes how every later load runs.
     */
    var mImageLoadStrategy: ImageLoadStrategy = GlideLoadStrategy()

    fun setImageLoadStrategy(strategy: ImageLoadStrategy) {
        mImageLoadStrategy = strategy
    }

    fun loadImage(url: String, imageView: ImageView) {
        mImageLoadStrategy.loadImage(getNormalOption(url, imageView))
    }

    fun loadImage(option: ImageLoadOption) {
        mImageLoadStrategy.loadImage(option)
    }

    fun displayImageNoPlaceHolder(url: String, imageView: ImageView) {
        mImageLoadStrategy.displayImageNoPlaceHolder(getNormalOption(url, imageView))
    }
    /**
     * The Glide strategy ignores the placeholder set here for this call and keeps the view's
     * current drawable instead.
     */
    fun displayImageNoPlaceHolder(url: String, imageView: ImageView, loadListener: OnLoadListener) {
        val option = ImageLoadOption.Builder(url, imageView)
                .errorHolder(R.drawable.load_failed)
                .placeHolder(R.drawable.load_failed)
                .addLoadListener(loadListener)
                .build()
        mImageLoadStrategy.displayImageNoPlaceHolder(option)
    }

    fun displayImageSuccessWithListener(url: String, imageView: ImageView, loadListener: OnLoadListener) {
        val option = ImageLoadOption.Builder(url, imageView)
                .errorHolder(R.drawable.load_failed)
                .placeHolder(R.drawable.load_failed)
                .addLoadListener(loadListener)
                .build()
        mImageLoadStrategy.displayImageSuccessWithListener(option)
    }

    fun getNormalOption(url: String, imageView: ImageView): ImageLoadOption {
        return ImageLoadOption.Builder(url, imageView)
                .errorHolder(R.drawable.load_failed)
                .placeHolder(R.drawable.load_failed)
                .build()
    }
    companion object {
        /**
         * The object is created on first access, and SYNCHRONIZED mode makes threads that race on
         * that first access get the same object.
         */
        val instance: ImageLoadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ImageLoadManager()
        }
    }

    /**
     * The Glide strategy calls only onLoadSuccess and onLoadFail.
     */
    interface OnLoadListener{
        fun onLoadIng()
        fun onLoadSuccess()
        fun onLoadFail()
    }
}
