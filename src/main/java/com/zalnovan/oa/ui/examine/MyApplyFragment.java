/*
 * Shows the current user's own applications in a paged XRecyclerView backed by examineItemList.
 * onActivityCreated wires the adapter and the refresh/load-more listener, then fetches the first
 * page. getData posts offSet with a fixed page length of 30. Its callback clears the list on the
 * first page, appends the rows, sets the no-more footer against the server's totalRowNum and shows
 * or hides the empty view. offSet and curLength carry paging state between the listener and the
 * callback.
 */
package com.zalnovan.oa.ui.examine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.MyApplyAdapter;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.ExamineItem;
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

/**
 * 我的申请
 */
public class MyApplyFragment extends BaseFragment {

    private View rootView;
    private XRecyclerView my_apply_rv;
    private MyApplyAdapter myApplyAdapter;
    /**
     * Index of the first row to request; load-more advances it by the size of the last page
     * received.
     */
    private int offSet = 0;
    /**
     * Rows received by the last successful request. The listener zeroes it before each request, so
     * a failed load-more adds nothing to the next offset and the same page is asked for again.
     */
    private int curLength = 0;
    private List<ExamineItem> examineItemList = new ArrayList<>();
    private EmptyViewLayoutManager emptyViewLayoutManager;
    /**
     * View that the empty layout is attached to or removed from.
     */
    private ViewGroup container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_examine_my_apply, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, so rootView must already be
        // inflated.
        my_apply_rv = rootView.findViewById(R.id.my_apply_rv);
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(), R.layout.empty_no_search_data);
        container = rootView.findViewById(R.id.container);
        // The adapter holds the same list instance that getData mutates, so notifyDataSetChanged
        // is enough to redraw.
        myApplyAdapter = new MyApplyAdapter(getContext(), examineItemList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(Objects.requireNonNull(getContext()),
                LinearLayoutManager.VERTICAL);
        my_apply_rv.setLayoutManager(linearLayoutManager);
        my_apply_rv.setAdapter(myApplyAdapter);
        my_apply_rv.setFootView(new LoadingMoreFooter(getContext()));
        my_apply_rv.setFootViewText("正在加载", "\n------没有更多了------\n");
        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from row 0 and re-enables load-more before fetching the
                // first page again.
                offSet = 0;
                curLength = 0;
                my_apply_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // Example: after two pages of 30 rows, offSet becomes 30 and then 60.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });

        // The initial load happens only here; onResume does not reload.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The empty view appears whenever the list holds no rows after a successful load.
     */
    private void checkEmpty() {
        if(examineItemList == null || examineItemList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offSet", offSet);
            // Page size is fixed at 30 and sent with every request.
            jsonObject.put("length", 30);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.showLoadingDialog(mContext);

        RemoteService.getInstance().postJ(URL.queryPersonalFlowProcessList, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(mContext);
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                my_apply_rv.refreshComplete();
                my_apply_rv.loadMoreComplete();
                boolean success = response.optBoolean("success");
                if(success) {
                    int totalRowNum = response.optInt("totalRowNum");
                    List<ExamineItem> tempList;
                    // isNull is true for a missing key or a JSON null, and both are treated as
                    // zero rows.
                    if(response.isNull("data")) {
                        tempList = new ArrayList<>();
                    } else {
                        JSONArray data = response.optJSONArray("data");
                        tempList = JsonParser.parseArray(data.toString(), ExamineItem.class);
                    }

                    //第一页，清空list
                    if(offSet == 0) {
                        examineItemList.clear();
                    }

                    // A null or empty page sets curLength to 0, so the next load-more repeats the
                    // same offset.
                    if(tempList != null && tempList.size() > 0) {
                        curLength = tempList.size();
                        examineItemList.addAll(tempList);
                    } else {
                        curLength = 0;
                    }

                    // Example: with totalRowNum 45, the first page leaves 30 rows and no-more off,
                    // and the second leaves 45 and turns it on. A missing totalRowNum reads as 0
                    // and turns it on at once.
                    if(examineItemList.size() >= totalRowNum) {
                        my_apply_rv.setNoMore(true);
                    } else {
                        my_apply_rv.setNoMore(false);
                    }

                    checkEmpty();
                    myApplyAdapter.notifyDataSetChanged();
                } else {
                    // On a server-side failure the list is left as it was and only a toast is
                    // shown.
                    String returnMsg = response.optString("returnMsg");
                    if(TextUtils.isEmpty(returnMsg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, returnMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> headers) {
                // A transport failure stops the refresh indicator and shows a generic toast; the
                // list is untouched.
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }
}
