/*
 * A ScrollView subclass with no behaviour of its own. Each of its three constructors passes its
 * arguments straight to the matching ScrollView constructor, so it can be inflated from XML
 * exactly like a ScrollView.
 */
package com.zalnovan.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that ScrollChangeListener names as the view it reports on.
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
