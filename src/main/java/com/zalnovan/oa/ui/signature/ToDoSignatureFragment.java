/*
 * Shows the current user's unread documents as a pull-to-refresh list that loads more pages of up
 * to 30 rows. offSet and curLength are shared between the loading listener, onResume and the
 * getData callback. A refresh or resume resets offSet to 0, while load-more advances offSet by the
 * size of the last page received. getData posts the offset, replaces or extends signatureList,
 * decides whether more pages remain by comparing with totalRowNum, and toggles the empty view.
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
import com.zalnovan.oa.adapter.SignatureToDoAdapter;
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

public class ToDoSignatureFragment extends BaseFragment {

    private View rootView;
    private XRecyclerView my_apply_rv;
    private EmptyViewLayoutManager emptyViewLayoutManager;
    private ViewGroup container;
    private SignatureToDoAdapter signatureToDoAdapter;
    /**
     * The row offset sent to the server. It is reset to 0 for a fresh load and advanced by
     * curLength for the next page.
     */
    private int offSet = 0;
    /**
     * The number of rows in the last successful page. It is zeroed before each request, so a
     * failed load-more adds 0 and the next attempt asks for the same offset again.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        my_apply_rv = (XRecyclerView) rootView.findViewById(R.id.my_apply_rv);
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(), R.layout.empty_no_search_data);
        container = rootView.findViewById(R.id.container);
        signatureToDoAdapter = new SignatureToDoAdapter(getContext(), signatureList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        new DividerItemDecoration(Objects.requireNonNull(getContext()), LinearLayoutManager.VERTICAL);
        my_apply_rv.setLayoutManager(manager);
        my_apply_rv.setAdapter(signatureToDoAdapter);
        my_apply_rv.setFootView(new LoadingMoreFooter(getContext()));
        my_apply_rv.setFootViewText("正在加载","\n------没有更多了------\n");
        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offSet = 0;
                curLength = 0;
                my_apply_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // For example, after a first page of 30 rows curLength is 30, so offSet becomes 30
                // and the server is asked for rows 30 onward.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page each time the fragment resumes, so documents handled on the
        // detail page drop off the list.
        offSet = 0;
        curLength = 0;
        getData();
    }

    private void getData() {
        JSONObject object = new JSONObject();
        try {
            object.put("offSet", offSet);
            object.put("length", 30);
            // Asks only for unread documents. 0 means unread and 1 means read.
            object.put("isRead", 0);//0未读、1已读
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryDocumentListByPage, object, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                // Ends the refresh or load-more spinner in both the success and the failure
                // callbacks.
                my_apply_rv.refreshComplete();
                if (jsonObject.optBoolean("success")) {
                    int size = jsonObject.optInt("totalRowNum");
                    List<Signature> listTemp = null;
                    // A null data field is treated as an empty page, so curLength becomes 0.
                    if (jsonObject.isNull("data")) {
                        listTemp = new ArrayList<>();
                    } else {
                        listTemp = JsonParser.parseArray(jsonObject.optJSONArray("data").toString(), Signature.class);
                    }
                    // The list is cleared only when the response arrives, so the old rows stay
                    // visible while a first-page request is in flight.
                    if (offSet == 0) {
                        signatureList.clear();
                    }
                    if (listTemp != null && listTemp.size() > 0) {
                        signatureList.addAll(listTemp);
                        curLength = listTemp.size();
                    } else {
                        curLength = 0;
                    }
                    // Stops load-more once the rows held reach the server total. For example, with
                    // a total of 45, pages of 30 and 15 give 45 rows, and 45 >= 45 ends paging.
                    if (signatureList.size() >= size) {
                        my_apply_rv.setNoMore(true);
                    } else {
                        my_apply_rv.setNoMore(false);
                    }
                    checkEmpty();
                    signatureToDoAdapter.notifyDataSetChanged();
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
            public void Fail(Throwable throwable, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    /**
     * Shows the empty-data layout inside container when no rows are held, and removes it
     * otherwise.
     */
    private void checkEmpty() {
        if (signatureList == null || signatureList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }
}
