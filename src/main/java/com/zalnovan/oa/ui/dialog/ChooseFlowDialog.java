/*
 * Wraps a Dialog listing travel flows, built and shown immediately by either constructor through
 * init. Each tapped row is passed to the caller's ClickInterface and then marked as chosen in the
 * adapter. close tears the dialog down, and calling it again later does nothing.
 */
package com.zalnovan.oa.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.adapter.ChooseFlowAdapter;
import com.zalnovan.oa.bean.PersonalBusinessTravelFlowForCar;

import java.util.List;

/**
 * description:选择流程列表
 */
public class ChooseFlowDialog {
    private Dialog dialog;
    /**
     * Defaults to true, so touching outside closes the list unless the four-argument constructor
     * says otherwise.
     */
    private boolean canceledOnTouchOutside = true;
    private ListView storesLv;
    private Context context;
    private List<PersonalBusinessTravelFlowForCar> personalBusinessTravelFlowForCarList;
    private ChooseFlowAdapter adapter;
    private ClickInterface onItemClickListener;

    public ChooseFlowDialog(Context context, List<PersonalBusinessTravelFlowForCar> personalBusinessTravelFlowForCarList, ClickInterface onItemClickListener) {
        this.context = context;
        this.personalBusinessTravelFlowForCarList = personalBusinessTravelFlowForCarList;
        this.onItemClickListener = onItemClickListener;

        init();
    }

    public ChooseFlowDialog(Context context, List<PersonalBusinessTravelFlowForCar> personalBusinessTravelFlowForCarList,
                            boolean canceledOnTouchOutside, ClickInterface onItemClickListener) {
        this.context = context;
        this.personalBusinessTravelFlowForCarList = personalBusinessTravelFlowForCarList;
        this.onItemClickListener = onItemClickListener;
        this.canceledOnTouchOutside = canceledOnTouchOutside;

        init();
    }

    protected void init() {
        dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.setContentView(R.layout.dialog_choose_flow);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        storesLv = (ListView) dialog.findViewById(R.id.stores_lv);
        // -1 is passed to the adapter as the third argument, before any row has been tapped.
        adapter = new ChooseFlowAdapter(context, personalBusinessTravelFlowForCarList, -1);
        storesLv.setAdapter(adapter);
        // Without a listener no click handler is set, so tapping a row neither notifies anyone nor
        // marks it.
        if (onItemClickListener != null) {
            storesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The caller is notified before the chosen-row icon moves to the tapped
                    // position.
                    onItemClickListener.onItemClick(parent, view, position, id);
                    adapter.showChooseStatusIcon(position);
                }
            });
        }
        dialog.show();
    }

    /**
     * Dismisses the dialog if it is showing, cancels it, and clears the reference, so repeated
     * calls are harmless.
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
