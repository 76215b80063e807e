/*
 * Hosts ZalnoVanIntroduceFragment in its content container, adding it only on first creation.
 */
package com.zalnovan.oa.ui.user;

import android.os.Bundle;

import com.zalnovan.oa.R;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.ui.fragment.home.ZalnoVanIntroduceFragment;

/**
 * 公司简介, opened from about us; shows ZalnoVanIntroduceFragment.
 */
public class ZalnoVanIntroductActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        // Restored state already brings the fragment back, and adding it again would stack a
        // duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.introduce_content, new ZalnoVanIntroduceFragment()).commit();
        }
    }
}
