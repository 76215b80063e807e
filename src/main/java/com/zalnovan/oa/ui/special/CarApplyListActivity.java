/*
 * Shows the car-application review list as a paged list backed by the server. getData posts the
 * current offSet with a page size of 50, merges the returned rows into carApplyHistoryList, which
 * the adapter reads directly, and then updates the empty-state view. onResume and pull-to-refresh
 * start again at offset 0, while load-more moves offSet forward by the number of rows the previous
 * page delivered.
 */
package com.zalnovan.oa.ui.special;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.CarApplyListAdapter;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.CarApply;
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

public class CarApplyListActivity extends BaseActivity {
    private EmptyViewLayoutManager emptyViewLayoutManager;
    private ViewGroup container;
    private XRecyclerView my_history_rv;
    private CarApplyListAdapter carApplyListAdapter;
    /**
     * The adapter holds this same list, so getData changes it in place and then notifies the
     * adapter; assigning a new list here would leave the adapter showing the old rows.
     */
    private List<CarApply> carApplyHistoryList = new ArrayList<>();

    /**
     * Index of the first row asked for in the next request; a value of 0 tells the response
     * handler to replace the list instead of appending to it.
     */
    private int offSet = 0;
    /**
     * Rows added by the last successful page. It is zeroed before each request, so a failed call
     * leaves it at 0 and the next load-more does not move the offset.
     */
    private int curLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_apply_list);
        initHeader();
        initView();
    }

    private void initView() {
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(this, R.layout.empty_no_search_data);
        container = findViewById(R.id.container);
        my_history_rv = findViewById(R.id.my_history_rv);
        carApplyListAdapter = new CarApplyListAdapter(this, carApplyHistoryList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        new DividerItemDecoration(Objects.requireNonNull(this), LinearLayoutManager.VERTICAL);
        my_history_rv.setLayoutManager(layoutManager);
        my_history_rv.setAdapter(carApplyListAdapter);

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
                // Example: after a first page of 50 rows, offSet 0 + curLength 50 gives 50, and
                // after a second full page the next request starts at 100.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity comes to the foreground, including just after onCreate, the list
        // is reloaded from its first page.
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
        // The dialog opened here is closed in both Success and Fail, and the list's refresh
        // indicator is ended in both as well.
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryCarApplyListByPage, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> additionalInfo) {
                Utils.dismissLoadingDialog(mContext);
                my_history_rv.refreshComplete();
                if (jsonObject.optBoolean("success")) {
                    int totalRowNum = jsonObject.optInt("totalRowNum");
                    List<CarApply> carApplies;
                    // A missing or null data field counts as an empty page, not as an error.
                    if (jsonObject.isNull("data")) {
                        carApplies = new ArrayList<>();
                    } else {
                        carApplies = JsonParser.parseArray(jsonObject.optJSONArray("data").toString(), CarApply.class);
                    }
                    // Clearing only once the first page has arrived keeps the previous rows on
                    // screen while a refresh is in flight.
                    if (offSet == 0) {
                        carApplyHistoryList.clear();
                    }
                    if (carApplies != null && carApplies.size() > 0) {
                        curLength = carApplies.size();
                        carApplyHistoryList.addAll(carApplies);
                    } else {
                        curLength = 0;
                    }
                    // Paging stops once the rows held reach the server's total: with totalRowNum
                    // 120, pages of 50, 50 and 20 give 120 and mark the list as complete. A
                    // missing totalRowNum reads as 0, which also marks it complete.
                    if (carApplyHistoryList.size() >= totalRowNum) {
                        my_history_rv.setNoMore(true);
                    } else {
                        my_history_rv.setNoMore(false);
                    }
                    checkEmpty();
                    carApplyListAdapter.notifyDataSetChanged();
                } else {
                    // On a reported failure the list is left as it was, and returnMsg is shown, or
                    // a generic retry message when that is empty.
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
     * Swaps the empty-state layout into the container when no rows are held and takes it out
     * otherwise; called after every successful load.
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
        include_actionbar_label.setText("用车审核");
    }
}
