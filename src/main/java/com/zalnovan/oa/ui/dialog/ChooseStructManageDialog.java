/*
 * Wraps a Dialog listing organisation structure entries, created and shown as soon as either
 * constructor runs init. Tapping a row forwards the tap to the caller's ClickInterface and then
 * marks that row as chosen in the adapter. close dismisses and releases the dialog.
 */
package com.zalnovan.oa.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.adapter.ChooseStructManageAdapter;
import com.zalnovan.oa.bean.StaffStructManage;

import java.util.List;

/**
 * description:选择组织结构列表
 */
public class ChooseStructManageDialog {
    private Dialog dialog;
    /**
     * Defaults to true; only the four-argument constructor can stop taps outside from closing the
     * list.
     */
    private boolean canceledOnTouchOutside = true;
    private ListView storesLv;
    private Context context;
    private List<StaffStructManage> staffStructManages;
    private ChooseStructManageAdapter adapter;
    private ClickInterface onItemClickListener;

    public ChooseStructManageDialog(Context context, List<StaffStructManage> staffStructManages, ClickInterface onItemClickListener) {
        this.context = context;
        this.staffStructManages = staffStructManages;
        this.onItemClickListener = onItemClickListener;

        init();
    }

    public ChooseStructManageDialog(Context context, List<StaffStructManage> staffStructManages,
                                    boolean canceledOnTouchOutside, ClickInterface onItemClickListener) {
        this.context = context;
        this.staffStructManages = staffStructManages;
        this.onItemClickListener = onItemClickListener;
        this.canceledOnTouchOutside = canceledOnTouchOutside;

        init();
    }

    protected void init() {
        dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.setContentView(R.layout.dialog_choose_struct_manage);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        storesLv = (ListView) dialog.findViewById(R.id.stores_lv);
        // The adapter starts with -1 as its third argument, before any row has been tapped.
        adapter = new ChooseStructManageAdapter(context, staffStructManages, -1);
        storesLv.setAdapter(adapter);
        // With a null listener no row handler is set, so taps neither reach the caller nor mark a
        // row.
        if (onItemClickListener != null) {
            storesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The caller hears about the tap first, then the chosen-row icon moves to that
                    // position.
                    onItemClickListener.onItemClick(parent, view, position, id);
                    adapter.showChooseStatusIcon(position);
                }
            });
        }
        dialog.show();
    }

    /**
     * Dismisses if showing, cancels, and drops the reference, so calling it twice is harmless.
     */
    public void close() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();

            dialog.cancel();
            dialog = null;
        }
    }

    public interface ClickInterface {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id);
    }

}
