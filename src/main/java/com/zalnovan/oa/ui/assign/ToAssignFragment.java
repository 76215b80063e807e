/*
 * Lists car applications with "hasPaiChe" false, fifty rows per request, using the same paging as
 * the assigned list. Refresh and onResume restart at row 0, load-more moves offSet forward by the
 * last page's size, and replies clear or extend carApplyHistoryList, which AssignCarAdapter
 * displays. Each row can raise a confirmation dialog through the adapter's OnZuoFeiClickListener.
 * Confirming posts that row's id to abandonUserCarApplyById and, on success, reloads from row 0. A
 * loading dialog is shown before every request and dismissed in both callbacks.
 */
package com.zalnovan.oa.ui.assign;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalnovan.oa.AppContext;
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

public class ToAssignFragment extends BaseFragment {

    private XRecyclerView my_apply_rv;
    private View rootView;
    private ViewGroup container;


    private UserInfo userInfo;

    /**
     * offSet is the first row requested; curLength is the size of the last successful page, and
     * their sum is the next page's start.
     */
    private int offSet = 0;
    private int curLength = 0;


    private EmptyViewLayoutManager emptyViewLayoutManager;
    /**
     * AssignCarAdapter is built over this list. It is only cleared and appended to in place, then
     * the adapter is notified.
     */
    private List<CarApply> carApplyHistoryList = new ArrayList<>();
    private AssignCarAdapter assignCarAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_examine_my_apply, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The current user is fetched from AppContext each time the view is created, before the
        // base class handles the view.
        userInfo = AppContext.getInstance().getCurrentUser();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        my_apply_rv = (XRecyclerView) rootView.findViewById(R.id.my_apply_rv);
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(), R.layout.empty_no_search_data);
        container = (ViewGroup) rootView.findViewById(R.id.container);


        assignCarAdapter = new AssignCarAdapter(getContext(),carApplyHistoryList);

        assignCarAdapter.setOnZuoFeiClickListener(new AssignCarAdapter.OnZuoFeiClickListener() {
            @Override
            public void clicked(Long id) {
                // The dialog can be cancelled with no request sent. Only the positive button calls
                // zuoFei, with the id the adapter reported for the row.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("确定作废该用车申请？");
                builder.setCancelable(true);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // zuoFei only starts an asynchronous request, so the dialog closes
                        // immediately rather than waiting for the reply.
                        zuoFei(id);
                        dialog.dismiss();

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog_tip = builder.create();
                dialog_tip.show();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(Objects.requireNonNull(getContext()),
                LinearLayoutManager.VERTICAL);
        my_apply_rv.setLayoutManager(linearLayoutManager);
        my_apply_rv.setAdapter(assignCarAdapter);
        my_apply_rv.setFootView(new LoadingMoreFooter(getContext()));
        my_apply_rv.setFootViewText("正在加载", "\n------没有更多了------\n");
        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offSet = 0;
                curLength = 0;
                // Every pull-to-refresh switches load-more on again before page one is requested,
                // so it is usable again after an earlier setNoMore.
                my_apply_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // After a first page of 50 rows, offSet becomes 50. curLength is zeroed so a
                // failed request leaves it 0 and the next load-more retries the same offset.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        // Each return to the foreground fetches page one afresh and replaces the list.
        super.onResume();
        offSet = 0;
        curLength = 0;
        getData();
    }

    /**
     * Posts only the row id. On success it shows a toast, sets offSet to 0 and calls getData(), so
     * the whole list is cleared and refetched from row 0; curLength is set again when that page
     * arrives.
     */
    private void zuoFei(Long id) {
        JSONObject requestPar = new JSONObject();
        try {
            requestPar.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.abandonUserCarApplyById, requestPar, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> map) {
                Utils.dismissLoadingDialog(mContext);
                boolean result = jsonObject.optBoolean("success");
                if (result) {
                    Toast toast = Toast.makeText(getContext(), "作废成功", Toast.LENGTH_SHORT);
                    toast.show();
                    offSet = 0;
                    getData();
                } else {
                    // Prefers the server's returnMsg and falls back to a fixed text when it is
                    // empty or missing.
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
                // On failure the list is left as it was; only the dialog and loading state are
                // cleared.
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    /**
     * Same request as the assigned list except for hasPaiChe false, so the two fragments show
     * separate sets from one endpoint.
     */
    private void getData() {
        JSONObject requestPar = new JSONObject();
        try {
            requestPar.put("offSet", offSet);
            requestPar.put("length", 50);
            requestPar.put("hasPaiChe", false); //判断申请是否已经派车了，true为查询已派车列表
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);

        RemoteService.getInstance().postJ(URL.queryWaitCarOrderListByPage, requestPar, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> map) {
                Utils.dismissLoadingDialog(mContext);
                // Both callbacks end the dialog and the list's loading state, whatever the reply.
                my_apply_rv.refreshComplete();
                boolean result = jsonObject.optBoolean("success");
                if (result) {
                    int totalRowNum = jsonObject.optInt("totalRowNum");
                    List<CarApply> orderList;
                    // isNull is true for a missing key or a JSON null, so either case gives an
                    // empty page.
                    if (jsonObject.isNull("data")) {
                        orderList = new ArrayList<>();
                    } else {
                        JSONArray array = jsonObject.optJSONArray("data");
                        orderList = JsonParser.parseArray(array.toString(), CarApply.class);
                    }
                    // Offset 0 is a fresh load (refresh, onResume or after zuoFei), so old rows
                    // are dropped; other offsets append.
                    if (offSet == 0) {
                        carApplyHistoryList.clear();
                    }
                    // An empty or unparsed page sets curLength to 0, so a later load-more asks for
                    // the same offset again.
                    if (orderList != null && orderList.size() > 0) {
                        curLength = orderList.size();
                        carApplyHistoryList.addAll(orderList);
                    } else {
                        curLength = 0;
                    }

                    // With totalRowNum 70, a first page of 50 leaves load-more on. The next page
                    // of 20 reaches 70 and turns it off. A missing totalRowNum reads as 0 and also
                    // turns it off.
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

    /**
     * Runs before notifyDataSetChanged, so the placeholder matches the new contents.
     */
    private void checkEmpty() {
        if (carApplyHistoryList == null || carApplyHistoryList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }

}
