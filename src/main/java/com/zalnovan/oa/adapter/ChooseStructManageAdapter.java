/*
 * Lists staff units by their struct name in a choose dialog, leaving row inflation and the check
 * mark to ChooseAdapter.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;

import com.zalnovan.oa.bean.StaffStructManage;

import java.util.List;

/**
 * Units of ChooseStructManageDialog.
 */
public class ChooseStructManageAdapter extends ChooseAdapter<StaffStructManage> {

    public ChooseStructManageAdapter(Context context, List<StaffStructManage> list, int chosen) {
        super(context, list, chosen);
    }

    @Override
    protected String getName(StaffStructManage item) {
        return item.getStructName();
    }
}
