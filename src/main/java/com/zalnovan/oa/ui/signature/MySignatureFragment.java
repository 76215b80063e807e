/*
 * Fragment listing approval-flow entries. The list is filled once with 18 identical entries built
 * by makeData, and a request to queryPersonalFlowProcessList is sent when the activity is created.
 * The refresh and load-more listeners are empty, and the request callback only reports failures,
 * so nothing in this class changes the list after setup.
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
import com.zalnovan.oa.adapter.MyApplyAdapter;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.ExamineItem;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.widget.DividerItemDecoration;
import com.zyj.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class MySignatureFragment extends BaseFragment {
    private View rootView;
    private XRecyclerView my_apply_rv;
    private MyApplyAdapter myApplyAdapter;

    private int offSet = 0;
    /**
     * Replaced in onActivityCreated by the list from makeData, so the adapter never sees this
     * initial empty list.
     */
    private List<ExamineItem> examineItemList = new ArrayList<>();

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
     * Reads views from rootView, so it must run after onCreateView. The adapter is built on the
     * makeData list, and getData runs once here rather than on each resume.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        my_apply_rv = rootView.findViewById(R.id.my_apply_rv);
        examineItemList = makeData();
        myApplyAdapter = new MyApplyAdapter(getContext(), examineItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(Objects.requireNonNull(getContext()), LinearLayoutManager.VERTICAL);
        my_apply_rv.setLayoutManager(layoutManager);
        my_apply_rv.setAdapter(myApplyAdapter);

        // Both callbacks are empty, so pulling to refresh or scrolling to the end sends no
        // request.
        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });

        getData();
    }

    /**
     * Builds 18 entries that share the same type name, icon and title.
     */
    private List<ExamineItem> makeData() {
        List<ExamineItem> data = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            ExamineItem examineItem = new ExamineItem();
            examineItem.setFlowTypeName("请假申请");
            examineItem.setIcon(R.drawable.ic_home_commission);
            examineItem.setFlowTitle("请假申请-张三-2019-8-20");
            data.add(examineItem);
        }
        return data;
    }

    /**
     * Sends offSet, which stays 0 because nothing here changes it, along with a page length of 30
     * and a fixed staffId.
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offSet", offSet);
            jsonObject.put("length", 30);
            jsonObject.put("staffId", 31);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryPersonalFlowProcessList, jsonObject, new OutUseCallback() {
            // When success is true the response body is not used. When it is false, the server's
            // returnMsg is toasted, or a generic retry message if returnMsg is empty.
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(mContext);
                if (!jsonObject.optBoolean("success")) {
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
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }
}
