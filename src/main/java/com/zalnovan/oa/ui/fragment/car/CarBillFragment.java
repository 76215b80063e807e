/*
 * Shows a driver's bill for one month: a summary line of distance and income above a paged list of
 * bill items. onActivityCreated binds the views and sets the current month as billDate through
 * initCalender. It then wires pull-to-refresh, load-more and a month picker, and loads the first
 * page. Every reload path resets or advances offSet and then calls getData, which posts offSet, a
 * page length of 30 and billDate to the bill-list endpoint. getData merges the response into
 * billItems, the same list object the adapter displays. offSet is the row the next request starts
 * from, and curLength is the size of the last page received, added to offSet on load-more.
 */
package com.zalnovan.oa.ui.fragment.car;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.CarBillAdapter;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.CarBill;
import com.zalnovan.oa.bean.CarBillItem;
import com.zalnovan.oa.bean.MyBill;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.DateUtils;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.widget.DateTimeWheelDialog;
import com.zalnovan.oa.widget.DividerItemDecoration;
import com.zalnovan.oa.widget.empty.EmptyViewLayoutManager;
import com.zyj.xrecyclerview.LoadingMoreFooter;
import com.zyj.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * <p>
 * 司机收入（账单）
 */
public class CarBillFragment extends BaseFragment {

    private View rootView;
    private EmptyViewLayoutManager emptyViewLayoutManager;
    private ViewGroup container;
    private XRecyclerView my_apply_rv;
    /**
     * Start row sent with each request; 0 means the list is being rebuilt from the top.
     */
    private int offSet = 0;
    /**
     * Rows returned by the last successful page; onLoadMore adds it to offSet and then zeroes it.
     */
    private int curLength = 0;
    private CarBillAdapter carBillAdapter;
    /**
     * The adapter holds this exact list, so getData mutates it in place and then notifies the
     * adapter.
     */
    private List<CarBillItem> billItems = new ArrayList<>();
    private ViewGroup bill_data_layout;
    private TextView time_tv;
    private TextView detail_tv;
    /**
     * Month sent to the server, in "yyyy-MM" form; set by initCalender and by the picker's OK
     * callback.
     */
    private String billDate;
    Calendar calendar;
    /**
     * startDate and endDate bound the months the picker offers; both are filled once by
     * initCalender.
     */
    Date startDate;
    Date endDate;
    DateTimeWheelDialog dateTimeWheelDialog;
    /**
     * Last parsed "data" object; showDetail reads its summary.
     */
    private MyBill myBill;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_car_bill, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView label = rootView.findViewById(R.id.include_actionbar_label);
        label.setText("账单");
        time_tv = rootView.findViewById(R.id.time_tv);
        detail_tv = rootView.findViewById(R.id.detail_tv);
        // Must run after time_tv is looked up, because it writes the month label. It also creates
        // dateTimeWheelDialog, which the click listener below uses.
        initCalender();

