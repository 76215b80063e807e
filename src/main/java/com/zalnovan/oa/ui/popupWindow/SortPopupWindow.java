/*
 * Sort-order popup built like the other filter popups: entries from filter_sort_type become
 * SortBeans shown through a SortAdapter in a ListView. Choosing an entry marks it alone as
 * selected, and 100 ms later the SortCallback, when registered, receives it and the popup
 * dismisses. The constructor order matters, since initData attaches the adapter to the list that
 * initView found.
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
import com.zalnovan.oa.adapter.SortAdapter;
import com.zalnovan.oa.bean.SortBean;

import java.util.ArrayList;
import java.util.List;

public class SortPopupWindow extends FilterPopupWindow {

    private Context mContext;
    private ListView mListView;
    private SortAdapter mSortAdapter;
    public SortCallback mSortCallback;
    private List<SortBean> mSortBeans;

    public SortPopupWindow(Context context) {
        super(context);
        this.mContext = context;

        initView();
        initData();
    }

    private void initView() {
        View viewRoot = LayoutInflater.from(mContext).inflate(R.layout.popup_window_sort, null);
        mListView = (ListView) viewRoot.findViewById(R.id.listView_sort);
        setContentView(viewRoot);//将布局加入视图
        setTouchListener(viewRoot, mListView);

        // Every bean is cleared before the tapped one is set. The bean is captured as final, so
        // the delayed Runnable delivers the same object after the redraw.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                for (final SortBean bean : mSortBeans) {
                    bean.isSelected = false;
                }

                final SortBean bean = (SortBean) adapterView.getItemAtPosition(i);
                bean.isSelected = true;
                mSortAdapter.notifyDataSetChanged();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mSortCallback)
                            mSortCallback.type(bean);
                        dismiss();
                    }
                }, 100);
            }
        });
    }

    private void initData() {
        mSortBeans = new ArrayList<>();
        String[] types = mContext.getResources().getStringArray(R.array.filter_sort_type);
        for (int i = 0; i < types.length; i++) {
            String typestr = types[i];
            // Entry format is name|id, so B|1 gives a bean named B with id "1". A missing pipe
            // makes names[1] throw.
            String[] names = typestr.split("\\|");
            SortBean bean = new SortBean();
            bean.id = names[1];
            bean.name = names[0];
            mSortBeans.add(bean);
        }

        mSortAdapter = new SortAdapter(mContext, mSortBeans);
        mListView.setAdapter(mSortAdapter);
    }

    /**
     * Sets the flag on the first bean whose id text equals selectItem, so 0 matches "0". Flags
     * already set stay set, and no match leaves every row as it was.
     */
    public void setSelectItem(int selectItem) {
        for (final SortBean bean : mSortBeans) {
            if (TextUtils.equals(bean.id, "" + selectItem)) {
                bean.isSelected = true;
                break;
            }
        }
        mSortAdapter.notifyDataSetChanged();
    }

    public void setSortCallback(SortCallback mSortCallback) {
        this.mSortCallback = mSortCallback;
    }

    public interface SortCallback {
        void type(SortBean bean);
    }
}
