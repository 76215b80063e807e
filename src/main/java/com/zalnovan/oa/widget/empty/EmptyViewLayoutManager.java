package com.zalnovan.oa.widget.empty;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds one inflated empty-data view to a list's container, and takes it away again.
 */
public class EmptyViewLayoutManager {

    private View emptyView;

    private EmptyViewLayoutManager(View emptyView) {
        this.emptyView = emptyView;
    }

    public static EmptyViewLayoutManager newInstance(Context context, @LayoutRes int layoutId) {
        return new EmptyViewLayoutManager(LayoutInflater.from(context).inflate(layoutId, null));
    }

    /**
     * Adds the empty view as the container's last child, over the list; does nothing if it is there.
     */
    public void setEmpty(ViewGroup container) {
        if (emptyView.getParent() == container) {
            return;
        }
        if (emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        container.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeEmpty(ViewGroup container) {
        container.removeView(emptyView);
    }
}
