/*
 * Base fragment keeping the context from onAttach in mContext, which is null before the fragment
 * attaches.
 */
package com.zalnovan.oa.base;

import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
