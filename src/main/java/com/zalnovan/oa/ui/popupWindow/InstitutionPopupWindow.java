/*
 * Single-choice popup over institution types taken from the filter_institution_type string array.
 * initView must run before initData, because the adapter is set on the ListView found there and
 * the click handler reads the bean list that initData fills. Picking a row marks it and redraws,
 * then after 100 ms passes the bean to the InstitutionCallback, if one is set, and closes.
 * setSelectItem pre-marks a row by id.
 */
package com.zalnovan.oa.ui.popupWindow;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.adapter.InstitutionAdapter;
import com.zalnovan.oa.bean.InstitutionBean;

import java.util.ArrayList;
import java.util.List;

public class InstitutionPopupWindow extends FilterPopupWindow {

    private Context mContext;
    private ListView mListView;
    private InstitutionAdapter mInstitutionAdapter;
    public InstitutionCallback mInstitutionCallback;
    private List<InstitutionBean> mInstitutionBeans;


    public InstitutionPopupWindow(Context context) {
        super(context);
        this.mContext = context;

        initView();
        initData();
    }

    private void initView() {
        View viewRoot = LayoutInflater.from(mContext).inflate(R.layout.popup_window_institution, null);
        mListView = (ListView) viewRoot.findViewById(R.id.listView_institution);
        setContentView(viewRoot);//将布局加入视图
        setTouchListener(viewRoot, mListView);

        // Resetting every flag first keeps at most one row selected. Deferring the callback and
        // dismiss by 100 ms on a Handler lets the highlighted row be drawn before the window goes
        // away. With no callback set, the popup just closes.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                for (final InstitutionBean bean : mInstitutionBeans) {
                    bean.isSelected = false;
                }

                final InstitutionBean bean = (InstitutionBean) adapterView.getItemAtPosition(i);
                bean.isSelected = true;
                mInstitutionAdapter.notifyDataSetChanged();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mInstitutionCallback)
                            mInstitutionCallback.type(bean);
                        dismiss();
                    }
                }, 100);
            }
        });
    }

    private void initData() {
        mInstitutionBeans = new ArrayList<>();
        String[] types = mContext.getResources().getStringArray(R.array.filter_institution_type);
        for (int i = 0; i < types.length; i++) {
            String typestr = types[i];
            // Splits each resource entry on a literal pipe into name, then id, so X|7 yields name
            // X and id "7". An entry without a pipe fails at names[1].
            String[] names = typestr.split("\\|");
            InstitutionBean bean = new InstitutionBean();
            bean.id = names[1];
            bean.name = names[0];
            mInstitutionBeans.add(bean);
        }

        mInstitutionAdapter = new InstitutionAdapter(mContext, mInstitutionBeans);
        mListView.setAdapter(mInstitutionAdapter);
    }

    /**
     * Compares ids as strings against selectItem's decimal text and marks only the first match,
     * without clearing other rows.
     */
    public void setSelectItem(int selectItem) {
        for (final InstitutionBean bean : mInstitutionBeans) {
            if (TextUtils.equals(bean.id, "" + selectItem)) {
                bean.isSelected = true;
                break;
            }
        }
        mInstitutionAdapter.notifyDataSetChanged();
    }

    public void setInstitutionCallback(InstitutionCallback mInstitutionCallback) {
        this.mInstitutionCallback = mInstitutionCallback;
    }

    public interface InstitutionCallback {
        void type(InstitutionBean bean);
    }
}