        my_apply_rv = rootView.findViewById(R.id.my_apply_rv);
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(), R.layout.empty_no_search_data);
        container = rootView.findViewById(R.id.container);

        carBillAdapter = new CarBillAdapter(getContext(), billItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        new DividerItemDecoration(Objects.requireNonNull(getContext()), LinearLayoutManager.VERTICAL);
        my_apply_rv.setLayoutManager(layoutManager);
        my_apply_rv.setAdapter(carBillAdapter);
        LoadingMoreFooter footer = new LoadingMoreFooter(getContext());
        my_apply_rv.setFootView(footer);
        my_apply_rv.setFootViewText("正在加载", "\n------没有更多了------\n");
        my_apply_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restart from the first row and re-enable load-more, since an earlier response
                // may have called setNoMore(true).
                offSet = 0;
                curLength = 0;
                my_apply_rv.setLoadingMoreEnabled(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // Example: the first page returned 30 rows, so the next request starts at 0 + 30 =
                // 30. If a page came back empty, curLength is 0 and the same offset is requested
                // again.
                offSet = offSet + curLength;
                curLength = 0;
                getData();
            }
        });

        bill_data_layout = rootView.findViewById(R.id.bill_data_layout);
        bill_data_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTimeWheelDialog.show();
                dateTimeWheelDialog.configShowUI(1);
                // Limits the picker to the range built in initCalender. The next line preselects
                // today on every opening rather than the month last chosen.
                dateTimeWheelDialog.setDateArea(startDate, endDate, true);
                dateTimeWheelDialog.updateSelectedDate(new Date());
                dateTimeWheelDialog.setOKButton("确定", new DateTimeWheelDialog.OnClickCallBack() {
                    @Override
                    public boolean callBack(View v, @NonNull Date selectedDate) {
                        // The chosen month drives both the request value and the label. Paging is
                        // then reset as in onRefresh, so the new month's rows replace the old
                        // ones.
                        billDate = DateUtils.formatDate(selectedDate, "yyyy-MM");
                        time_tv.setText(DateUtils.formatDate(selectedDate, "yyyy年MM月"));
                        offSet = 0;
                        curLength = 0;
                        my_apply_rv.setLoadingMoreEnabled(true);
                        getData();
                        return false;
                    }
                });
                dateTimeWheelDialog.setCancelButton("取消", null);
            }
        });
        // First load, for the current month set by initCalender.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Shows the empty placeholder inside container when there are no items and removes it
     * otherwise; getData calls it after each successful load.
     */
    private void checkEmpty() {
        if (billItems == null || billItems.size() == 0) {
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }

    /**
     * Sends one page request for billDate starting at offSet. On success it replaces or extends
     * billItems and updates the summary and the "no more" state; on failure it only shows a toast
     * and leaves the list unchanged.
     */
    private void getData() {
        JSONObject data_json = new JSONObject();
        try {
            data_json.put("offSet", offSet);
            data_json.put("length", 30);
            data_json.put("billDate", billDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading dialog is shown for each request and dismissed in both callbacks.
        // refreshComplete stops the list's spinner in either case too.
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryBillList, data_json, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> inMap) {
                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                if (response.optBoolean("success")) {
                    // Stays 0 when "data" is null or the detail list is missing, so the check
                    // below marks the list as having no more rows.
                    int totalRowNum = 0;
                    List<CarBillItem> tempList = new ArrayList<>();
                    if (!response.isNull("data")) {
                        myBill = JsonParser.parseObject(response.optString("data"), MyBill.class);
                        if (myBill == null || myBill.getDetailList() == null || myBill.getDetailList().getData() == null) {

                        } else {
                            tempList = myBill.getDetailList().getData();
                            totalRowNum = myBill.getDetailList().getTotalRowNum();
                        }
                        // The summary is refreshed whenever "data" is present, even if the item
                        // list inside it is missing.
                        showDetail();
                    }
                    // offSet 0 means initial load, refresh or a new month, so old rows are dropped
                    // before the new page is appended.
                    if (offSet == 0) {
                        billItems.clear();
                    }
                    if (tempList != null && tempList.size() > 0) {
                        curLength = tempList.size();
                        billItems.addAll(tempList);
                    } else {
                        curLength = 0;
                    }
                    // Example: totalRowNum 45. After the first page, 30 < 45 and loading more
                    // stays allowed. After a second page of 15, 45 >= 45 and setNoMore(true) stops
                    // further load-more.
                    if (billItems.size() >= totalRowNum) {
                        my_apply_rv.setNoMore(true);
                    } else {
                        my_apply_rv.setNoMore(false);
                    }
                    checkEmpty();
                    carBillAdapter.notifyDataSetChanged();
                } else {
                    // Falls back to a generic message when the server gives no returnMsg.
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

                Utils.dismissLoadingDialog(mContext);
                my_apply_rv.refreshComplete();
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }


    /**
     * Shows placeholder text when the response carried no bill for the month. Otherwise it joins
     * total distance and total price into one line.
     */
    private void showDetail() {
        if (myBill == null || myBill.getBill() == null) {
            detail_tv.setText("暂无该月账单信息");
        } else {
            CarBill carBill = myBill.getBill();
            detail_tv.setText("里程" + carBill.getTotalDistance() + "Km    收入¥" + carBill.getTotalPrice() + "元");
        }
    }

    /**
     * Sets billDate and the label to the current month. startDate becomes the first day of January
     * of a fixed year at hour 0, minute 0; seconds and milliseconds keep their current values.
     */
    private void initCalender() {
        calendar = Calendar.getInstance();
        billDate = DateUtils.formatDate(calendar.getTime(), "yyyy-MM");
        time_tv.setText(DateUtils.formatDate(calendar.getTime(), "yyyy年MM月"));
        calendar.set(calendar.YEAR, 2019);
        calendar.set(calendar.MONTH, Calendar.JANUARY);
        calendar.set(calendar.DAY_OF_MONTH, 1);
        calendar.set(calendar.HOUR_OF_DAY, 0);
        calendar.set(calendar.MINUTE, 0);
        startDate = calendar.getTime();

        // A fresh instance, so endDate keeps today's month, day and time and only its year is
        // replaced.
        calendar = Calendar.getInstance();
        calendar.set(calendar.YEAR, 2029);

        endDate = calendar.getTime();
        dateTimeWheelDialog = new DateTimeWheelDialog(Objects.requireNonNull(getContext()));
    }

    
}
