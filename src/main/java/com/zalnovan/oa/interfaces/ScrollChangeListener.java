/*
 * Callback that receives a scroll view's new and previous scroll offsets.
 */
package com.zalnovan.oa.interfaces;

import com.zalnovan.oa.widget.ObservableScrollView;

public interface ScrollChangeListener {

    void onScrollChange(ObservableScrollView mScrollView, int x, int y, int oldx, int oldy);
}
