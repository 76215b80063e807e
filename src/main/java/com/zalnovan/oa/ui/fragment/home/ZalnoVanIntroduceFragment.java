/*
 * Fills the introduction screen's action-bar title from a string resource and sets back-button
 * visibility from the hosting activity's type, so one fragment serves both the home tabs and a
 * standalone screen.
 */
package com.zalnovan.oa.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.ui.home.MainActivity;

/**
 * The company introduction: a title and a text. Its back button shows outside the home tabs.
 */
public class ZalnoVanIntroduceFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_introduce, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.include_actionbar_label)).setText(R.string.introduce_title);
        // Any host other than MainActivity, such as ZalnoVanIntroductActivity, makes instanceof
        // false and the back button visible.
        view.findViewById(R.id.include_actionbar_back)
                .setVisibility(getActivity() instanceof MainActivity ? View.GONE : View.VISIBLE);
    }
}
