/*
 * Lists flow process items (ExamineItem) in a paged XRecyclerView backed by MyApplyAdapter over
 * examineItemList. getData posts offSet and a page length of 30 to the personal flow process list
 * endpoint. Its success handler replaces or extends the list, switches load-more on or off against
 * totalRowNum, and refreshes the empty view and adapter. The views are looked up in
 * onActivityCreated, so getData relies on that step having run. onActivityCreated and onResume
 * each request the first page, and pull-to-refresh and load-more request later ones.
 */
package com.zalnovan.oa.ui.notice;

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
import com.zyj.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class NoticeFragment extends BaseFragment {
    /**
     * Kept from onCreateView so that onActivityCreated can find the child views after inflation.
     */
    private View rootView;
    private XRecyclerView my_apply_rv;

    private ViewGroup container;
    private EmptyViewLayoutManager emptyViewLayoutManager;

    private MyApplyAdapter myApplyAdapter;

    /**
     * Row index sent with the next request; 0 means a fresh first page.
     */
    private int offSet = 0;

    private List<ExamineItem> examineItemList = new ArrayList<>();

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
        my_apply_rv = rootView.findViewById(R.id.my_apply_rv);
        // checkEmpty swaps this empty-data layout into container.
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(), R.layout.empty_no_search_data);
        container = rootView.findViewById(R.id.container);
        myApplyAdapter = new MyApplyAdapter(getContext(), examineItemList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Objects.requireNonNull(getContext()), LinearLayoutManager.VERTICAL);
        my_apply_rv.setLayoutManager(linearLayoutManager);
        my_apply_rv.setAdapter(myApplyAdapter);

        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for the first page, and the response handler takes offSet 0 as
                // the signal to clear the list.
                offSet = 0;
                getData();
            }

            @Override
            public void onLoadMore() {
                // offSet is the first row not yet shown, so a page whose request failed is asked
                // for again.
                offSet = examineItemList.size();
                getData();
            }
        });
        getData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from row 0, so the response handler replaces the list rather than
        // extending it.
        offSet = 0;
        getData();
    }

    /**
     * Builds 18 ExamineItem objects that share the same fixed type, title, id 12 and status
     * WAITTING, each stamped with the current time as its apply time.
     */
    private List<ExamineItem> makeData() {
        List<ExamineItem> examineItemList = new ArrayList<>();

        for (int i = 0; i < 18; i++) {
            ExamineItem examineItem = new ExamineItem();
            examineItem.setFlowTypeName("请假申请");
            examineItem.setFlowTitle("用章申请-张办公室主任-2019-10-29");
            examineItem.setId(12);
            examineItem.setApplyTime(new Date().getTime());
            examineItem.setProcessStatus("WAITTING");

            examineItemList.add(examineItem);
        }

        return examineItemList;
    }

    /**
     * Shows the empty-data layout in container when no items are held and removes it otherwise.
     */
    private void checkEmpty() {
        if (examineItemList == null || examineItemList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }

    private void getData() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("offSet", offSet);
            requestJson.put("length", 30);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryPersonalFlowProcessList, requestJson, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> in) {
                Utils.dismissLoadingDialog(mContext);

                my_apply_rv.refreshComplete();
                if (response.optBoolean("success")) {
                    int totalRowNum = response.optInt("totalRowNum");
                    List<ExamineItem> examineItems;
                    // A null or absent data field is treated as an empty page.
                    if (response.isNull("data")) {
                        examineItems = new ArrayList<>();
                    } else {
                        examineItems = JsonParser.parseArray(response.optJSONArray("data").toString(), ExamineItem.class);
                    }

                    // offSet 0 marks a fresh load, so earlier rows are dropped; for later pages
                    // the new rows are appended.
                    if (offSet == 0) {
                        examineItemList.clear();
                    }
                    // A null parse result or an empty page leaves the list unchanged, e.g. with 30
                    // rows held the next load-more still sends offSet 30.
                    if (examineItems != null && examineItems.size() > 0) {
                        examineItemList.addAll(examineItems);
                    }

                    // Load-more turns off when the item count exactly equals totalRowNum, and on
                    // again otherwise, e.g. after a refresh finds new items. A missing totalRowNum
                    // reads as 0, so an empty list also matches.
                    if (examineItemList.size() == totalRowNum) {
                        my_apply_rv.setLoadingMoreEnabled(false);
                    } else {
                        my_apply_rv.setLoadingMoreEnabled(true);
                    }
                    checkEmpty();
                    myApplyAdapter.notifyDataSetChanged();
                } else {
                    // An unsuccessful response keeps the current rows and shows the server's
                    // returnMsg, or a generic retry message when returnMsg is empty.
                    String returnMsg = response.optString("returnMsg");
                    if (TextUtils.isEmpty(returnMsg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, returnMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> in) {
                // Only closes the dialog, stops the refresh or load-more animation and shows a
                // toast; the list keeps its rows.
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }


}
