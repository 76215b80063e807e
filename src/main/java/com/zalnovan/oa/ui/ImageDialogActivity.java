/*
 * Shows a swipeable pager of image paths passed in the launching intent, opening at the requested
 * page and keeping an "n/total" counter in step with the page. onCreate reads the extras, gives a
 * PagerAdapter that builds one PhotoView per page and loads its image through Utils.displayImage,
 * and adds a page listener that calls showIndex. Missing extras fall back to an empty list and
 * page 0, so the adapter and counter never see a null list.
 */
package com.zalnovan.oa.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen preview of picked photos: extras "URL" (ArrayList of paths) and "position"; a tap
 * closes it.
 */
public class ImageDialogActivity extends BaseActivity {

    private List<String> urls;
    private TextView index_tv;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_dialog);
        Bundle extras = getIntent().getExtras();
        // A missing bundle and a missing "URL" extra both end as null here, and the check below
        // replaces either with an empty list.
        urls = extras == null ? null : (ArrayList<String>) extras.getSerializable("URL");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        // getInt yields 0 when "position" is absent, so the pager then opens on the first image.
        int position = extras == null ? 0 : extras.getInt("position");
        index_tv = (TextView) findViewById(R.id.image_index_tv);
        ViewPager image_vp = (ViewPager) findViewById(R.id.image_vp);
        image_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                // A single tap on any page closes the whole activity, while zoom gestures stay
                // with PhotoView.
                photoView.setOnViewTapListener((view, x, y) -> finish());
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The adapter's own position parameter, which shadows the start position, picks
                // the path for the page being built.
                Utils.displayImage(mContext, urls.get(position), photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem returned, matching isViewFromObject,
                // which uses that view as the page key.
                container.removeView((View) object);
            }
        });
        image_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Selecting the page that is already current, such as page 0 on a new pager, does not call
        // onPageSelected, so the counter is also set directly next.
        image_vp.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // One-based counter: position 2 of five paths shows "3/5", and an empty list shows "1/0".
        index_tv.setText((position + 1) + "/" + urls.size());
    }
}
