/*
 * Runs image requests through Glide for each ImageLoadStrategy entry point, taking every setting
 * from an ImageLoadOption. Each method first turns the option's DiskStrategy into a Glide
 * DiskCacheStrategy, then builds a request for option.url with the option's error image. The
 * methods differ in where the result lands. loadImage and displayImageNoPlaceHolder give the
 * ImageView to Glide, while displayImageSuccessWithListener receives the drawable in its own
 * target, sets it on the view itself and reports to option.loadListener.
 */
package com.zalnovan.oa.utils.imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target

class GlideLoadStrategy : ImageLoadStrategy {
    override fun displayImageSuccessWithListener(option: ImageLoadOption) {
        // The when covers all four enum values, so diskStrategy is always assigned. For example,
        // the Builder default RESOURCE becomes DiskCacheStrategy.SOURCE, which caches the
        // downloaded data rather than the resized result.
        val diskStrategy: DiskCacheStrategy
        when (option.diskStrategy) {
            ImageLoadOption.DiskStrategy.ALL -> diskStrategy = DiskCacheStrategy.ALL
            ImageLoadOption.DiskStrategy.RESOURCE -> diskStrategy = DiskCacheStrategy.SOURCE
            ImageLoadOption.DiskStrategy.RESULT -> diskStrategy = DiskCacheStrategy.RESULT
            ImageLoadOption.DiskStrategy.NONE -> diskStrategy = DiskCacheStrategy.NONE
        }
        if (option.imageView.context != null){
            // Because the request uses the application context, it follows the application's
            // lifecycle instead of the screen holding the view, so it is not paused or cleared
            // when that screen stops.
            Glide.with(option.imageView.context.applicationContext).load(option.url)
                    .error(option.errorHolder)
                    .placeholder(option.placeHolder)
                    .diskCacheStrategy(diskStrategy)
                    .into(object : SimpleTarget<GlideDrawable>(){
                        // Glide passes the placeHolder resource here when the request starts, so
                        // the view shows it until a result or an error arrives.
                        override fun onLoadStarted(placeholder: Drawable?) {
                            option.imageView.setImageDrawable(placeholder)
                        }

                        override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>?) {
                            option.imageView.setImageDrawable(resource)
                            // The listener is told only after the drawable is on the view, and a
                            // null listener is skipped.
                            option.loadListener?.onLoadSuccess()
                        }

                        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                            super.onLoadFailed(e, errorDrawable)
                            // errorDrawable comes from errorHolder and replaces the image before
                            // onLoadFail is reported.
                            option.imageView.setImageDrawable(errorDrawable)
                            option.loadListener?.onLoadFail()

                        }
                    })
        }
    }

    /**
     * The option's placeHolder is not used here. dontAnimate makes the new image replace the old
     * one without a crossfade, and on failure errorHolder replaces it.
     */
    override fun displayImageNoPlaceHolder(option: ImageLoadOption) {
        val diskStrategy: DiskCacheStrategy
        when (option.diskStrategy) {
            ImageLoadOption.DiskStrategy.ALL -> diskStrategy = DiskCacheStrategy.ALL
            ImageLoadOption.DiskStrategy.RESOURCE -> diskStrategy = DiskCacheStrategy.SOURCE
            ImageLoadOption.DiskStrategy.RESULT -> diskStrategy = DiskCacheStrategy.RESULT
            ImageLoadOption.DiskStrategy.NONE -> diskStrategy = DiskCacheStrategy.NONE
        }
        if (option.imageView.context != null){
            // the image currently shown stays visible while the new one loads
            if (option.loadListener != null){
                Glide.with(option.imageView.context.applicationContext)
                        .load(option.url)
                        .error(option.errorHolder)
                        .dontAnimate()
                        .placeholder(option.imageView?.drawable)
                        .diskCacheStrategy(diskStrategy)
                        .listener(object : RequestListener<String,GlideDrawable>{
                            override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                option.loadListener?.onLoadSuccess()
                                // Returning false from either callback leaves Glide to put the
                                // resource or the error drawable on the view, so the listener only
                                // observes.
                                return false
                            }

                            override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                option.loadListener?.onLoadFail()
                                return false
                            }

                        })
                        .into(option.imageView)
            }else{
                Glide.with(option.imageView.context.applicationContext).load(option.url)
                        .error(option.errorHolder)
                        .dontAnimate()
                        .placeholder(option.imageView?.drawable)
                        .diskCacheStrategy(diskStrategy)
                        .into(option.imageView)
            }
        }

    }

    override fun loadImage(option: ImageLoadOption) {
        val diskStrategy: DiskCacheStrategy
        when (option.diskStrategy) {
            ImageLoadOption.DiskStrategy.ALL -> diskStrategy = DiskCacheStrategy.ALL
            ImageLoadOption.DiskStrategy.RESOURCE -> diskStrategy = DiskCacheStrategy.SOURCE
            ImageLoadOption.DiskStrategy.RESULT -> diskStrategy = DiskCacheStrategy.RESULT
            ImageLoadOption.DiskStrategy.NONE -> diskStrategy = DiskCacheStrategy.NONE
        }
        // Unlike the other two methods, this one uses the view's own context, applies
        // skipMemoryCache and reports to no listener.
        Glide.with(option.imageView.context).load(option.url)
                .error(option.errorHolder)
                .placeholder(option.placeHolder)
                .diskCacheStrategy(diskStrategy)
                .skipMemoryCache(option.skipMemoryCache)
                .into(option.imageView)

    }
}
