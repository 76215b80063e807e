/*
 * Fragment that lists flow processes the current user has already audited, fetched 30 rows at a
 * time from URL.loadMeAlreadAuditFlowProcessList into examineItemList, which the adapter reads
 * directly. offSet and curLength carry paging state between calls. onResume and pull-to-refresh
 * reset both to zero, load-more advances offSet by the size of the last page, and getData's
 * callback clears the list only when offSet is zero. After each successful page the callback
 * compares the list size with the server's totalRowNum to turn load-more off, and shows or removes
 * the empty placeholder.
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
import com.zalnovan.oa.adapter.ExamineDoneAdapter;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.AlreadFlowProcess;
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
 * 描述：已办列表
 */
public class DoneExamineFragment extends BaseFragment {
    private XRecyclerView my_apply_rv;
    private ExamineDoneAdapter examineDoneAdapter;
    /**
     * offSet is the index of the first row requested; curLength is how many rows the last
     * successful page added, and is zero while a request is pending or after a failure.
     */
    private int offSet = 0;
    private int curLength = 0;
    private List<AlreadFlowProcess> examineItemList = new ArrayList<>();
    private EmptyViewLayoutManager emptyViewLayoutManager;
    /**
     * Set in onActivityCreated to the view where the empty-data layout is attached; it is a field,
     * separate from onCreateView's container parameter.
     */
    private ViewGroup container;
    private View rootView;

    public DoneExamineFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_examine_done, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, using the rootView saved there.
        my_apply_rv = (XRecyclerView) rootView.findViewById(R.id.my_apply_rv);
        // The adapter holds examineItemList itself, so getData changes that list in place and then
        // calls notifyDataSetChanged instead of creating a new adapter.
        examineDoneAdapter = new ExamineDoneAdapter(getContext(), examineItemList);
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(), R.layout.empty_no_search_data);
        container = (ViewGroup) rootView.findViewById(R.id.container);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Objects.requireNonNull(getContext())
                , LinearLayoutManager.VERTICAL);
        my_apply_rv.setLayoutManager(linearLayoutManager);
        my_apply_rv.setAdapter(examineDoneAdapter);

        //没有更多数据显示的底部布局
        LoadingMoreFooter loadingMoreFooter = new LoadingMoreFooter(getContext());
        my_apply_rv.setFootView(loadingMoreFooter);
        my_apply_rv.setFootViewText("正在加载", "\n------没有更多了------\n");
        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offSet = 0;
                curLength = 0;
                // A previous page may have set no-more, so refresh turns loading more back on
                // before starting again from offset zero.
                my_apply_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // Example: after a first page of 30 rows, offSet becomes 0 + 30 = 30. Resetting
                // curLength to 0 means that if this request fails, the next load-more asks for
                // offset 30 again instead of skipping ahead.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume; the old items stay on screen until the
        // response arrives and the callback clears them.
        offSet = 0;
        curLength = 0;
        getData();
    }

    /**
     * 加载数据
     */
    private void getData() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("offSet", offSet);
            // Page size is fixed at 30, while curLength counts what the server actually returned.
            jsonRequest.put("length", 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.loadMeAlreadAuditFlowProcessList, jsonRequest, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObj, Map<String, Object> map) {
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                if (jsonObj.optBoolean("success")) {
                    int totalRowNum = jsonObj.optInt("totalRowNum");
                    List<AlreadFlowProcess> tmpList;
                    // A missing or null data field is treated as an empty page instead of being
                    // parsed.
                    if(jsonObj.isNull("data")){
                        tmpList = new ArrayList<AlreadFlowProcess>();
                    }else {
                        JSONArray jsonArray = jsonObj.optJSONArray("data");
                        tmpList = JsonParser.parseArray(jsonArray.toString(), AlreadFlowProcess.class);
                    }
                    // Only a first-page response replaces the list; later pages are appended.
                    if (offSet == 0) {
                        examineItemList.clear();
                    }
                    if (tmpList != null && tmpList.size() > 0) {
                        examineItemList.addAll(tmpList);
                        curLength = tmpList.size();
                    }else {
                        curLength = 0;
                    }

                    // Example: with totalRowNum 45, pages of 30 and 15 give 45 rows, and 45 >= 45
                    // switches load-more off. With totalRowNum 0 it is off even after an empty
                    // first page.
                    if (examineItemList.size() >= totalRowNum) {
                        my_apply_rv.setNoMore(true);
                    } else {
                        my_apply_rv.setNoMore(false);
                    }
                    // Runs on every successful response, so the placeholder follows the list after
                    // both refresh and load-more.
                    checkEmpty();
                    examineDoneAdapter.notifyDataSetChanged();
                } else {
                    String msg = jsonObj.optString("returnMsg");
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
                // refreshComplete is called in both callbacks, so the pull or load-more indicator
                // stops whether or not the request succeeded.
                my_apply_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    private void checkEmpty(){
        // Shows the empty layout inside container when the list has no rows, and removes it
        // otherwise.
        if(examineItemList == null || (examineItemList != null && examineItemList.size() == 0)){
            emptyViewLayoutManager.setEmpty(container);
        }else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }

}
