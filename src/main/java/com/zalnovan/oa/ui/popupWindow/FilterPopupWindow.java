/*
 * Base for full-screen filter popups that fill their parent, animate, use a transparent background
 * and take focus. Subclasses set their content view and pass it to setTouchListener, so a tap
 * released outside the content closes the window. showPopupWindow pins the popup to the top of the
 * anchor's window.
 */
package com.zalnovan.oa.ui.popupWindow;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalnovan.oa.R;

public class FilterPopupWindow extends PopupWindow {

    public Context mContext;

    public FilterPopupWindow(Context context) {
        this.mContext = context;

        configure(context);
    }

    private void configure(Context context) {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popup_style);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent));
        setFocusable(true);
        setTouchable(true);
    }

    /**
     * Consumes every touch on the root view and dismisses only on ACTION_UP when the release y
     * lies above viewContainer's top or below viewBottom's bottom. For example, with top 200 and
     * bottom 800, releasing at 900 closes the window and releasing at 500 does not.
     */
    void setTouchListener(final View popWindowView, final View viewBottom) {
        final View viewContainer = popWindowView.findViewById(R.id.view_container);
        popWindowView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //内容区域顶部
                int top = viewContainer.getTop();
                //列表底部
                int bottom = viewBottom.getBottom();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void showPopupWindow(View layout) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showAtLocation(layout, Gravity.TOP, 0, 0);
    }
}
