/*
 * Shows a paged list of vehicles from the queryAllGroupDeptCarsWithCarOrder endpoint in an
 * XRecyclerView. onResume and pull-to-refresh reset paging to the first row, and load-more moves
 * the start row past the rows already fetched. getData posts the start row with a page size of 50.
 * Its callback replaces or extends the list that the adapter also holds, sets the no-more flag
 * against totalRowNum, switches the empty view and then refreshes the adapter.
 */
package com.zalnovan.oa.ui.car;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.CarListAdapter;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.AllCarStatus;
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

/**
 * 派车信息
 */
public class CarListActivity extends BaseActivity {
    private EmptyViewLayoutManager emptyViewLayoutManager;
    private ViewGroup container;
    private XRecyclerView my_history_rv;
    private CarListAdapter carListAdapter;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * and never reassigned; otherwise the adapter would keep drawing the old rows.
     */
    private List<AllCarStatus> carApplyHistoryList = new ArrayList<>();

    /**
     * offSet is the row index sent as the start of the next request, and curLength is how many
     * rows the last reply added. Example: after a first page of 50 rows, onLoadMore makes offSet 0
     * + 50 = 50.
     */
    private int offSet = 0;
    private int curLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);

        initHeader();
        initView();
    }

    private void initView() {
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(this, R.layout.empty_no_search_data);
        container = (ViewGroup) findViewById(R.id.container);
        my_history_rv = (XRecyclerView) findViewById(R.id.my_history_rv);

        carListAdapter = new CarListAdapter(this, carApplyHistoryList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Objects.requireNonNull(this), LinearLayoutManager.VERTICAL);
        my_history_rv.setLayoutManager(linearLayoutManager);
        my_history_rv.setAdapter(carListAdapter);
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
                // If the last reply was empty, curLength is 0, so the next load-more asks for the
                // same offset again.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the foreground reloads from the first row, and this includes the first
        // start after onCreate, so the initial load also happens here.
        offSet = 0;
        curLength = 0;
        getData();
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("offSet", offSet);
            jsonObject.put("length", 50);


        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryAllGroupDeptCarsWithCarOrder, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> map) {
                Utils.dismissLoadingDialog(mContext);
                // The refresh and load-more indicator is ended in both Success and Fail, so
                // neither gesture stays spinning.
                my_history_rv.refreshComplete();
                if (jsonObject.optBoolean("success")) {
                    int totalRowNum = jsonObject.optInt("totalRowNum");
                    List<AllCarStatus> newData;
                    // isNull is true both for a missing "data" key and for a JSON null, and both
                    // give an empty page.
                    if (jsonObject.isNull("data")) {
                        newData = new ArrayList<>();
                    } else {
                        newData = JsonParser.parseArray(jsonObject.optJSONArray("data").toString(), AllCarStatus.class);
                    }

                    // An offset of 0 means a refresh, so the old rows are dropped only after a
                    // successful reply. A failed refresh keeps showing the previous list.
                    if (offSet == 0) {
                        carApplyHistoryList.clear();
                    }

                    if (newData != null && newData.size() > 0) {
                        curLength = newData.size();
                        carApplyHistoryList.addAll(newData);
                    } else {
                        curLength = 0;
                    }

                    // Example: with totalRowNum 120, pages of 50, 50 and 20 bring the list to 120
                    // and no-more is set. If totalRowNum is absent, optInt gives 0 and no-more is
                    // set at once.
                    if (carApplyHistoryList.size() >= totalRowNum) {
                        my_history_rv.setNoMore(true);
                    } else {
                        my_history_rv.setNoMore(false);
                    }

                    checkEmpty();

                    carListAdapter.notifyDataSetChanged();
                } else {
                    // On a reply without success the list, the offsets and the adapter are left
                    // unchanged, and only a message is shown.
                    String msg = jsonObject.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable throwable, Map<String, Object> map) {
                Utils.dismissLoadingDialog(mContext);
                my_history_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    /**
     * Shows the no-data layout inside container when the list is empty and removes it otherwise.
     * It runs after each successful page.
     */
    private void checkEmpty() {
        if (carApplyHistoryList == null || carApplyHistoryList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }

    private void initHeader() {
        TextView include_actionbar_label = (TextView) this.findViewById(R.id.include_actionbar_label);
        include_actionbar_label.setText("车辆信息");
    }
}
