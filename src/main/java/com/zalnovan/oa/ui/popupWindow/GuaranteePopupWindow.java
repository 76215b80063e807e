/*
 * Popup listing guarantee types from the filter_guarantee_type string array, one of which can be
 * chosen. The constructor calls initView before initData, because initData sets the adapter on the
 * ListView that initView found and fills the list the click handler reads. A click marks the
 * chosen bean and redraws, then after a short delay hands the bean to the registered callback and
 * dismisses. setSelectItem lets the caller pre-mark an entry by numeric id.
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
import com.zalnovan.oa.adapter.GuaranteeAdapter;
import com.zalnovan.oa.bean.GuaranteeBean;

import java.util.ArrayList;
import java.util.List;

public class GuaranteePopupWindow extends FilterPopupWindow {

    private Context mContext;
    private ListView mListView;
    private GuaranteeAdapter mGuaranteeAdapter;
    public GuaranteeCallback mGuaranteeCallback;
    private List<GuaranteeBean> mGuaranteeBeans;


    public GuaranteePopupWindow(Context context) {
        super(context);
        this.mContext = context;

        initView();
        initData();
    }

    private void initView() {
        View viewRoot = LayoutInflater.from(mContext).inflate(R.layout.popup_window_guarantee, null);
        mListView = (ListView) viewRoot.findViewById(R.id.listView_guarantee);
        setContentView(viewRoot);//将布局加入视图
        setTouchListener(viewRoot, mListView);

        // Clearing every flag first leaves only the clicked row selected. The callback and dismiss
        // run 100 ms later through a Handler, so the redrawn highlight can appear before the
        // window closes.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                for (final GuaranteeBean bean : mGuaranteeBeans) {
                    bean.isSelected = false;
                }

                final GuaranteeBean bean = (GuaranteeBean) adapterView.getItemAtPosition(i);
                bean.isSelected = true;
                mGuaranteeAdapter.notifyDataSetChanged();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mGuaranteeCallback)
                            mGuaranteeCallback.type(bean);
                        dismiss();
                    }
                }, 100);
            }
        });
    }

    private void initData() {
        mGuaranteeBeans = new ArrayList<>();
        String[] types = mContext.getResources().getStringArray(R.array.filter_guarantee_type);
        for (int i = 0; i < types.length; i++) {
            String typestr = types[i];
            // Entries have the form name|id and are split on a literal pipe, which is escaped
            // because split takes a regex. A|2 gives name A and id "2", and an entry with no pipe
            // throws at names[1].
            String[] names = typestr.split("\\|");
            GuaranteeBean bean = new GuaranteeBean();
            bean.id = names[1];
            bean.name = names[0];
            mGuaranteeBeans.add(bean);
        }

        mGuaranteeAdapter = new GuaranteeAdapter(mContext, mGuaranteeBeans);
        mListView.setAdapter(mGuaranteeAdapter);
    }

    /**
     * Marks the first bean whose id equals selectItem's decimal text, so 3 matches "3". Other
     * flags are not cleared, and no match only triggers a redraw.
     */
    public void setSelectItem(int selectItem) {
        for (final GuaranteeBean bean : mGuaranteeBeans) {
            if (TextUtils.equals(bean.id, "" + selectItem)) {
                bean.isSelected = true;
                break;
            }
        }
        mGuaranteeAdapter.notifyDataSetChanged();
    }

    public void setGuaranteeCallback(GuaranteeCallback mGuaranteeCallback) {
        this.mGuaranteeCallback = mGuaranteeCallback;
    }

    public interface GuaranteeCallback {
        void type(GuaranteeBean bean);
    }
}
