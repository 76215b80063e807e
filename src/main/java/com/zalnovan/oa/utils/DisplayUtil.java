/*
 * Converts dp to pixels and reads the screen's pixel size from the context's display metrics.
 */
package com.zalnovan.oa.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, cast to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getResolutionX(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getResolutionY(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
