/*
 * Holds the fixed settings for one image request, copied field by field from a Builder when build
 * runs. A Builder starts from either a URL or a resource id, plus the target ImageView. Chained
 * setters then set the placeholder, the error image, disk caching, skipping the memory cache and a
 * load listener before build is called.
 */
package com.zalnovan.oa.utils.imageloader

import android.widget.ImageView

class ImageLoadOption private constructor(builder:Builder){

    val url: String = builder.url
    val resId: Int = builder.resId
    val imageView: ImageView = builder.imageView
    val placeHolder: Int = builder.placeHolder

    val errorHolder: Int = builder.errorHolder
    val diskStrategy: DiskStrategy = builder.diskStrategy
    val loadListener: ImageLoadManager.OnLoadListener? = builder.loadListener
    val skipMemoryCache: Boolean = builder.skipMemoryCache


    class Builder{
        var url: String = ""
            private set
        /**
         * Each constructor sets only its own source. A URL builder leaves resId at -1, and a
         * resource builder leaves url at its default.
         */
        var resId: Int = -1
            private set
        var imageView: ImageView
            private set
        /**
         * -1 marks a holder that was never set. The read-only placeHolder and errorHolder
         * properties pass these values on to the option.
         */
        private var placeHolderDrawable: Int = -1
        val placeHolder: Int
            get() = placeHolderDrawable
        private var errorDrawable: Int = -1
        val errorHolder: Int
            get() = errorDrawable
        /**
         * The Glide strategy maps this default, RESOURCE, to its SOURCE disk cache.
         */
        var diskStrategy: DiskStrategy = DiskStrategy.RESOURCE
            private set
        var loadListener: ImageLoadManager.OnLoadListener? = null
            private set
        var skipMemoryCache: Boolean = false
            private set
        constructor(resId:Int,imageView: ImageView){
            this.resId = resId
            this.imageView = imageView
        }
        constructor(url:String,imageView: ImageView){
            this.url = url
            this.imageView = imageView
        }
        fun placeHolder(placeHolder: Int):Builder{
            this.placeHolderDrawable = placeHolder
            return this
        }
        fun errorHolder(errorHolder: Int):Builder{
            this.errorDrawable = errorHolder
            return this
        }
        fun skipMemoryCache(skipMemoryCache: Boolean): Builder{
            this.skipMemoryCache = skipMemoryCache
            return this
        }
        fun addLoadListener(loadListener: ImageLoadManager.OnLoadListener?): Builder{
            this.loadListener = loadListener
            return this
        }
        fun diskStrategy(diskStrategy: DiskStrategy): Builder{
            this.diskStrategy = diskStrategy
            return this
        }
        fun build(): ImageLoadOption{
            return ImageLoadOption(this)
        }
    }

    enum class DiskStrategy{
        ALL,NONE,RESULT,RESOURCE
    }

}
