package com.zalnovan.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zalnovan.oa.interfaces.ScrollChangeListener;

/**
 * ScrollView that reports every scroll change to a ScrollChangeListener.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollChangeListener scrollChangeListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(this, x, y, oldx, oldy);
        }
    }
}
