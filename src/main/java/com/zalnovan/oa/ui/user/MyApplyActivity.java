/*
 * Sets the layout and title, then adds MyApplyFragment into my_apply_content.
 */
package com.zalnovan.oa.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.ui.examine.MyApplyFragment;

/**
 * 我的申请: hosts MyApplyFragment, the list of the user's own flows.
 */
public class MyApplyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apply);
        ((TextView) findViewById(R.id.include_actionbar_label)).setText("我的申请");
        // After re-creation the fragment manager restores the earlier fragment itself, so adding
        // only on a fresh start avoids a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.my_apply_content, new MyApplyFragment()).commit();
        }
    }
}
