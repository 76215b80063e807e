/*
 * Base for ViewPager page transformers. transformPage first runs the chained transformer held in
 * mPageTransformer, then the subclass's pageTransform, so where both set the same property the
 * subclass's value wins.
 */
package com.zalnovan.oa.utils.ViewPagerTransformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    public static final float DEFAULT_CENTER = 0.5F;

    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    protected abstract void pageTransform(View view, float position);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void transformPage(View view, float position) {
        // A null chained transformer simply skips the first pass.
        if (mPageTransformer != null) {
            this.mPageTransformer.transformPage(view, position);
        }

        pageTransform(view, position);
    }

}
