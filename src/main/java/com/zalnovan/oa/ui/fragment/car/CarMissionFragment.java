/*
 * Shows a driver's car trip records for one day picked on a calendar, and lets the driver start,
 * cancel or end a trip. onActivityCreated looks up the views and calls initCalender to choose the
 * first day, either from the "initDate" argument or today. It then calls showView to set the
 * header and scroll the calendar, and getData to load that day's records. A clicked day rewrites
 * calendarDate and fetches again, and getData replaces carApplyHistoryList before
 * showApplyHistoryLayout rebuilds one item view per record. Each trip action posts the record's
 * order id and, when the server reports success, calls getData so the list shows the new status.
 */
package com.zalnovan.oa.ui.fragment.car;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.CarApplyHistory;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.DateUtils;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.widget.CarApplyHistoryItemView;
import com.zalnovan.oa.widget.empty.EmptyViewLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CarMissionFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarLongClickListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnWeekChangeListener, CalendarView.OnViewChangeListener,
        CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearViewChangeListener {

    /**
     * Receives one item view per record, and also the empty-state layout when there are no
     * records; it is looked up in onActivityCreated.
     */
    private LinearLayout container;
    /**
     * Inflated in onCreateView; onActivityCreated reads every child view from it, so it must run
     * after onCreateView.
     */
    private View rootView;

    private CalendarView calendarView;
    /**
     * Set by initCalender to curDate; showView reads the year, month and day from it.
     */
    private Calendar curCalendar;
    private Date curDate;

    private TextView title;
    /**
     * The day whose records are requested, in the "yyyy-MM-dd" pattern; initCalender sets it
     * first, then each clicked day replaces it.
     */
    private String calendarDate;
    /**
     * The only copy of the records now shown; getData clears and refills it, and
     * showApplyHistoryLayout and checkEmpty read it.
     */
    private List<CarApplyHistory> carApplyHistoryList = new ArrayList<>();
    private EmptyViewLayoutManager emptyViewLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; views are looked up in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_car_mission, container, false);

        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.container = (LinearLayout) rootView.findViewById(R.id.container);
        // Builds the "no car mission" placeholder that checkEmpty puts into or takes out of
        // container.
        emptyViewLayoutManager = EmptyViewLayoutManager.newInstance(getContext(), R.layout.empty_no_car_mission);

        calendarView = (CalendarView) rootView.findViewById(R.id.calendarView);
        // Of the listener interfaces this class implements, only select and year-change are
        // registered here, so only those two callbacks get calendar events from this code.
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        title = (TextView) rootView.findViewById(R.id.include_actionbar_label);

        // initCalender must run before showView and getData, because they read curDate,
        // curCalendar and calendarDate.
        initCalender();
        showView();

        getData();
        Log.e("###onActivityCreated", "onActivityCreated");
    }

    private void showView() {
        setHeader(curDate);
        if (curDate != null) {
            // java.util.Calendar months count from zero, so one is added before scrolling: January
            // is 0 here and is passed as 1.
            this.calendarView.scrollToCalendar(curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH) + 1, curCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    private void setHeader(Date date) {
        // The header shows only the year and month of the given date, not the day.
        title.setText(DateUtils.formatDate(date, "yyyy年MM月"));
    }


    /**
     * Requests the records for calendarDate and replaces the shown list with the result; it is
     * called on start, on each clicked day, and after each successful trip action.
     */
    private void getData() {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("calendarDate", calendarDate);
            // The offset is always 0, so this asks only for the list from its start.
            requestData.put("offSet", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading dialog is shown before posting and closed first thing in both Success and
        // Fail, so it closes whichever way the request ends.
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryDriverCarRecord, requestData, new OutUseCallback() {
            @Override
            public void Success(JSONObject json, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                if (json.optBoolean("success")) {//处理返回的JsonObject
                    List<CarApplyHistory> list;
                    // A null "data" field counts as no records, not as an error, so the empty
                    // state is shown.
                    if (json.isNull("data")) {
                        list = new ArrayList<>();
                    } else {
                        list = JsonParser.parseArray(json.optJSONArray("data").toString(), CarApplyHistory.class);
                    }
                    // Clearing before adding makes each fetch replace the list instead of
                    // appending to it. If the parser gives null or an empty list, the list stays
                    // empty.
                    carApplyHistoryList.clear();
                    if (list != null && list.size() > 0) {
                        carApplyHistoryList.addAll(list);
                    }
                    showApplyHistoryLayout();

                } else {
                    // A failed response shows the server's returnMsg when there is one, and a
                    // generic retry message otherwise.
                    String msg = json.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");

            }
        });
    }

    /**
     * Rebuilds the whole list: every old item view goes, then a fresh view is built for each
     * record, so no click listeners carry over from an earlier fetch.
     */
    private void showApplyHistoryLayout() {
        // Old views are removed before checkEmpty runs, so the empty layout is decided against the
        // list just fetched.
        container.removeAllViews();
        checkEmpty();
        //动态添加组件
        for (int i = 0; i < carApplyHistoryList.size(); i++) {
            // Declared final so the dialog listeners below can read this record's order id when
            // they are clicked later.
            final CarApplyHistory carApplyHistory = carApplyHistoryList.get(i);
            CarApplyHistoryItemView carApplyHistoryItemView = new CarApplyHistoryItemView(getContext());
            // Which actions an item gets depends on its exact status text. "待出行" gets cancel and
            // start, "进行中" gets end, and any other status, or none, gets no action buttons.
            if (!TextUtils.isEmpty(carApplyHistory.getStatus())) {
                carApplyHistoryItemView.getStatus_tv().setText(carApplyHistory.getStatus());
                //待出行
                if ("待出行".equals(carApplyHistory.getStatus())) {
                    final TextView option_tv = carApplyHistoryItemView.getOption_tv();
                    option_tv.setText("取消行程");
                    option_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing is sent until the driver confirms; the negative button only
                            // closes the dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("确定取消该行程");
                            builder.setCancelable(true);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The cancel request is keyed by the record's order id, not
                                    // its application id.
                                    cancelMission(carApplyHistory.getOrderId());
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });

                    final TextView start_tv = carApplyHistoryItemView.getStart_tv();
                    // The start button is made visible only for this status.
                    start_tv.setVisibility(View.VISIBLE);
                    start_tv.setText("开始出发");
                    start_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("确定现在出发");
                            builder.setCancelable(true);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startMission(carApplyHistory.getOrderId());
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });
                }
                //进行中
                else if ("进行中".equals(carApplyHistory.getStatus())) {
                    final TextView option_tv = carApplyHistoryItemView.getOption_tv();
                    option_tv.setText("结束行程");
                    option_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("确定结束该行程");
                            builder.setCancelable(true);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Ending also goes through a confirm dialog and sends the
                                    // order id.
                                    endMission(carApplyHistory.getOrderId());
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();

                        }
                    });

                }
            }
            carApplyHistoryItemView.getDeparturePlace_tv().setText(carApplyHistory.getDeparturePlace());
            carApplyHistoryItemView.getGoalPlace_tv().setText(carApplyHistory.getGoalPlace());
            // Shows both ids: the application id from getId and the order id that the trip actions
            // send.
            carApplyHistoryItemView.getId_tv().setText("申请单:" + carApplyHistory.getId() + "--出行单:" + carApplyHistory.getOrderId());
            StringBuilder from = new StringBuilder();
            // Without a start time the text has no departure part, so it begins with the
            // separator.
            if (carApplyHistory.getCarStartTime() != null) {
                from.append(DateUtils.formatDate(carApplyHistory.getCarStartTime(), "yyyy-MM-dd HH:mm"));
                from.append("出发");
            }
            //拼接出发时间、人数和里程
            StringBuilder detail = from.append("  *  ")
                    .append(carApplyHistory.getUsersNum())
                    .append("人").append("  *  ")
                    .append("里程")
                    .append(carApplyHistory.getDrivingDistance())
                    .append("KM");
            // For example, a start time, 3 people and a distance of 12 give "<time>出发  *  3人  *
            // 里程12KM".
            carApplyHistoryItemView.getDetail_tv().setText(detail.toString());
            carApplyHistoryItemView.getApplyStaff_tv().setText("申请人:" + carApplyHistory.getStaffName() + "   手机号：" + carApplyHistory.getApplyStaffTelephone());
            container.addView(carApplyHistoryItemView);
        }

    }

    /**
     * Asks the server to start the trip with this order id, sent under the key "carOrderId". On
     * success it shows a toast and calls getData, which shows its own loading dialog.
     */
    private void startMission(long id) {

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("carOrderId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.startCarOrder, requestData, new OutUseCallback() {
            @Override
            public void Success(JSONObject json, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                if (json.optBoolean("success")) {//处理返回的JsonObject
                    ToastUtils.showToast(mContext, "已出发");
                    getData();
                } else {
                    String msg = json.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");

            }
        });
    }

    /**
     * Cancels a trip not yet started. The same order id is sent under the key "id", and a success
     * triggers a reload.
     */
    private void cancelMission(long id) {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.cancelCarOrder, requestData, new OutUseCallback() {
            @Override
            public void Success(JSONObject json, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                if (json.optBoolean("success")) {//处理返回的JsonObject
                    ToastUtils.showToast(mContext, "取消成功");
                    getData();
                } else {
                    String msg = json.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");

            }
        });


    }

    /**
     * Ends a trip in progress. The order id is sent under the key "orderId", and a success
     * triggers a reload.
     */
    private void endMission(long id) {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("orderId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.endCarOrderByDriver, requestData, new OutUseCallback() {
            @Override
            public void Success(JSONObject json, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                if (json.optBoolean("success")) {//处理返回的JsonObject
                    ToastUtils.showToast(mContext, "已结束");
                    getData();
                } else {
                    String msg = json.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");

            }
        });


    }


    /**
     * Returns true for every day given to it.
     */
    @Override
    public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
        return true;
    }

    /**
     * Logs only; no state changes.
     */
    @Override
    public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        Log.d("###", "onCalendarSelect: ");

    }

    @Override
    public void onCalendarLongClickOutOfRange(com.haibin.calendarview.Calendar calendar) {
        Log.d("###", "onCalendarSelect: ");

    }

    @Override
    public void onCalendarLongClick(com.haibin.calendarview.Calendar calendar) {
        Log.d("###", "onCalendarSelect: ");

    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
        Log.d("###", "onCalendarSelect: ");

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {

        // Only a user's click changes the day and fetches again; selections with isClick false are
        // ignored, so selection changes the calendar makes itself do not start a request.
        if (isClick) {
            // The selected day's millis are formatted to "yyyy-MM-dd", the same pattern
            // initCalender uses, so the request field keeps one format.
            calendarDate = DateUtils.formatDate(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd");
            // The header switches to the clicked day's year and month.
            setHeader(new Date(calendar.getTimeInMillis()));
            getData();
        }


    }

    @Override
    public void onMonthChange(int year, int month) {
        Log.d("###", "onCalendarSelect: ");
    }

    @Override
    public void onViewChange(boolean isWeekView) {
        Log.d("###", "onCalendarSelect: ");
    }

    @Override
    public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {
        Log.d("###", "onCalendarSelect: ");
    }

    /**
     * Registered in onActivityCreated, but it only logs, so a year change neither fetches data nor
     * changes the header.
     */
    @Override
    public void onYearChange(int year) {
        Log.d("###", "onCalendarSelect: ");
    }

    @Override
    public void onYearViewChange(boolean isClose) {
        Log.d("###", "onCalendarSelect: ");
    }

    /**
     * Picks the first day to show and sets curCalendar, curDate and calendarDate to agree with
     * each other.
     */
    private void initCalender() {
        curCalendar = Calendar.getInstance();
        Bundle arguments = getArguments();
        // A missing "initDate" reads as 0, so 0 is treated as no argument and today is used; a
        // date of exactly epoch zero can therefore not be passed in.
        if (arguments != null && arguments.getLong("initDate") != 0) {
            curDate = new Date(arguments.getLong("initDate"));
        } else
            curDate = curCalendar.getTime();
        // Moves curCalendar to curDate, so the year, month and day that showView reads match the
        // chosen day and not just the current time.
        curCalendar.setTime(curDate);
        calendarDate = DateUtils.formatDate(curDate, "yyyy-MM-dd");
    }

    /**
     * Treats a null or empty list as empty. It is called only from showApplyHistoryLayout, after
     * the old views have been removed.
     */
    private void checkEmpty() {
        if (carApplyHistoryList == null || carApplyHistoryList.size() == 0) {
            // With no records the placeholder layout is shown in container; otherwise it is
            // removed so only item views appear.
            emptyViewLayoutManager.setEmpty(container);
        } else {
            emptyViewLayoutManager.removeEmpty(container);
        }
    }

}
