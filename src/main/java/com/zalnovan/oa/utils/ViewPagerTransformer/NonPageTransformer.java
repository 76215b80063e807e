/*
 * Default chained pass for BasePageTransformer; it only sets horizontal scale to 0.999, which a
 * following transform such as AlphaScaleInTransformer overwrites.
 */
package com.zalnovan.oa.utils.ViewPagerTransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class NonPageTransformer implements ViewPager.PageTransformer {

    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
	    page.setScaleX(0.999f);
    }
}
