/*
 * Loads forwarded documents from the server page by page into a pull-to-refresh list and shows an
 * empty view when nothing is left. offSet and curLength drive paging: refresh and onResume reset
 * both, load-more moves offSet forward by the last page's size, and getData posts offSet, the page
 * length and isRead(). The success callback replaces the list when offSet is 0 and appends
 * otherwise, then decides whether more pages remain. Subclasses override only isRead() and
 * newAdapter to reuse this whole flow.
 */
package com.zalnovan.oa.ui.document;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.UnreadDocumentAdapter;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.Signature;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.widget.empty.EmptyViewLayoutManager;
import com.zyj.xrecyclerview.LoadingMoreFooter;
import com.zyj.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 待阅公文: forwarded documents not read yet (isRead 0), in pages of 30.
 */
public class ToReadFragment extends BaseFragment {

    private View rootView;
    private XRecyclerView my_apply_rv;
    private EmptyViewLayoutManager emptyViewLayoutManager;
    /**
     * View the empty layout is attached to and removed from; it is unrelated to the container
     * parameter of onCreateView.
     */
    private ViewGroup container;
    private RecyclerView.Adapter adapter;
    /**
     * Index of the first row of the next request, sent as "offSet".
     */
    private int offSet = 0;
    /**
     * Row count of the latest page; load-more adds it to offSet, so each response must set it
     * before the next load-more.
     */
    private int curLength = 0;
    /**
     * Handed to the adapter once, so it is changed in place and never reassigned; the adapter sees
     * changes only after notifyDataSetChanged.
     */
    private List<Signature> signatureList = new ArrayList<>();

    /**
     * The isRead value sent to the server: 0 unread, 1 read.
     */
    protected int isRead() {
        return 0;
    }

    /**
     * Subclass hook for drawing the same rows another way; called once with the shared
     * signatureList.
     */
    protected RecyclerView.Adapter newAdapter(List<Signature> list) {
        return new UnreadDocumentAdapter(getContext(), list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_examine_my_apply, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        my_apply_rv = (XRecyclerView) rootView.findViewById(R.id.my_apply_rv);
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(), R.layout.empty_no_search_data);
        container = rootView.findViewById(R.id.container);
        // The adapter is tied to the list here, before onResume, which is the first caller of
        // getData.
        adapter = newAdapter(signatureList);
        my_apply_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        my_apply_rv.setAdapter(adapter);
        my_apply_rv.setFootView(new LoadingMoreFooter(getContext()));
        my_apply_rv.setFootViewText("正在加载", "\n------没有更多了------\n");
        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from the first row and turns load-more back on in case it
                // was switched off.
                offSet = 0;
                curLength = 0;
                my_apply_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // Example: pages of 30 and 30 move offSet 0 to 30 to 60; zeroing curLength means a
                // failed request adds nothing, so the next load-more asks for the same offset
                // again.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading a document moves it between the lists, so every return reloads the first page.
        offSet = 0;
        curLength = 0;
        getData();
    }

    private void getData() {
        JSONObject object = new JSONObject();
        try {
            object.put("offSet", offSet);
            // The page size sent is fixed, while the step for the next page comes from curLength,
            // the count actually received.
            object.put("length", 30);
            object.put("isRead", isRead());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks dismiss this dialog and end the refresh and load-more indicators,
        // whatever the result.
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryReadRedirectDocumentListByPage, object, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                my_apply_rv.loadMoreComplete();
                if (jsonObject.optBoolean("success")) {
                    int size = jsonObject.optInt("totalRowNum");
                    // An absent or null "data" leaves listTemp null, as does a parse failure,
                    // since parseArray returns null on any exception.
                    List<Signature> listTemp = jsonObject.isNull("data") ? null
                            : JsonParser.parseArray(jsonObject.optJSONArray("data").toString(), Signature.class);
                    // An offSet of 0 marks a first page, so the old rows are dropped instead of
                    // kept.
                    if (offSet == 0) {
                        signatureList.clear();
                    }
                    // A null page counts as zero rows, so the next load-more repeats the current
                    // offset.
                    curLength = listTemp == null ? 0 : listTemp.size();
                    if (listTemp != null) {
                        signatureList.addAll(listTemp);
                    }
                    // Example: totalRowNum 45 after pages of 30 and 15 gives 45 >= 45 and stops
                    // loading; a missing totalRowNum reads as 0 and stops it at once.
                    my_apply_rv.setNoMore(signatureList.size() >= size);
                    if (signatureList.isEmpty()) {
                        emptyViewLayoutManager.setEmpty(container);
                    } else {
                        emptyViewLayoutManager.removeEmpty(container);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Shows the server's message if it has one, else a generic retry text; the
                    // list and empty view stay as they were.
                    String msg = jsonObject.optString("returnMsg");
                    ToastUtils.showToast(mContext, TextUtils.isEmpty(msg) ? "请求失败，请稍后重试" : msg);
                }
            }

            @Override
            public void Fail(Throwable throwable, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                my_apply_rv.loadMoreComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }
}
