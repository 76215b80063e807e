/*
 * Scales and optionally fades ViewPager pages according to their offset from the centre, after the
 * chained transformer from the base class has run. Pages beyond one page width sit at mMinScale
 * and mMinAlpha. Between -1 and 1 both values grow linearly to 1 at the centre, and the pivot
 * slides toward the edge nearest the centre page. The default minimum alpha of 1.0 means no fading
 * unless a smaller value is passed.
 */
package com.zalnovan.oa.utils.ViewPagerTransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaScaleInTransformer extends BasePageTransformer {

    private static final float DEFAULT_MIN_ALPHA = 1.0F;
    private static final float DEFAULT_MIN_SCALE = 0.85F;

    private float mMinScale  = DEFAULT_MIN_SCALE;
    private float mMinAlpha = DEFAULT_MIN_ALPHA;

    /**
     * Keeps the base class's NonPageTransformer as the chained pass, with scale 0.85 and alpha
     * 1.0.
     */
    public AlphaScaleInTransformer() { }

    public AlphaScaleInTransformer(float minAlpha, float minScale, ViewPager.PageTransformer pageTransformer) {
        mMinAlpha = minAlpha;
        mMinScale = minScale;
        mPageTransformer = pageTransformer;
    }

    public AlphaScaleInTransformer(float minAlpha, float minScale) {
        this(minAlpha, minScale, NonPageTransformer.INSTANCE);
    }

    public AlphaScaleInTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MIN_ALPHA, DEFAULT_MIN_SCALE, pageTransformer);
    }

    @Override
    protected void pageTransform(View view, float position) {

        int pageWidth = view.getWidth();
        view.setPivotY(view.getHeight() / 2);
        view.setPivotX(pageWidth / 2);
        view.setScaleX(0.999f);
        if(position < -1f){    // [-Infinity,-1)
            view.setScaleX(this.mMinScale);
            view.setScaleY(this.mMinScale);
            // A page far to the left pivots on its right edge, so it shrinks toward the visible
            // page.
            view.setPivotX(pageWidth);
            view.setAlpha(this.mMinAlpha);
        } else if( position <= 1f){    // [-1,1]
            if(position < 0){
            	// Example with mMinScale 0.85 at position -0.5: scale is 0.85 + 0.5 × 0.15 =
            	// 0.925, and the pivot is at 0.75 of the width, moving from the right edge at -1
            	// to the centre at 0.
            	float scaleFactor = this.mMinScale + (1 + position) * (1 - this.mMinScale);
                float alphaFactor = this.mMinAlpha + (1 + position) * (1 - this.mMinAlpha);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (0.5f + 0.5f * -position));
                view.setAlpha(alphaFactor);
            } else{
            	// Example at position 0.5: scale is 0.925 and the pivot is at 0.25 of the width,
            	// reaching the left edge at 1 to match the branch beyond 1.
            	float scaleFactor = this.mMinScale + (1 - position) * (1 - this.mMinScale);
                float alphaFactor = this.mMinAlpha + (1 - position) * (1 - this.mMinAlpha);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (0.5f * (1 - position)));
                view.setAlpha(alphaFactor);
            }
        } else{    // (1,+Infinity]
            view.setPivotX(0);
            view.setScaleX(this.mMinScale);
            view.setScaleY(this.mMinScale);
            view.setAlpha(this.mMinAlpha);
        }
    }

}
