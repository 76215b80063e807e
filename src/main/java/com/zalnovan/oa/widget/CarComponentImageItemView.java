/*
 * A FrameLayout that inflates a thumbnail layout into itself. It exposes the image view for
 * loading a picture and lets callers wire up and show or hide the delete button.
 */
package com.zalnovan.oa.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnovan.oa.R;

/**
 * A photo thumbnail with a delete button in its top right corner.
 */
public class CarComponentImageItemView extends FrameLayout {

    private ImageView sourceIv;
    private View deleteBtn;

    public CarComponentImageItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_car_component_image, this, true);
        sourceIv = (ImageView) findViewById(R.id.source_iv);
        deleteBtn = findViewById(R.id.delete_btn);
    }

    public ImageView getSourceIv() {
        return sourceIv;
    }

    /**
     * The listener goes on the delete button only, not on the whole item.
     */
    public void setDeleteBtnOnClickListener(OnClickListener listener) {
        deleteBtn.setOnClickListener(listener);
    }

    /**
     * Takes the View constants VISIBLE, INVISIBLE or GONE.
     */
    public void setDeleteBtnVisibility(int visibility) {
        deleteBtn.setVisibility(visibility);
    }
}
