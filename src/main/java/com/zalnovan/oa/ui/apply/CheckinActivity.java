/*
 * Screen that only inflates activity_checkin and sets the shared action-bar label to a fixed
 * title; it loads no data and registers no listeners.
 */
package com.zalnovan.oa.ui.apply;

import android.os.Bundle;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.base.BaseActivity;

public class CheckinActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin);
        init();
    }

    private void init() {
        initHeader();
    }

    private void initHeader() {
        TextView label = findViewById(R.id.include_actionbar_label);
        label.setText("竞买人资质确认");
    }
}
