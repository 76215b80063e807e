/*
 * Lists the driver's messages in a paged list. When a message is tapped, it switches the host
 * CarMainActivity to tab 1, passing the message's car start time when there is one, and posts that
 * the message was read. Paging follows a simple scheme: offSet and curLength track where the next
 * page starts. getData posts them with a page length of 30 to the message-record endpoint and
 * merges the parsed array into carMsgList, the list the adapter was built with. updateMsgStatus is
 * a separate post, keyed by the message's orderId, whose result does not change the UI.
 */
package com.zalnovan.oa.ui.fragment.car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.CarMsgAdapter;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.CarMsg;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.ui.car.CarMainActivity;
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

/**
 * <p>
 * 消息
 */
public class CarMessageFragment extends BaseFragment {

    private View rootView;
    private EmptyViewLayoutManager emptyViewLayoutManager;
    private ViewGroup container;
    private XRecyclerView my_apply_rv;
    private int offSet = 0;
    private int curLength = 0;
    private CarMsgAdapter carMsgAdapter;
    /**
     * Shared with carMsgAdapter; getData clears or extends it in place.
     */
    private List<CarMsg> carMsgList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_car_msg, container, false);
        TextView label = rootView.findViewById(R.id.include_actionbar_label);
        label.setVisibility(View.VISIBLE);
        label.setText("消息");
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
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(), R.layout.empty_no_search_data);
        container = rootView.findViewById(R.id.container);

        carMsgAdapter = new CarMsgAdapter(getContext(), carMsgList);
        carMsgAdapter.setOnItemClickListener(new CarMsgAdapter.OnItemClickListener() {
            @Override
            public void clicked(CarMsg msg) {
                // The cast assumes the host activity is a CarMainActivity. getActivity returns
                // null once the fragment is detached, and then neither navigation nor the read
                // update happens.
                CarMainActivity mainActivity = (CarMainActivity) CarMessageFragment.this.getActivity();
                if (mainActivity != null) {
                    if (msg.getCarStartTime() != null) {
                        Bundle bundle = new Bundle();
                        // The start time goes as epoch milliseconds under "initDate"; without a
                        // start time, tab 1 is opened with no bundle.
                        bundle.putLong("initDate", msg.getCarStartTime().getTime());
                        mainActivity.setRadioTab(1, bundle);
                    } else {
                        mainActivity.setRadioTab(1);
                    }
                    // Called after navigation and not awaited, so the tab switch does not depend
                    // on the read update succeeding.
                    updateMsgStatus(msg.getOrderId());
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        new DividerItemDecoration(Objects.requireNonNull(getContext()), LinearLayoutManager.VERTICAL);
        my_apply_rv.setLayoutManager(layoutManager);
        my_apply_rv.setAdapter(carMsgAdapter);
        LoadingMoreFooter footer = new LoadingMoreFooter(getContext());
        my_apply_rv.setFootView(footer);
        my_apply_rv.setFootViewText("正在加载", "\n------没有更多了------\n");
        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Back to the first row; load-more is re-enabled because an earlier page may have
                // set noMore.
                offSet = 0;
                curLength = 0;
                my_apply_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // Advances past the rows already received, e.g. 30 after a first full page. An
                // empty page leaves curLength 0, so the same offset is asked for again.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });

        getData();
    }

    /**
     * Posts the orderId to the read-status endpoint. A failure is only logged, and a success
     * leaves the list as it is.
     */
    private void updateMsgStatus(long orderId) {
        JSONObject data_json = new JSONObject();
        try {
            data_json.put("orderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteService.getInstance().postJ(URL.updateMessageRead, data_json, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> inMap) {
                response.optBoolean("success");
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> inMap) {
                Log.e("##","error");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void checkEmpty() {
        if (carMsgList == null || carMsgList.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }

    /**
     * Requests one page of messages starting at offSet. On success it rebuilds or extends
     * carMsgList and sets the "no more" state; on failure it only shows a toast.
     */
    private void getData() {
        JSONObject data_json = new JSONObject();
        try {
            data_json.put("offSet", offSet);
            data_json.put("length", 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A loading dialog appears per request; both callbacks dismiss it and stop the list's
        // spinner.
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryDriverMessageRecord, data_json, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> inMap) {
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                if (response.optBoolean("success")) {
                    // Read from the top level of the response; a missing value gives 0, so any
                    // result then counts as complete.
                    int totalRowNum = response.optInt("totalRowNum");

                    List<CarMsg> tempList = new ArrayList<>();
                    if (!response.isNull("data")) {
                        // "data" is parsed as a JSON array of messages; the isNull check skips a
                        // missing or null array.
                        tempList = JsonParser.parseArray(response.optJSONArray("data").toString(), CarMsg.class);
                    }
                    // offSet 0 means initial load or refresh, so earlier messages are cleared
                    // before this page is added.
                    if (offSet == 0) {
                        carMsgList.clear();
                    }
                    if (tempList != null && tempList.size() > 0) {
                        curLength = tempList.size();
                        carMsgList.addAll(tempList);
                    } else {
                        curLength = 0;
                    }
                    // Example: totalRowNum 50. After pages of 30 and 20, the list holds 50, and 50
                    // >= 50 stops further load-more.
                    if (carMsgList.size() >= totalRowNum) {
                        my_apply_rv.setNoMore(true);
                    } else {
                        my_apply_rv.setNoMore(false);
                    }
                    checkEmpty();
                    carMsgAdapter.notifyDataSetChanged();
                } else {
                    // Shows the server's returnMsg, or a generic retry text when it is empty.
                    String msg = response.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> inMap) {

                // Network failure: the list is kept as it was and only a toast is shown.
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

}
