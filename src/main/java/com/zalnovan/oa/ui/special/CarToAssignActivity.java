/*
 * Shows car orders still waiting for a vehicle to be assigned, reusing the car-application list
 * layout. Rows are fetched 50 at a time from queryWaitCarOrderListByPage and collected in
 * carApplyHistoryList, which CarAssignAdapter renders. Resuming the screen or pulling to refresh
 * restarts at offset 0, load-more continues after the rows already received, and the empty-state
 * view is toggled after each successful response.
 */
package com.zalnovan.oa.ui.special;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.CarAssignAdapter;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.CarApply;
import com.zalnovan.oa.bean.UserInfo;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.widget.DividerItemDecoration;
import com.zalnovan.oa.widget.empty.EmptyViewLayoutManager;
import com.zyj.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class CarToAssignActivity extends BaseActivity {
    private EmptyViewLayoutManager emptyViewLayoutManager;
    private ViewGroup container;
    private XRecyclerView my_history_rv;
    private CarAssignAdapter carAssignAdapter;
    private UserInfo userInfo;
    /**
     * Passed to CarAssignAdapter at construction and changed in place afterwards, so the adapter
     * only needs notifyDataSetChanged to see new rows.
     */
    private List<CarApply> carApplyHistoryList = new ArrayList<>();

    /**
     * Start row of the next request; getData treats 0 as a first page and discards the held rows
     * when that answer arrives.
     */
    private int offSet = 0;
    /**
     * Size of the page most recently appended. Resetting it to 0 before every request means a
     * failed request adds nothing to offSet on the next load-more.
     */
    private int curLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_apply_list);
        userInfo = AppContext.getInstance().getCurrentUser();
        initHeader();
        initView();
    }

    private void initView() {
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(this, R.layout.empty_no_search_data);
        container = findViewById(R.id.container);
        my_history_rv = findViewById(R.id.my_history_rv);
        carAssignAdapter = new CarAssignAdapter(this, carApplyHistoryList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        new DividerItemDecoration(Objects.requireNonNull(this), LinearLayoutManager.VERTICAL);
        my_history_rv.setLayoutManager(layoutManager);
        my_history_rv.setAdapter(carAssignAdapter);

        // Loading more fetches the next page of 50 once the list is scrolled to its end.
        my_history_rv.setLoadingMoreEnabled(true);
        my_history_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offSet = 0;
                curLength = 0;
                getData();
            }

            @Override
            public void onLoadMore() {
                // With pages of 50, the offsets requested run 0, 50, 100; if the last page came
                // back empty, curLength is 0 and the same offset is asked for again.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen always reloads from the first page and replaces the rows shown.
        offSet = 0;
        curLength = 0;
        getData();

    }

    /**
     * 获取列表数据
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offSet", offSet);
            jsonObject.put("length", 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks close this dialog and end the list's refresh indicator, so neither
        // outcome leaves a spinner running.
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryWaitCarOrderListByPage, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> additionalInfo) {
                Utils.dismissLoadingDialog(mContext);
                my_history_rv.refreshComplete();
                if (jsonObject.optBoolean("success")) {
                    int totalRowNum = jsonObject.optInt("totalRowNum");
                    List<CarApply> carApplies;
                    // A data field that is absent or JSON null is handled like an empty page.
                    if (jsonObject.isNull("data")) {
                        carApplies = new ArrayList<>();
                    } else {
                        carApplies = JsonParser.parseArray(jsonObject.optJSONArray("data").toString(), CarApply.class);
                    }
                    // The old rows are dropped only when a first-page answer comes back, so the
                    // list stays populated during the request.
                    if (offSet == 0) {
                        carApplyHistoryList.clear();
                    }
                    if (carApplies != null && carApplies.size() > 0) {
                        curLength = carApplies.size();
                        carApplyHistoryList.addAll(carApplies);
                    } else {
                        curLength = 0;
                    }
                    // Load-more is disabled once the held rows reach totalRowNum: for a total of
                    // 75, a page of 50 then one of 25 gives 75 and ends paging. When totalRowNum
                    // is absent it reads as 0 and paging ends at once.
                    if (carApplyHistoryList.size() >= totalRowNum) {
                        my_history_rv.setNoMore(true);
                    } else {
                        my_history_rv.setNoMore(false);
                    }
                    checkEmpty();
                    carAssignAdapter.notifyDataSetChanged();
                } else {
                    // When success is false, nothing in the list changes; the server's returnMsg
                    // is shown, falling back to a generic retry message when it is empty.
                    String errorMsg = jsonObject.optString("returnMsg");
                    if (TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, errorMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable ex, Map<String, Object> additionalInfo) {
                Utils.dismissLoadingDialog(mContext);
                my_history_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    /**
     * Shows the empty-state layout when the list is empty and removes it when rows exist; runs
     * after each successful load, before the adapter is notified.
     */
    private void checkEmpty() {
        if (carApplyHistoryList == null || carApplyHistoryList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }

    private void initHeader() {
        TextView include_actionbar_label = findViewById(R.id.include_actionbar_label);
        include_actionbar_label.setText("派车");
    }
}
