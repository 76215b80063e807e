/*
 * Lists documents waiting for approval, fetched from the server 30 rows at a time into auditList,
 * which AuditToDoAdapter renders. onCreateView only inflates and keeps rootView; the list, adapter
 * and footer are wired in onActivityCreated. onResume and pull-to-refresh reload from offset 0,
 * and load-more advances offSet by the size of the previous page until the rows held reach the
 * server's totalRowNum.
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
import com.zalnovan.oa.adapter.AuditToDoAdapter;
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

public class ToAuditFragment extends BaseFragment {
    private EmptyViewLayoutManager emptyViewLayoutManager;
    private ViewGroup container;
    private XRecyclerView my_apply_rv;
    private AuditToDoAdapter auditToDoAdapter;
    private int offSet = 0;
    private int curLength = 0;
    /**
     * The adapter shares this list, so getData fills it in place and then notifies the adapter.
     */
    private List<Audit> auditList = new ArrayList<>();

    /**
     * Kept from onCreateView so that onActivityCreated, which runs later, can look up the child
     * views.
     */
    private View rootView;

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
        // This runs after onCreateView in the fragment lifecycle, so rootView is already inflated
        // here.
        my_apply_rv = rootView.findViewById(R.id.my_apply_rv);
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(), R.layout.empty_no_search_data);
        container = rootView.findViewById(R.id.container);
        auditToDoAdapter = new AuditToDoAdapter(getContext(), auditList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        new DividerItemDecoration(Objects.requireNonNull(getContext()), LinearLayoutManager.VERTICAL);
        my_apply_rv.setLayoutManager(layoutManager);
        my_apply_rv.setAdapter(auditToDoAdapter);
        my_apply_rv.setFootView(new LoadingMoreFooter(getContext()));
        // Footer texts for the loading state and for the end of the list.
        my_apply_rv.setFootViewText("正在加载", "\n------没有更多了------\n");
        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offSet = 0;
                curLength = 0;
                // Every pull-to-refresh turns load-more back on before restarting from the first
                // page.
                my_apply_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // Example with pages of 30: offsets run 0, 30, 60; a failed request leaves
                // curLength at 0, so the next load-more repeats the same offset.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the list is reloaded from its first page.
        offSet = 0;
        curLength = 0;
        getData();
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offSet", offSet);
            jsonObject.put("length", 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks close this dialog and end the list's refresh indicator.
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryWaitApprovalDocumentListByPage, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> additionalInfo) {
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                if (jsonObject.optBoolean("success")) {
                    int totalRowNum = jsonObject.optInt("totalRowNum");
                    List<Audit> audits;
                    // A missing or JSON-null data field counts as a page with no rows.
                    if (jsonObject.isNull("data")) {
                        audits = new ArrayList<>();
                    } else {
                        audits = JsonParser.parseArray(jsonObject.optJSONArray("data").toString(), Audit.class);
                    }
                    // Rows are cleared only when a first-page answer arrives, so the old list
                    // stays visible while a refresh is in flight.
                    if (offSet == 0) {
                        auditList.clear();
                    }
                    if (audits != null && audits.size() > 0) {
                        auditList.addAll(audits);
                        curLength = audits.size();
                    } else {
                        curLength = 0;
                    }
                    // For totalRowNum 45, pages of 30 and 15 give 45 and switch the footer to its
                    // no-more state. A missing totalRowNum reads as 0 and ends paging after the
                    // first answer.
                    if (auditList.size() >= totalRowNum) {
                        my_apply_rv.setNoMore(true);
                    } else {
                        my_apply_rv.setNoMore(false);
                    }
                    checkEmpty();
                    auditToDoAdapter.notifyDataSetChanged();
                } else {
                    // When success is false the list is not changed; returnMsg is shown, or a
                    // generic retry message when it is empty.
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
                my_apply_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    /**
     * Puts the empty-state layout into the container when auditList is empty and removes it
     * otherwise; called after each successful load.
     */
    private void checkEmpty() {
        if (auditList == null || auditList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }
}
