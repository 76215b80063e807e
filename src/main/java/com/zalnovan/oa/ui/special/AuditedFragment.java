/*
 * Shows a paged list of documents the user has already approved, with pull-to-refresh and
 * load-more. offSet and curLength hold the paging state. Refresh and onResume reset both to zero,
 * while load-more advances offSet by the size of the last page. getData requests 30 rows from
 * offSet, clears auditList when offSet is 0, and appends the page. It then sets the no-more flag
 * by comparing the list size to totalRowNum, toggles the empty view and notifies the adapter,
 * which reads the same auditList.
 */
package com.zalnovan.oa.ui.special;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.AuditedAdapter;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.Audit;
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

public class AuditedFragment extends BaseFragment {

    private View rootView;

    private XRecyclerView my_apply_rv;
    private EmptyViewLayoutManager emptyViewLayoutManager;
    private ViewGroup container;

    private AuditedAdapter auditedAdapter;
    /**
     * offSet is the index of the first row requested; curLength is how many rows the last
     * successful page returned.
     */
    private int offSet = 0;
    private int curLength = 0;

    /**
     * This one instance is handed to the adapter, so it is changed in place and never reassigned.
     */
    private List<Audit> auditList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // Views are looked up here, after onCreateView has set rootView.
        my_apply_rv = rootView.findViewById(R.id.my_apply_rv);
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(),
                R.layout.empty_no_search_data);
        container = rootView.findViewById(R.id.container);
        auditedAdapter = new AuditedAdapter(getContext(), auditList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        new DividerItemDecoration(Objects.requireNonNull(getContext()), LinearLayoutManager.VERTICAL);
        my_apply_rv.setLayoutManager(layoutManager);
        my_apply_rv.setAdapter(auditedAdapter);
        my_apply_rv.setFootView(new LoadingMoreFooter(getContext()));
        my_apply_rv.setFootViewText("正在加载", "\n------没有更多了------\n");

        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from the first page and re-enables load-more, which an
                // earlier setNoMore may have turned off.
                offSet = 0;
                curLength = 0;
                my_apply_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // After a first page of 30 rows, offSet becomes 0 + 30 = 30. curLength is zeroed
                // so that a failed request leaves it at 0, and the next load-more retries the same
                // offset instead of skipping rows.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment becomes visible, the list reloads from the first page.
        offSet = 0;
        curLength = 0;
        getData();
    }

    private void getData() {
        JSONObject object = new JSONObject();
        try {
            object.put("offSet", offSet);
            // The page size is fixed at 30 rows per request.
            object.put("length", 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryApprovaledDocumentListByPage, object, new OutUseCallback() {
            @Override
            public void Success(JSONObject object, Map<String, Object> header) {
                Utils.dismissLoadingDialog(mContext);
                // The refresh indicator is ended before the response is checked, so it stops for
                // both success and error replies.
                my_apply_rv.refreshComplete();
                if (object.optBoolean("success")) {
                    int rowNum = object.optInt("totalRowNum");
                    List<Audit> list;
                    // A null or missing "data" is treated as an empty page.
                    if (object.isNull("data")) {
                        list = new ArrayList<>();
                    } else {
                        list = JsonParser.parseArray(object.optJSONArray("data").toString(), Audit.class);
                    }
                    // offSet 0 marks a first page, so old rows are dropped before the new ones are
                    // added.
                    if (offSet == 0) {
                        auditList.clear();
                    }
                    if (list != null && list.size() > 0) {
                        auditList.addAll(list);
                        curLength = list.size();
                    } else {
                        curLength = 0;
                    }
                    // Example: with totalRowNum 45, pages of 30 and 15 give 45 >= 45, so no more
                    // pages are offered. A missing totalRowNum reads as 0, which also marks no
                    // more.
                    if (auditList.size() >= rowNum) {
                        my_apply_rv.setNoMore(true);
                    } else {
                        my_apply_rv.setNoMore(false);
                    }
                    checkEmpty();
                    auditedAdapter.notifyDataSetChanged();
                } else {
                    String msg = object.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> header) {
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }


    /**
     * Shows the empty placeholder inside container when there are no rows, and removes it
     * otherwise.
     */
    private void checkEmpty() {
        if (auditList == null || auditList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }
}
