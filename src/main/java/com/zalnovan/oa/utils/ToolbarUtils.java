/*
 * Sets a Toolbar as the activity's action bar and replaces its built-in title with a centered
 * TextView carrying the id toolbar_title. setTitle and setTitleColor find that view by id, so show
 * must run first for the activity. Before that, getCustomView can return null and the lookup
 * fails.
 */
package com.zalnovan.oa.utils;

import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;

public class ToolbarUtils {

    public static void show(AppCompatActivity activity, Toolbar toolbar) {

        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar == null)
            return;

        // The view is 19sp with a fixed dark color. The existing action bar title is copied in, so
        // a label set earlier still appears.
        TextView tvToolbarTitle = new TextView(activity);

        tvToolbarTitle.setId(R.id.toolbar_title);
        tvToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f);
        tvToolbarTitle.setTextColor(Color.parseColor("#040a14"));
        CharSequence title = actionBar.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvToolbarTitle.setText(title);
        }

        setToolbarTitle(actionBar, tvToolbarTitle);

        // Each call flips one flag, so the outcome depends on the prior state. If the title was
        // shown and the custom view and up arrow were not, afterwards the custom view and up arrow
        // show and the built-in title is hidden, which avoids two titles.
        setDisplayOptions(actionBar, ActionBar.DISPLAY_SHOW_CUSTOM);
        setDisplayOptions(actionBar, ActionBar.DISPLAY_SHOW_TITLE);
        setDisplayOptions(actionBar, ActionBar.DISPLAY_HOME_AS_UP);

        // A failure to set the back icon is only logged, leaving the rest of the toolbar set up.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.title_bar_back_black);
        } catch (Exception e) {
            Log.e("TAG", "No HomeAdUpIndicator");
        }
    }

    // 切换指定的显示选项
    private static void setDisplayOptions(ActionBar actionBar, int displayOption) {

        // XOR with the current options inverts just the given bit, and the mask limits the change
        // to that bit; e.g. options 0b1010 with option 0b1000 become 0b0010.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() ^ displayOption,
                displayOption);
    }

    private static void setToolbarTitle(ActionBar actionBar, View tvTitle) {

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // CENTER_HORIZONTAL centers the title within the space the action bar gives the custom
        // view.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        actionBar.setCustomView(tvTitle, layoutParams);

    }

    public static void setTitle(AppCompatActivity activity, String title) {

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null)
            return;

        TextView tvToolbarTitle = (TextView) (actionBar.getCustomView()
                .findViewById(R.id.toolbar_title));

        // A custom view without that id is left unchanged.
        if (tvToolbarTitle != null) {

            tvToolbarTitle.setText(title);

        }
    }

    public static void setTitle(AppCompatActivity activity, @StringRes int titleRes) {

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null)
            return;

        TextView tvToolbarTitle = (TextView) (actionBar.getCustomView()
                .findViewById(R.id.toolbar_title));


        if (tvToolbarTitle != null) {

            tvToolbarTitle.setText(activity.getResources().getString(titleRes));

        }
    }

    public static void setTitleColor(AppCompatActivity activity, @ColorRes int colorRes) {

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null)
            return;

        TextView tvToolbarTitle = (TextView) (actionBar.getCustomView()
                .findViewById(R.id.toolbar_title));


        if (tvToolbarTitle != null) {

            tvToolbarTitle.setTextColor(activity.getResources().getColor(colorRes));

        }
    }

}
