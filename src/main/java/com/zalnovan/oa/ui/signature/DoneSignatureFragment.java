/*
 * Paged list of signature documents fetched from queryDocumentListByPage in pages of 30 rows.
 * offSet and curLength track paging: pull-to-refresh and every onResume restart at row 0, and
 * load-more advances offSet by the rows the last page returned. A successful response clears the
 * list when offSet is 0 and appends the new rows. It then sets the no-more footer from
 * totalRowNum, shows or removes the empty view, and redraws.
 */
package com.zalnovan.oa.ui.signature;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.SignatureDoneAdapter;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.Signature;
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

public class DoneSignatureFragment extends BaseFragment {
    private View rootView;
    private ViewGroup container;//空布局容器
    private EmptyViewLayoutManager emptyViewLayoutManager;
    private XRecyclerView my_apply_rv;
    private SignatureDoneAdapter signatureDoneAdapter;

    /**
     * Start row sent with the next request; it is reset to 0 on refresh and resume and advanced on
     * load-more.
     */
    private int offSet = 0;
    /**
     * Rows added by the last successful response. It is zeroed once consumed, so a failed
     * load-more adds nothing and the next try repeats the same offSet.
     */
    private int curLength = 0;
    private List<Signature> signatureList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_examine_my_apply, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Looks views up in the rootView inflated in onCreateView, so it must run after that method.
     * The footer shows its loading text while fetching and its no-more text once setNoMore(true)
     * is called.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        my_apply_rv = rootView.findViewById(R.id.my_apply_rv);
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(), R.layout.empty_no_search_data);
        container = rootView.findViewById(R.id.container);

        signatureDoneAdapter = new SignatureDoneAdapter(getContext(), signatureList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(Objects.requireNonNull(getContext()), LinearLayoutManager.VERTICAL);
        my_apply_rv.setLayoutManager(layoutManager);
        my_apply_rv.setAdapter(signatureDoneAdapter);
        my_apply_rv.setFootView(new LoadingMoreFooter(getContext()));
        my_apply_rv.setFootViewText("正在加载", "\n------没有更多了------\n");

        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offSet = 0;
                curLength = 0;
                my_apply_rv.setLoadingMoreEnabled(true);
                getData();
            }

            // Example: after a first page of 30 rows, offSet becomes 0 + 30 = 30, and curLength
            // stays 0 until the next response sets it.
            @Override
            public void onLoadMore() {
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });
    }

    /**
     * Reloads the first page each time the fragment resumes, so earlier pages are dropped when it
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        offSet = 0;
        curLength = 0;
        getData();
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offSet", offSet);
            jsonObject.put("length", 30);
            jsonObject.put("isRead", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryDocumentListByPage, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(mContext);
                // Ends the refresh or load-more indicator before the result is checked, so it also
                // ends when success is false.
                my_apply_rv.refreshComplete();
                if (jsonObject.optBoolean("success")) {
                    int totalRowNum = jsonObject.optInt("totalRowNum");
                    List<Signature> signatures;
                    // A missing or null data field counts as an empty page.
                    if (jsonObject.isNull("data")) {
                        signatures = new ArrayList<>();
                    } else {
                        signatures = JsonParser.parseArray(jsonObject.optJSONArray("data").toString(), Signature.class);
                    }
                    // Only a first-page response clears the list; later pages append.
                    if (offSet == 0) {
                        signatureList.clear();
                    }
                    if (signatures != null && signatures.size() > 0) {
                        signatureList.addAll(signatures);
                        curLength = signatures.size();
                    } else {
                        curLength = 0;
                    }
                    // Example: with totalRowNum 45, pages of 30 and 15 bring the list to 45 rows
                    // and the footer switches to no-more. A totalRowNum of 0 also sets no-more on
                    // an empty list.
                    if (signatureList.size() >= totalRowNum) {
                        my_apply_rv.setNoMore(true);
                    } else {
                        my_apply_rv.setNoMore(false);
                    }
                    checkEmpty();
                    signatureDoneAdapter.notifyDataSetChanged();
                } else {
                    // A server-reported failure toasts returnMsg, or a generic retry message if it
                    // is empty. The list and counters stay as they were.
                    String returnMsg = jsonObject.optString("returnMsg");
                    if (TextUtils.isEmpty(returnMsg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, returnMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable throwable, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    /**
     * Shows the empty layout inside container when there are no rows and removes it otherwise.
     */
    private void checkEmpty() {
        if (signatureList == null || signatureList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }
}
