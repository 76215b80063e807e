/*
 * Shows the current user's message records in a paged XRecyclerView list. Each request asks the
 * server for 30 rows starting at offSet. onResume and pull-to-refresh reset offSet to zero so that
 * the list is replaced, while load-more advances offSet by the size of the last page so that rows
 * are appended. The total row count in the reply decides whether more can be loaded, and an
 * empty-view overlay appears whenever the list holds nothing.
 */
package com.zalnovan.oa.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.MyMsgAdapter;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.Message;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMsgActivity extends BaseActivity {

    private XRecyclerView msg_rv;
    private EmptyViewLayoutManager emptyViewLayoutManager;
    private ViewGroup container;

    private MyMsgAdapter myMsgAdapter;

    /**
     * offSet is the index of the first row to request. curLength is how many rows the last reply
     * added, and onLoadMore uses it to move offSet forward.
     */
    private int offSet = 0;
    private int curLength = 0;
    /**
     * Shared with MyMsgAdapter, which is notified after each change rather than handed a new list.
     */
    private List<Message> noticeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);
        ((TextView) findViewById(R.id.include_actionbar_label)).setText("消息通知");
        msg_rv = findViewById(R.id.msg_rv);
        init();
    }

    private void init() {
        this.emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(this, R.layout.empty_no_search_data);
        this.container = findViewById(R.id.container);
        myMsgAdapter = new MyMsgAdapter(this, noticeList);
        msg_rv.setAdapter(myMsgAdapter);

        msg_rv.setFootView(new LoadingMoreFooter(this));
        msg_rv.setFootViewText("正在加载", "\n------没有更多了------\n");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(Objects.requireNonNull(this), LinearLayoutManager.VERTICAL);
        msg_rv.setLayoutManager(layoutManager);
        // Load-more stays off until the first pull-to-refresh turns it on; loads from onResume
        // alone do not enable it.
        msg_rv.setLoadingMoreEnabled(false);
        msg_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offSet = 0;
                curLength = 0;
                msg_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // For example, offSet 30 plus a last page of 30 rows gives 60. curLength stays
                // zero until a reply sets it, so after a failed request the next load-more retries
                // the same offset.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        offSet = 0;
        curLength = 0;
        getData();
    }

    private void getData() {
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("offSet", offSet);
            // The page size is fixed at 30; a null data field counts as an empty page.
            paramJson.put("length", 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryMyselfMessageRecord, paramJson, new OutUseCallback() {
            @Override
            public void Success(JSONObject json, Map<String, Object> param) {
                Utils.dismissLoadingDialog(mContext);
                msg_rv.refreshComplete();
                boolean success = json.optBoolean("success");
                if (success) {
                    int total = json.optInt("totalRowNum");
                    List<Message> list;
                    if (json.isNull("data")) {
                        list = new ArrayList<>();
                    } else {
                        JSONArray jsonArray = json.optJSONArray("data");
                        list = JsonParser.parseArray(jsonArray.toString(), Message.class);
                    }

                    // Only a reply for offset 0 clears the list, so load-more pages are appended
                    // while a refresh replaces everything.
                    if (offSet == 0)
                        noticeList.clear();
                    if (list != null && list.size() > 0) {
                        noticeList.addAll(list);
                        curLength = list.size();
                    } else {
                        curLength = 0;
                    }
                    // For example, with total 45, pages of 30 and then 15 bring the list to 45, so
                    // no-more is set. If totalRowNum is absent, optInt gives 0 and any list counts
                    // as complete.
                    if (noticeList.size() >= total) {
                        msg_rv.setNoMore(true);
                    } else {
                        msg_rv.setNoMore(false);
                    }
                    checkEmpty();
                    myMsgAdapter.notifyDataSetChanged();
                } else {
                    // A non-success reply leaves the list and offsets untouched and shows the
                    // server's returnMsg, or a generic message when that is empty.
                    String returnMsg = json.optString("returnMsg");
                    if (TextUtils.isEmpty(returnMsg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, returnMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> param) {
                Utils.dismissLoadingDialog(mContext);
                msg_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    private void checkEmpty() {
        if (noticeList == null || noticeList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }
}
