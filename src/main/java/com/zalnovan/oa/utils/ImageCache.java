/*
 * Wraps the shared Universal Image Loader singleton to load URLs into ImageViews, with
 * placeholder, caching and display settings chosen per call. The constructor initialises that
 * singleton, so an instance has to exist before any display call. The type-based setImageByUrl
 * variants pick an options set that is built once and kept in an instance field, then hand it to
 * displayImage. removeBitmap drops a URL from both caches so that its next display downloads it
 * again.
 */
package com.zalnovan.oa.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zalnovan.oa.R;

/**
 * 封装图片下载。可以指定下载时的等待界面和下载失败界面
 */

public class ImageCache {

    /**
     * Type codes for setImageByUrl. 1, 3 and 4 have their own options sets; any other value, 0 or
     * 2 included, uses the base set.
     */
    final  int OPTION_TYPE_DEFAULT = 0;
    final  int OPTION_TYPE_AVATAR = 1;
    final  int OPTION_TYPE_AD = 3;
    public final  int OPTION_TYPE_INFO = 4;
    /**
     * Filled lazily by getOptions(type, defaultImg) and then reused, so the default image from the
     * first call of a type sticks. A first avatar call with resource A builds avatarOption with A,
     * and a later call passing B still shows A.
     */
    DisplayImageOptions baseOptions = null;
    DisplayImageOptions avatarOption = null;
    DisplayImageOptions adOption = null;
    DisplayImageOptions infoOption = null;

    public ImageCache(Context context){
        ImageLoaderConfiguration config = getConfiguration(context);
        // Configures the process-wide loader, so these settings apply to every caller of
        // ImageLoader.getInstance(). The loader keeps its first configuration, so a second
        // ImageCache does not change it.
        ImageLoader.getInstance().init(config);
    }

