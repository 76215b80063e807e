/*
 * Shows a paged list of car applications fetched from the server, with pull-to-refresh and
 * load-more in an XRecyclerView. onCreate hands the shared carApplyList to the adapter. onResume
 * and the refresh and load-more listeners each reset or advance offSet and curLength, then call
 * getData. getData posts the offset and a page size of 30; its callback clears the list on a first
 * page, appends the returned rows, records their count in curLength, sets the no-more flag against
 * totalRowNum and toggles the empty view. Each load-more offset is built from the size of the
 * previous reply, so it relies on that reply having set curLength.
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
import com.zyj.xrecyclerview.LoadingMoreFooter;
import com.zyj.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 我的用车申请列表
 */
public class WaitCarOrderListActivity extends BaseActivity {
    private XRecyclerView notice_rv;
    private CarApplyListAdapter carApplyListAdapter;
    /**
     * Row offset sent with the next request; 0 marks a first page, which makes the reply replace
     * the list instead of appending to it.
     */
    private int offSet = 0;
    /**
     * Number of rows the last reply added; onLoadMore adds it to offSet. Example: offset 0 and a
     * reply of 30 rows make the next load-more ask from 30.
     */
    private int curLength = 0;
    /**
     * The adapter receives this list once; getData changes it in place and then notifies the
     * adapter.
     */
    private List<CarApply> carApplyList = new ArrayList<CarApply>();
    private String title;
    private ViewGroup container;
    /**
     * Shows or removes a no-data layout inside container, driven by checkEmpty.
     */
    private EmptyViewLayoutManager emptyViewLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_notice);
        TextView tv = (TextView) findViewById(R.id.include_actionbar_label);
        tv.setText("用车申请");
        notice_rv = findViewById(R.id.notice_rv);
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(this, R.layout.empty_no_search_data);
        container = findViewById(R.id.container);
        carApplyListAdapter = new CarApplyListAdapter(this, carApplyList);
        notice_rv.setAdapter(carApplyListAdapter);
        notice_rv.setFootView(new LoadingMoreFooter(this));
        notice_rv.setFootViewText("正在加载", "\n------没有更多了------\n");
        LinearLayoutManager ll = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        new DividerItemDecoration(Objects.requireNonNull(this), LinearLayoutManager.VERTICAL);
        notice_rv.setLayoutManager(ll);
        // Load-more starts off and is turned on only by a pull-to-refresh.
        notice_rv.setLoadingMoreEnabled(false);
        notice_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from the first page and re-enables load-more.
                offSet = 0;
                curLength = 0;
                notice_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // Advance past the rows already received; curLength is cleared so it only reflects
                // the coming reply.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload from the first page whenever the screen returns to the foreground, including
        // straight after onCreate.
        offSet = 0;
        curLength = 0;
        getData();
    }

    private void getData() {
        //做请求
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offSet", offSet);
            jsonObject.put("length", 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryCarApplyListByPage, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject result, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(mContext);
                // Stop the refresh or load-more indicator for any reply.
                notice_rv.refreshComplete();
                if (result.optBoolean("success")) {
                    int totalRowNum = result.optInt("totalRowNum");
                    List<CarApply> tempList = null;
                    // A null data field is treated as an empty page instead of being parsed.
                    if (result.isNull("data")) {
                        tempList = new ArrayList<CarApply>();
                    } else {
                        tempList = JsonParser.parseArray(result.optJSONArray("data").toString(), CarApply.class);
                    }
                    // Only a first-page reply replaces the list; later pages append.
                    if (offSet == 0) {
                        carApplyList.clear();
                    }
                    if (tempList != null && tempList.size() > 0) {
                        carApplyList.addAll(tempList);
                        curLength = tempList.size();
                    } else {
                        curLength = 0;
                    }
                    // No-more is set once the list reaches the server's total. Example: total 45
                    // after pages of 30 and 15 gives 45 >= 45. A missing totalRowNum reads as 0,
                    // which also sets it.
                    if (carApplyList.size() >= totalRowNum) {
                        notice_rv.setNoMore(true);//加载完毕，没有更多
                    } else {
                        notice_rv.setNoMore(false);
                    }
                    // The empty view is updated before the adapter redraws.
                    checkEmpty();
                    carApplyListAdapter.notifyDataSetChanged();
                } else {
                    // Use the server's message if present, else a generic retry text.
                    String TMsg = result.optString("returnMsg");
                    if (TextUtils.isEmpty(TMsg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, TMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable ex, Map<String, Object> headers) {
                // A network failure leaves the current list as it is and only ends the indicator.
                Utils.dismissLoadingDialog(mContext);
                notice_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    private void checkEmpty() {
        // Show the no-data layout when nothing is loaded, remove it otherwise.
        if (carApplyList == null || carApplyList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }
}
