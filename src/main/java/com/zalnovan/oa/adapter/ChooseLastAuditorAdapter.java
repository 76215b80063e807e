/*
 * Lists final auditors by name in a choose dialog, leaving rows, recycling and the check mark to
 * ChooseAdapter.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;

import com.zalnovan.oa.bean.LastAuditors;

import java.util.List;

/**
 * Final auditors of ChooseLastAuditorDialog.
 */
public class ChooseLastAuditorAdapter extends ChooseAdapter<LastAuditors> {

    public ChooseLastAuditorAdapter(Context context, List<LastAuditors> list, int chosen) {
        super(context, list, chosen);
    }

    @Override
    protected String getName(LastAuditors item) {
        return item.getName();
    }
}
