/*
 * Lists car applications with "hasPaiChe" true, fifty rows per request, from
 * queryWaitCarOrderListByPage. Pull-to-refresh and onResume restart paging at row 0, and load-more
 * advances offSet by the size of the last page. Each reply either replaces or extends
 * carApplyHistoryList, which AssignCarAdapter displays. After each successful page, load-more is
 * turned on or off by comparing the list size with the server's totalRowNum. An empty placeholder
 * covers the container when the list is empty.
 */
package com.zalnovan.oa.ui.assign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.AssignCarAdapter;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.CarApply;
import com.zalnovan.oa.bean.UserInfo;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.widget.empty.EmptyViewLayoutManager;
import com.zyj.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignedFragment extends BaseFragment {

    private XRecyclerView my_apply_rv;
    private View rootView;
    private ViewGroup container;


    private UserInfo userInfo;

    /**
     * offSet is the first row requested; curLength is how many rows the last successful page
     * returned, so offSet + curLength is where the next page begins.
     */
    private int offSet = 0;
    private int curLength = 0;


    private EmptyViewLayoutManager emptyViewLayoutManager;
    /**
     * The adapter is built over this list; getData() only clears and appends to it in place, then
     * notifies the adapter.
     */
    private List<CarApply> carApplyHistoryList = new ArrayList<>();
    private AssignCarAdapter assignCarAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_assigned, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * onResume later calls getData(), which uses my_apply_rv and the adapter, so these lookups
     * must already be done.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        my_apply_rv = (XRecyclerView) rootView.findViewById(R.id.my_apply_rv);
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(), R.layout.empty_no_search_data);
        container = (ViewGroup) rootView.findViewById(R.id.container);
        assignCarAdapter = new AssignCarAdapter(getContext(), carApplyHistoryList);
        my_apply_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        my_apply_rv.setAdapter(assignCarAdapter);
        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offSet = 0;
                curLength = 0;
                getData();
            }

            @Override
            public void onLoadMore() {
                // After a first page of 50 rows, offSet becomes 0 + 50 = 50. curLength is zeroed
                // so a failed request leaves it 0 and the next load-more retries the same offset
                // instead of skipping ahead.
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
        JSONObject requestPar = new JSONObject();
        try {
            requestPar.put("offSet", offSet);
            requestPar.put("length", 50);
            requestPar.put("hasPaiChe", true); //判断申请是否已经派车了，true为查询已派车列表
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks dismiss the dialog and call refreshComplete(), so loading ends on either
        // outcome.
        Utils.showLoadingDialog(mContext);

        RemoteService.getInstance().postJ(URL.queryWaitCarOrderListByPage, requestPar, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> map) {
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                boolean result = jsonObject.optBoolean("success");
                if (result) {
                    int totalRowNum = jsonObject.optInt("totalRowNum");
                    List<CarApply> orderList;
                    // isNull is true for a missing key or a JSON null, so either case gives an
                    // empty page instead of an exception.
                    if (jsonObject.isNull("data")) {
                        orderList = new ArrayList<>();
                    } else {
                        JSONArray array = jsonObject.optJSONArray("data");
                        orderList = JsonParser.parseArray(array.toString(), CarApply.class);
                    }
                    // Offset 0 means a fresh load, so old rows are dropped first; any other offset
                    // appends.
                    if (offSet == 0) {
                        carApplyHistoryList.clear();
                    }
                    if (orderList != null && orderList.size() > 0) {
                        curLength = orderList.size();
                        carApplyHistoryList.addAll(orderList);
                    } else {
                        curLength = 0;
                    }

                    // With totalRowNum 120, pages of 50 and 50 leave 100 rows, so load-more stays
                    // on. A third page of 20 reaches 120 and turns it off. A missing totalRowNum
                    // reads as 0, which also turns it off.
                    if (carApplyHistoryList.size() >= totalRowNum) {
                        my_apply_rv.setNoMore(true);
                    } else {
                        my_apply_rv.setNoMore(false);
                    }
                    checkEmpty();
                    assignCarAdapter.notifyDataSetChanged();
                } else {
                    String msg = jsonObject.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable e, Map<String, Object> map) {
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    private void checkEmpty() {
        if (carApplyHistoryList == null || carApplyHistoryList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }

}
