/*
 * Dialog for choosing the last auditor from a list, with an optional extra yes/no question shown
 * for rows that require it. Tapping a row records its position and id, moves the chosen icon, and
 * shows or hides the question through refreshView. Pressing commit reports the recorded row and
 * answer to the caller, but refuses while a shown question is unanswered. Both constructors build
 * and show the dialog at once.
 */
package com.zalnovan.oa.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovan.oa.R;
import com.zalnovan.oa.adapter.ChooseLastAuditorAdapter;
import com.zalnovan.oa.bean.LastAuditors;

import java.util.List;

/**
 * description:选择最后审核人列表
 */
public class ChooseLastAuditorDialog {
    private Dialog dialog;
    /**
     * Defaults to false here, so touching outside does not close this dialog unless the
     * four-argument constructor allows it.
     */
    private boolean canceledOnTouchOutside = false;
    private ListView storesLv;
    private TextView commit_btn;
    private TextView dongshizhangDanQianStr_tv;
    private Context context;
    private List<LastAuditors> stores;
    private ChooseLastAuditorAdapter adapter;
    private ClickInterface onItemClickListener;
    private RadioGroup dongshizhangDanQian_rg;

    /**
     * choosedId and choosedPosition stay 0 until a row is tapped, so committing first reports
     * position 0 and id 0.
     */
    long choosedId;
    int choosedPosition;
    boolean showDongshizhangDanQian = false;
    /**
     * -1 means unanswered; the radio group sets 1 for the dongshizhangDanQian_shi button and 0 for
     * any other checked button.
     */
    int dongshizhangDanQian = -1;

    public ChooseLastAuditorDialog(Context context, List<LastAuditors> stores, ClickInterface onItemClickListener) {
        this.context = context;
        this.stores = stores;
        this.onItemClickListener = onItemClickListener;

        init();
    }

    public ChooseLastAuditorDialog(Context context, List<LastAuditors> stores,
                                   boolean canceledOnTouchOutside, ClickInterface onItemClickListener) {
        this.context = context;
        this.stores = stores;
        this.onItemClickListener = onItemClickListener;
        this.canceledOnTouchOutside = canceledOnTouchOutside;

        init();
    }

    protected void init() {
        dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.setContentView(R.layout.dialog_choose_last_auditor);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        storesLv = (ListView) dialog.findViewById(R.id.stores_lv);
        commit_btn = (TextView) dialog.findViewById(R.id.commit_btn);
        dongshizhangDanQianStr_tv = (TextView) dialog.findViewById(R.id.dongshizhangDanQianStr);
        dongshizhangDanQian_rg = (RadioGroup) dialog.findViewById(R.id.dongshizhangDanQian_rg);
        // The answer is not reset when another row is tapped, so an earlier choice still counts
        // for the next row.
        dongshizhangDanQian_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.dongshizhangDanQian_shi) {
                    dongshizhangDanQian = 1;
                } else {
                    dongshizhangDanQian = 0;
                }
            }
        });
        adapter = new ChooseLastAuditorAdapter(context, stores, -1);
        storesLv.setAdapter(adapter);
        // The commit button is only wired when a listener exists; row taps below are always
        // handled.
        if (onItemClickListener != null) {
            commit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks commit only while the question is visible and unanswered, naming the
                    // question from the chosen row in the toast.
                    if (showDongshizhangDanQian && dongshizhangDanQian == -1) {
                        Toast.makeText(context, "请选择" + stores.get(choosedPosition).getDongshizhangDanQianStr(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    onItemClickListener.onItemClick(v, choosedPosition, choosedId, dongshizhangDanQian);
                }
            });
        }
        storesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choosedPosition = position;
                choosedId = id;

                adapter.showChooseStatusIcon(position);

                // The chosen row's flag decides whether the question is shown, and its text
                // becomes the label.
                refreshView(stores.get(position).isDongshizhangDanQian(), stores.get(position).getDongshizhangDanQianStr());
            }
        });
        dialog.show();
    }

    /**
     * Keeps showDongshizhangDanQian in step with the question's visibility, because the commit
     * check reads that flag rather than the views.
     */
    private void refreshView(boolean isDongshizhangDanQian, String dongshizhangDanQianStr) {
        if (isDongshizhangDanQian) {
            showDongshizhangDanQian = true;
            dongshizhangDanQianStr_tv.setVisibility(View.VISIBLE);
            dongshizhangDanQian_rg.setVisibility(View.VISIBLE);
            dongshizhangDanQianStr_tv.setText(dongshizhangDanQianStr);
        } else {
            showDongshizhangDanQian = false;
            dongshizhangDanQianStr_tv.setVisibility(View.GONE);
            dongshizhangDanQian_rg.setVisibility(View.GONE);
        }


    }

    /**
     * Dismisses if showing, cancels, and clears the reference, so later calls do nothing.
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
        public void onItemClick(View view,
                                int position, long id, int dongshizhangDanQian);
    }

}