    private ImageLoaderConfiguration getConfiguration(Context context){
        // Threads run at NORM_PRIORITY - 2, which is 3, and each URI is kept in memory at a single
        // size. Disk files are named by the MD5 of the URI, and LIFO queueing serves the newest
        // request first. The memory cache is capped at 32 MB and the disk cache at 100 MB.
        return new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024) // 100 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSize(32 * 1024 * 1024)
                .writeDebugLogs()
                .build();
    }

    public void setImageByUrl(String url, ImageView imageView){
        setImageByUrl(url, imageView, R.drawable.empty_icon, OPTION_TYPE_DEFAULT);
    }

    public void setAvatarByUrl(String url, ImageView imageView, Integer defaultImg){
        setImageByUrl(url, imageView, defaultImg, OPTION_TYPE_AVATAR);
    }

    public void setAdImageByUrl(String url, ImageView imageView){
        setImageByUrl(url, imageView, R.drawable.banner_default, OPTION_TYPE_AD);
    }
    /**
     * 设置Wiget要显示的图片,如果显示不成功,将显示资源中的图片
     *
     * @param url   网络地址网址
     * @param imageView 要设置的控件
     * @param defaultImg 默认图片资源
     * @param type       0,普通图片下载选项,1 ,头像下载选项,3,广告图片选项,4,资讯图片选项
     */
    public void setImageByUrl(String url, ImageView imageView, Integer defaultImg,int type){
        // An empty URL or a null view returns before the loader runs. The view keeps what it
        // showed before, and the empty-URI image is never applied through this method.
        if(TextUtils.isEmpty(url) || imageView == null) return;
        ImageLoader.getInstance().displayImage(url, imageView, getOptions(type, defaultImg));
    }

    public void setImageByUrl(String url, ImageView imageView, boolean isCircle, boolean isLazy){
        if(TextUtils.isEmpty(url) || imageView == null) return;
        // Builds a fresh options object on every call instead of using the cached fields, so each
        // call's flags take effect.
        DisplayImageOptions options = getOptions(R.drawable.empty_icon, isCircle, isLazy);
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 获取ImageLoader实例
     * */
    public ImageLoader getImageLoader(){
        return ImageLoader.getInstance();
    }

    /**
     * 获取项ImageLoader所需要的options
     * */
    public DisplayImageOptions getOptions(int type, Integer defaultImg){
        // Type chooses which cached field is filled and returned. The info set ignores defaultImg
        // altogether.
        if(type == OPTION_TYPE_AVATAR){
            if(avatarOption == null){
                avatarOption = getCircleOptions(defaultImg);
            }
            return avatarOption;
        }else if(type == OPTION_TYPE_AD){
            if(adOption == null){
                adOption = getOptions(defaultImg);
            }
            return adOption;
        }else if(type == OPTION_TYPE_INFO){
            if (infoOption == null){
                infoOption = getInfoOption();
            }
            return infoOption;
        }else {
            if(baseOptions == null){
                baseOptions = getOptions(defaultImg);
            }
            return baseOptions;
        }
    }

    /**
     * Uses fixed resources: load_failed for an empty URI and for errors, on_load while loading.
     */
    private DisplayImageOptions getInfoOption(){
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder
                .showImageForEmptyUri(R.drawable.load_failed)
                .showImageOnFail(R.drawable.load_failed)
                .showImageOnLoading(R.drawable.on_load)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(0))
                ;
        return builder.build();
    }

    /**
     * 创建图片下载所需的选项
     * @param loadingImgRes 正在加载时的显示图片资源,如果不需要显示等待界面：可设置为0
     *
     * @return 返回选项
     *
     */
    public  DisplayImageOptions  getOptions(Integer loadingImgRes){
        // null becomes 0, which the loader treats as no image. Since the view is reset before
        // loading, it stays blank until the bitmap arrives.
        int img = loadingImgRes != null ? loadingImgRes : 0;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1000 image takes about 2 MB
        // rather than 4 MB but loses transparency. IN_SAMPLE_INT downsamples by a whole-number
        // factor to fit the view.
        builder
                .showImageForEmptyUri(img)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(img)       // 设置图片加载或解码过程中发生错误显示的图片
                .showStubImage(img) // 设置加载开始显示的图片
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//非100%缩放
                .bitmapConfig(Bitmap.Config.RGB_565) // default Bitmap.Config.ARGB_8888
                .considerExifParams(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(0));
        return builder.build();
    }



    /**
     * 获得专门为头像使点的options对像
     * **/
    private DisplayImageOptions getCircleOptions( Integer loadingImgRes){
        // null falls back to avatar_male. There is no loading image and no memory cache, so after
        // the reset the view is empty until the circle-cropped bitmap is shown, and each redisplay
        // decodes again from disk.
        int img = loadingImgRes != null ? loadingImgRes : R.drawable.avatar_male;
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(img)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(img)       // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//非100%缩放
                .bitmapConfig(Bitmap.Config.RGB_565) // default Bitmap.Config.ARGB_8888
                .considerExifParams(true)
                .cacheInMemory(false)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }


    /**
     * 获得可选圆形显示的options对像
     * defaultImgRes 默认图像资源
     * isCircle     圆形或非圆形
     * isLazy     是否缓存到内存
     * **/
    private DisplayImageOptions getOptions( Integer defaultImgRes, boolean isCircle,boolean isLazy){
        // null falls back to empty_icon, which then serves as the empty-URI, error and loading
        // image.
        if (defaultImgRes == null)
            defaultImgRes = R.drawable.empty_icon;

        // EXACTLY_STRETCHED scales the decoded image to the exact target size, enlarging it if
        // needed. isLazy only decides memory caching, and isCircle swaps the fade-in for a circle
        // crop.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImgRes)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(defaultImgRes)       // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(defaultImgRes)    // 加载过程中的
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565) // default Bitmap.Config.ARGB_8888
                .considerExifParams(true)
                .cacheInMemory(isLazy)
                .displayer(isCircle ? new CircleBitmapDisplayer() : new FadeInBitmapDisplayer(0))
                .build();
    }

    public void removeBitmap(String uri) {
        // The memory step removes every cached size for this URI. Together with the disk removal,
        // the next display of the URI downloads it again.
        MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
    }
}
