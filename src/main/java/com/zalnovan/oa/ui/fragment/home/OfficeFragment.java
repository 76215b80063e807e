/*
 * Builds the home function grid from the current user's app icons and the server's unread counts.
 * makeData turns the granted flags and the cached countInfo into FunctionItem rows through
 * addItem; refresh first redraws with the counts already held, then fetches new counts and redraws
 * again on success. refresh runs on every resume and also whenever the tab is shown again, because
 * showing a hidden fragment does not call onResume.
 */
package com.zalnovan.oa.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.MainFunctionAdapter;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.AppIconMsgCountInfo;
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.bean.StaffAppIcons;
import com.zalnovan.oa.bean.UserInfo;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Home "办公" tab: a grid of function entries with unread badges. The audit and car-dispatch
 * entries show only when the user's app icons grant them.
 */
public class OfficeFragment extends BaseFragment {

    private MainFunctionAdapter functionAdapter;
    /**
     * Last counts from the server; null until the first successful fetch, and makeData then uses a
     * freshly constructed AppIconMsgCountInfo instead.
     */
    private AppIconMsgCountInfo countInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_office, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.include_actionbar_label)).setText("办公");
        view.findViewById(R.id.include_actionbar_back).setVisibility(View.GONE);
        RecyclerView function_rv = view.findViewById(R.id.function_rv);
        // Four columns; entries that are not granted are left out of the list, so the remaining
        // ones close up.
        function_rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The first build uses whatever user and counts exist now; onResume follows and refreshes.
        functionAdapter = new MainFunctionAdapter(getContext(), makeData());
        function_rv.setAdapter(functionAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        // Redraws at once so permission changes show without waiting for the network.
        functionAdapter.setData(makeData());
        RemoteService.getInstance().postJ(URL.loadStaffIconUnReadMessageNums, new JSONObject(), new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> params) {
                if (response.optBoolean("success")) {
                    // parseObject returns null on bad data, which sends the next makeData back to
                    // the default counts.
                    countInfo = JsonParser.parseObject(response.optString("data"), AppIconMsgCountInfo.class);
                    functionAdapter.setData(makeData());
                }
            }

            // A failed fetch leaves the previous counts and the grid as they were.
            @Override
            public void Fail(Throwable e, Map<String, Object> params) {
            }
        });
    }

    private List<FunctionItem> makeData() {
        // Each flag turns on if any one of the user's icon entries has a non-empty value for its
        // key; two entries where only the second has CAR_AUDIT set still give carAudit true.
        boolean documentAudit = false, carAudit = false, carDelegate = false, paiCheView = false;
        UserInfo userInfo = AppContext.getInstance().getCurrentUser();
        // With no user or no icon list every flag stays false, and only the entries passed true
        // appear.
        if (userInfo != null && userInfo.getStaffAppIcons() != null) {
            for (StaffAppIcons icon : userInfo.getStaffAppIcons()) {
                documentAudit |= !TextUtils.isEmpty(icon.getDOCUMENT_AUDIT());
                carAudit |= !TextUtils.isEmpty(icon.getCAR_AUDIT());
                carDelegate |= !TextUtils.isEmpty(icon.getCAR_DELEGATE());
                paiCheView |= !TextUtils.isEmpty(icon.getCAR_PAICHE_VIEW());
            }
        }
        AppIconMsgCountInfo c = countInfo == null ? new AppIconMsgCountInfo() : countInfo;
        List<FunctionItem> items = new ArrayList<>();
        // The order of these calls is the grid order; entries passed a fixed 0 get no count from
        // the server.
        addItem(items, true, "我的申请", R.drawable.ic_home_commission, 0);
        addItem(items, true, "流程审批", R.drawable.index_examine, c.getFLOW_AUDIT());
        addItem(items, true, "公文签阅", R.drawable.index_signature, c.getDOCUMENT_QIANYUE());
        addItem(items, true, "阅读公文", R.drawable.ic_home_customer_order, c.getDOCUMENT_YUEDU());
        addItem(items, documentAudit, "公文审批", R.drawable.ic_home_document_audit, c.getDOCUMENT_AUDIT());
        addItem(items, true, "党务公告", R.drawable.index_party, c.getGONGGAO_DANG());
        addItem(items, true, "集团公告", R.drawable.index_company, c.getGONGGAO_JITUAN());
        addItem(items, true, "其他公告", R.drawable.index_other, c.getGONGGAO_QITA());
        addItem(items, true, "我的用车", R.drawable.index_msg, 0);
        addItem(items, carAudit, "用车审批", R.drawable.ic_home_car_audit, c.getCAR_AUDIT());
        addItem(items, carDelegate, "派车", R.drawable.ic_home_car_set, c.getCAR_DELEGATE());
        addItem(items, paiCheView, "查看派车", R.drawable.ic_home_car_view, c.getCAR_PAICHE_VIEW());
        addItem(items, true, "驾驶员", R.drawable.ic_home_driver, c.getJIA_SHI_YUAN());
        addItem(items, true, "微矿商城", R.drawable.ic_logo, 0);
        return items;
    }

    /**
     * Nothing is added when granted is false, so the entry is absent rather than disabled; every
     * added item has isShow set true.
     */
    private void addItem(List<FunctionItem> items, boolean granted, String name, int icon, int unreadCount) {
        if (granted) {
            FunctionItem item = new FunctionItem();
            item.setName(name);
            item.setIcon(icon);
            item.setUnreadCount(unreadCount);
            item.isShow = true;
            items.add(item);
        }
    }
}
