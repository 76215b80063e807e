/*
 * Shows one vehicle-use request loaded by id and lets the user either approve or return it, or
 * assign a car and adjust the planned times, depending on the "type" and "status" extras. onCreate
 * reads the extras, initView decides which sections are visible and wires the buttons, and getData
 * posts a query whose parsed response is stored in carApplyDetail and drawn by refreshView and
 * then refreshUseCar. In assignment mode (type 1) the response also carries the candidate cars;
 * picking a time posts it and then reloads the whole detail through getData, and tapping an
 * assignable car stores its id in carId for assignCar. Every network call shows the loading dialog
 * before posting and dismisses it in both the success and failure callbacks.
 */
package com.zalnovan.oa.ui.special;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.AllCar;
import com.zalnovan.oa.bean.Approval;
import com.zalnovan.oa.bean.CarApplyDetail;
import com.zalnovan.oa.bean.UseCarList;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.DateUtils;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.widget.DateTimeWheelDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds all per-screen state in fields, so the network callbacks and click listeners read and
 * write the same carId, start_time, end_time and carApplyDetail.
 */
public class CarApplyDetailActivity extends BaseActivity {

    private ViewGroup name_layout;
    private TextView name;
    private TextView staff_name_tv;
    private TextView staffSecondStructName_tv;
    private TextView departurePlace_tv;
    private TextView goalPlace_tv;
    private TextView carStartTime_tv;
    private TextView carEndTime_tv;
    private TextView usersNum_tv;
    private TextView flowApproveStatus_tv;
    private TextView flowApprove_tv;
    private TextView applyStaffTelephone_tv;
    private TextView back_btn, pass_btn;
    private EditText remark_et;
    private ViewGroup approval_layout;
    private ViewGroup UseCar_layout;
    private ViewGroup assign_layout;
    private ViewGroup commit_layout;
    private ViewGroup distance_layout;
    private EditText distance_et;
    private TextView distance_table;
    private TextView approval_table;

    private EditText end_time_et, start_time_et;
    private Button end_time_btn,start_time_btn;
    private ViewGroup carEndTime_layout;
    private ViewGroup carStartTime_layout;
    private ViewGroup choose_end_time_layout;
    private ViewGroup choose_start_time_layout;

    /**
     * Last successfully parsed response; stays null until the first query succeeds, and
     * refreshView returns without drawing while it is null.
     */
    private CarApplyDetail carApplyDetail;
    private List<AllCar> allUseCarLists = new ArrayList<>();
    /**
     * Chosen car id, where 0 means nothing chosen; assignCar refuses to post while it is 0, and it
     * is set only when an assignable car's radio becomes checked.
     */
    private long carId = 0;
    /**
     * Read from the intent with default 0; initView shows the assignment layout only for 1, while
     * getData asks for the car list for any value other than 0.
     */
    private int type = 0;
    /**
     * Seeded from the server in assignment mode and overwritten by the picker; assignCar requires
     * it and sends it as epoch milliseconds.
     */
    private Date end_time;
    private Date start_time;
    /**
     * -1 when the intent has no "id" extra; initHeader then omits the number, but the value is
     * still posted as-is.
     */
    private long id;
    /**
     * Only the exact value "WAIT_APPROVE" shows the remark box and the approve/return buttons in
     * approval mode.
     */
    private String status;
    /**
     * The dialog and its two bounds are created only by initCalender, which runs only in
     * assignment mode, the same branch that attaches the listeners using them.
     */
    DateTimeWheelDialog dateTimeWheelDialog;
    Calendar calendar;
    Date startDate;
    Date endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_apply_detail);

        // The extras must be read before initHeader and initView, because both branch on id, type
        // and status.
        Intent intent = getIntent();
        id = intent.getLongExtra("id", -1);
        type = intent.getIntExtra("type", 0);
        status = intent.getStringExtra("status");

        initHeader();

        initView();

        // Runs last because its callback writes into the views that initView has just looked up.
        getData();
    }

    private void getData() {
        // Request body holds the id plus a flag that asks the server to include the candidate car
        // list only when type is not 0.
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            if (type == 0) {
                object.put("withUseCarList", false);
            } else {
                object.put("withUseCarList", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryCarApplyById, object, new OutUseCallback() {
            @Override
            public void Success(JSONObject object, Map<String, Object> result) {
                Utils.dismissLoadingDialog(mContext);
                // The outcome is read from the "success" field of the body, so a delivered
                // response can still be a failure.
                if (object.optBoolean("success")) {
                    // A null parse result leaves the screen undrawn with no message shown.
                    carApplyDetail = JsonParser.parseObject(object.optString("data"), CarApplyDetail.class);
                    if (carApplyDetail != null) {
                        // In assignment mode the server times are copied both into the editable
                        // fields and into start_time/end_time, so assignCar works without the user
                        // touching the picker.
                        if (type == 1) {
                            end_time = carApplyDetail.getCarApplyDO().getCarEndTime();
                            end_time_et.setText(DateUtils.formatDate(carApplyDetail.getCarApplyDO().getCarEndTime(), "yyyy-MM-dd HH:mm"));
                            start_time = carApplyDetail.getCarApplyDO().getCarStartTime();
                            start_time_et.setText(DateUtils.formatDate(carApplyDetail.getCarApplyDO().getCarStartTime(), "yyyy-MM-dd HH:mm"));
                        }
                        refreshView();
                    }
                } else {
                    // The server's returnMsg is shown when present; otherwise a generic retry
                    // message is shown.
                    String msg = object.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable e, Map<String, Object> result) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    private void initHeader() {
        TextView title = (TextView) findViewById(R.id.include_actionbar_label);
        // -1 is the default set in onCreate when the extra is missing, so only a real id is
        // appended to the title.
        if (id != -1) {
            title.setText("用车详情" + id);
        } else {
            title.setText("用车详情");
        }
    }

    private void initView() {
        distance_layout = (ViewGroup) findViewById(R.id.distance_layout);
        distance_et = (EditText) findViewById(R.id.distance_et);
        distance_table = (TextView) findViewById(R.id.distance_table);
        approval_table = (TextView) findViewById(R.id.approval_table);
        choose_end_time_layout = (ViewGroup) findViewById(R.id.choose_end_time_layout);
        choose_start_time_layout = (ViewGroup) findViewById(R.id.choose_start_time_layout);
        end_time_btn = (Button) findViewById(R.id.end_time_btn);
        start_time_btn = (Button) findViewById(R.id.start_time_btn);
        end_time_et = (EditText) findViewById(R.id.end_time_et);
        start_time_et = (EditText) findViewById(R.id.start_time_et);
        carEndTime_layout = (ViewGroup) findViewById(R.id.carEndTime_layout);
        carStartTime_layout = (ViewGroup) findViewById(R.id.create_time_layout);
        name_layout = (ViewGroup) findViewById(R.id.name_layout);
        name = (TextView) findViewById(R.id.name);
        staff_name_tv = (TextView) findViewById(R.id.staff_name_tv);
        staffSecondStructName_tv = (TextView) findViewById(R.id.staffSecondStructName_tv);
        departurePlace_tv = (TextView) findViewById(R.id.departurePlace_tv);
        goalPlace_tv = (TextView) findViewById(R.id.goalPlace_tv);
        carStartTime_tv = (TextView) findViewById(R.id.carStartTime_tv);
        carEndTime_tv = (TextView) findViewById(R.id.carEndTime_tv);
        usersNum_tv = (TextView) findViewById(R.id.usersNum_tv);
        flowApproveStatus_tv = (TextView) findViewById(R.id.flowApproveStatus_tv);
        flowApprove_tv = (TextView) findViewById(R.id.flowApprove_tv);
        applyStaffTelephone_tv = (TextView) findViewById(R.id.applyStaffTelephone_tv);
        back_btn = (TextView) findViewById(R.id.back_btn);
        pass_btn = (TextView) findViewById(R.id.pass_btn);
        // The pass button sends 1 and the back button sends 0; commit posts that number unchanged
        // as isPass.
        pass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(1);
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(0);
            }
        });

        remark_et = (EditText) findViewById(R.id.remark_et);
        approval_layout = (ViewGroup) findViewById(R.id.approval_layout);
        UseCar_layout = (ViewGroup) findViewById(R.id.UseCar_layout);
        assign_layout = (ViewGroup) findViewById(R.id.assign_layout);
        commit_layout = (ViewGroup) findViewById(R.id.commit_layout);

        // Assignment mode: the car list, distance input and assign action are shown, and the
        // remark box and approve/return buttons are hidden.
        if (type == 1) {
            UseCar_layout.setVisibility(View.VISIBLE);
            distance_table.setVisibility(View.VISIBLE);
            distance_layout.setVisibility(View.VISIBLE);
            remark_et.setVisibility(View.GONE);
            assign_layout.setVisibility(View.VISIBLE);
            // assign_layout acts as the submit control for the car assignment.
            assign_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    assignCar();
                }
            });
            commit_layout.setVisibility(View.GONE);
            // 显示预计用车开始与结束时间
            choose_end_time_layout.setVisibility(View.VISIBLE);
            choose_start_time_layout.setVisibility(View.VISIBLE);
            // 隐藏用车申请 开始与结束时间的原始显示
            carEndTime_layout.setVisibility(View.GONE);
            carStartTime_layout.setVisibility(View.GONE);
            // Must run before either time button can be tapped, since both listeners use
            // dateTimeWheelDialog, startDate and endDate.
            initCalender();
            start_time_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's range is reapplied on each tap, and its selection starts at the
                    // current start_time, or at the current moment when none is set yet.
                    dateTimeWheelDialog.show();
                    dateTimeWheelDialog.configShowUI(4);
                    dateTimeWheelDialog.setDateArea(startDate, endDate, true);
                    dateTimeWheelDialog.updateSelectedDate(start_time == null ? new Date() : start_time);
                    dateTimeWheelDialog.setOKButton("确定", new DateTimeWheelDialog.OnClickCallBack() {
                        @Override
                        public boolean callBack(View v, @NonNull Date date) {
                            // The picker writes a different text format from getData, so the field
                            // shows this format until a successful update reloads it in the
                            // server's format.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                            start_time = date;
                            start_time_et.setText(format.format(date));
//                            修改申请时间
                            resetCarApplyTime(1, start_time.getTime());
                            return false;
                        }
                    });
                    dateTimeWheelDialog.setCancelButton("取消", null);
                }
            });
            end_time_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateTimeWheelDialog.show();
                    dateTimeWheelDialog.configShowUI(4);
                    dateTimeWheelDialog.setDateArea(startDate, endDate, true);
                    dateTimeWheelDialog.updateSelectedDate(end_time == null ? new Date() : end_time);
                    dateTimeWheelDialog.setOKButton("确定", new DateTimeWheelDialog.OnClickCallBack() {
                        @Override
                        public boolean callBack(View v, @NonNull Date date) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                            end_time = date;
                            end_time_et.setText(format.format(date));
                            //                          修改申请时间
                            resetCarApplyTime(2, end_time.getTime());
                            return false;
                        }
                    });
                    dateTimeWheelDialog.setCancelButton("取消", null);
                }
            });


        } else {
            // Every type except 1 reaches this branch, so the car list and distance input are
            // hidden.
            UseCar_layout.setVisibility(View.GONE);
            distance_table.setVisibility(View.GONE);
            distance_layout.setVisibility(View.GONE);
            // A request waiting for approval gets the remark box and approve/return buttons; any
            // other status shows a read-only detail.
            if ("WAIT_APPROVE".equals(status)) {
                remark_et.setVisibility(View.VISIBLE);
                assign_layout.setVisibility(View.GONE);
                commit_layout.setVisibility(View.VISIBLE);
                // 不显示预计用车开始与结束时间
                choose_end_time_layout.setVisibility(View.GONE);
                choose_start_time_layout.setVisibility(View.GONE);
                // 显示用车申请中时间
                carEndTime_layout.setVisibility(View.VISIBLE);
                carStartTime_layout.setVisibility(View.VISIBLE);
            } else {
                remark_et.setVisibility(View.GONE);
                assign_layout.setVisibility(View.GONE);
                commit_layout.setVisibility(View.GONE);
                // 不显示预计用车开始与结束时间
                choose_end_time_layout.setVisibility(View.GONE);
                choose_start_time_layout.setVisibility(View.GONE);
                // 显示用车申请中开始与结束时间
                carEndTime_layout.setVisibility(View.VISIBLE);
                carStartTime_layout.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * 用车申请中 修改预计用车时间
     */
    private void resetCarApplyTime(int type, long time) {
        // Sends the request id and exactly one of carStartTime or carEndTime, as a number of epoch
        // milliseconds.
        JSONObject object = new JSONObject();
        try {
            object.put("carApplyId", id);
            if (type == 1) {
                object.put("carStartTime", time);

            } else {
                object.put("carEndTime", time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.resetCarApplyTime, object, new OutUseCallback() {
            @Override
            public void Success(JSONObject object, Map<String, Object> result) {
                Utils.dismissLoadingDialog(mContext);
                if (object.optBoolean("success")) {
                   // On success the whole detail is queried again, which overwrites start_time,
                   // end_time and both fields with the server's stored values.
                   getData();
                } else {
                    String msg = object.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "更新用车时间失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable e, Map<String, Object> result) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "更新用车时间失败，请稍后重试");
            }
        });
    }
    /**
     * 派车流程
     */
    private void assignCar() {
        // Checks run in order, end time first and then car, so only the first missing item is
        // reported.
        if (end_time == null) {
            ToastUtils.showToast(this, "请选择用车结束时间");
            return;
        }
        if (carId == 0) {
            ToastUtils.showToast(this, "请选择可派车辆");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("carApplyId", id);
            object.put("carId", carId);
            // The end time goes as a string of milliseconds, unlike resetCarApplyTime, which sends
            // a number; for example, a Date whose getTime() is 5000 is sent as "5000".
            object.put("carEndTime", end_time.getTime() + "");
            // The distance is sent as the trimmed text and may be empty; no numeric check is made
            // here.
            object.put("distance", distance_et.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.createCarOrder, object, new OutUseCallback() {
            @Override
            public void Success(JSONObject object, Map<String, Object> result) {
                Utils.dismissLoadingDialog(mContext);
                if (object.optBoolean("success")) {
                    ToastUtils.showToast(CarApplyDetailActivity.this, "派车成功");
                    // The success message stays visible for one second before the screen closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    String msg = object.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "派车请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable e, Map<String, Object> result) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "派车请求失败，请稍后重试");
            }
        });
    }

    /**
     * 获取可用车辆
     */
    private void getUseCar() {
        // Queries candidate cars for this request up to end_time, formatted with seconds, unlike
        // the minute precision used elsewhere.
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("endTime", DateUtils.formatDate(end_time, "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.queryUseCarListByCarApplyId, object, new OutUseCallback() {
            @Override
            public void Success(JSONObject object, Map<String, Object> result) {
                Utils.dismissLoadingDialog(mContext);
                if (object.optBoolean("success")) {
                    List<UseCarList> useCarLists = JsonParser.parseArray(object.optString("data"), UseCarList.class);
                    // The new list replaces the one on the loaded detail before redrawing; if no
                    // detail has loaded yet, the result is dropped.
                    if (carApplyDetail != null) {
                        carApplyDetail.setUseCarList(useCarLists);
                        refreshView();
                    }
                } else {
                    String msg = object.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable e, Map<String, Object> result) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    private void refreshView() {
        if (carApplyDetail == null) {
            return;
        }
        // The title line joins the staff name and start time with hyphens, for example the prefix,
        // then "-" + the staff name + "-" + the start time as "yyyy-MM-dd HH:mm".
        name.setText("用车申请-" + carApplyDetail.getCarApplyDO().getStaffName() + "-" +
                DateUtils.formatDate(carApplyDetail.getCarApplyDO().getCarStartTime(), "yyyy-MM-dd HH:mm"));
        staff_name_tv.setText(carApplyDetail.getCarApplyDO().getStaffName());
        staffSecondStructName_tv.setText(carApplyDetail.getCarApplyDO().getStaffSecondStructName());
        departurePlace_tv.setText(carApplyDetail.getCarApplyDO().getDeparturePlace());
        goalPlace_tv.setText(carApplyDetail.getCarApplyDO().getGoalPlace());
        carStartTime_tv.setText(DateUtils.formatDate(carApplyDetail.getCarApplyDO().getCarStartTime(), "yyyy-MM-dd HH:mm"));
        carEndTime_tv.setText(DateUtils.formatDate(carApplyDetail.getCarApplyDO().getCarEndTime(), "yyyy-MM-dd HH:mm"));
        usersNum_tv.setText(carApplyDetail.getCarApplyDO().getUsersNum() + "");
        applyStaffTelephone_tv.setText(carApplyDetail.getCarApplyDO().getApplyStaffTelephone());
        flowApproveStatus_tv.setText(carApplyDetail.getCarApplyDO().getFlowApproveStatus());
        // The flow title is written only when it is non-empty, so otherwise the view keeps its
        // earlier text.
        if (!TextUtils.isEmpty(carApplyDetail.getCarApplyDO().getFlowTitle())) {
            flowApprove_tv.setText(carApplyDetail.getCarApplyDO().getFlowTitle() + "");
        }
        // Rows are cleared before being added, so repeated refreshes after time edits do not
        // duplicate approval rows.
        if (carApplyDetail.getApproval() != null && carApplyDetail.getApproval().size() > 0) {
            approval_layout.setVisibility(View.VISIBLE);
            approval_table.setVisibility(View.VISIBLE);
            List<Approval> approvalList = carApplyDetail.getApproval();
            approval_layout.removeAllViews();
            for (int i = 0; i < approvalList.size(); i++) {
                Approval approval = approvalList.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.item_car_apply_app_node, null);
                TextView staff_name_tv = view.findViewById(R.id.staff_name_tv);
                TextView result_tv = view.findViewById(R.id.result_tv);
                staff_name_tv.setText(approval.getStaffName());
                // Only the string "1" shows the passed label; any other value, including null,
                // shows the returned label.
                if ("1".equals(approval.getIsPass())) {
                    result_tv.setText("通过");
                } else {
                    result_tv.setText("退回");
                }
                approval_layout.addView(view);
            }
        } else {
            approval_layout.setVisibility(View.GONE);
            approval_table.setVisibility(View.GONE);
        }
        // Always ends with the car list; in approval mode the list is normally absent, which hides
        // UseCar_layout.
        refreshUseCar(carApplyDetail.getUseCarList());
    }

    private void refreshUseCar(final List<UseCarList> useCarLists) {
        // A null or empty list hides only the car rows; the distance label and input keep whatever
        // visibility they had.
        if (useCarLists == null || useCarLists.size() <= 0) {
            UseCar_layout.setVisibility(View.GONE);
        } else {
            UseCar_layout.setVisibility(View.VISIBLE);
            distance_table.setVisibility(View.VISIBLE);
            distance_layout.setVisibility(View.VISIBLE);
            // Rows are rebuilt from scratch each time, which is how the single selected car is
            // kept in view.
            UseCar_layout.removeAllViews();
            for (int i = 0; i < useCarLists.size(); i++) {
                final UseCarList useCar = useCarLists.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.item_car_assign_node, null);


                TextView cannotPaiCheReason_tv=view.findViewById(R.id.cannotPaiCheReason_tv);
                final ViewGroup cannotPaiCheReason_layout=(ViewGroup)view.findViewById(R.id.cannotPaiCheReason_layout);
                // The reason row is shown up front only for a car that cannot be assigned and that
                // has a non-empty reason.
                if(!useCar.isCanPaiChe()&&!TextUtils.isEmpty(useCar.getCannotPaiCheReason())){
                    //不可派单
                    cannotPaiCheReason_layout.setVisibility(View.VISIBLE);
                    cannotPaiCheReason_tv.setText(useCar.getCannotPaiCheReason());
                    Log.e("###guiyang","不可用原因"+useCar.getCannotPaiCheReason());
                }else{
                    cannotPaiCheReason_layout.setVisibility(View.GONE);
                }


                RadioButton radioButton = (RadioButton) view.findViewById(R.id.car_rb);
                // The tag carries the car id so the listener can read it back as a Long when the
                // radio is checked.
                radioButton.setTag(useCar.getCarId());
                // The checked state is set before the listener is attached, so setting up the rows
                // never triggers a selection.
                radioButton.setChecked(false);
                if (carId == useCar.getCarId()) {
                    radioButton.setChecked(true);
                }
                // Each row's radio is separate rather than in a RadioGroup, so picking one car
                // rebuilds the list to leave only the row matching carId checked.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A car that cannot be assigned is unchecked again at once and its reason
                        // row is forced visible, so carId never points at it.
                        if(!useCar.isCanPaiChe()){
                            //不可用
                            buttonView.setChecked(false);
                            Toast.makeText(CarApplyDetailActivity.this, "该车不可用", Toast.LENGTH_SHORT).show();
                            cannotPaiCheReason_layout.setVisibility(View.VISIBLE);
                        }else{
                            //可用
                        if(isChecked){
                            // Stores the chosen id, then redraws all rows, which also clears the
                            // check on the previously chosen car.
                            carId = (Long) buttonView.getTag();
                            refreshUseCar(useCarLists);
                        }
                    }
                    }
                });
                TextView distance_tv = view.findViewById(R.id.distance_tv);
                TextView driver_tv = view.findViewById(R.id.driver_tv);
                TextView carNo_tv = view.findViewById(R.id.carNo_tv);
                // The distance is shown as its numeric text.
                distance_tv.setText(useCar.getDistance() + "");
                driver_tv.setText(useCar.getDriverName());
                carNo_tv.setText(useCar.getCarNo());
                UseCar_layout.addView(view);
            }
        }
    }

    /**
     * The type parameter is the approval decision (1 pass, 0 return) and is separate from the
     * field type.
     */
    private void commit(int type) {
        JSONObject object = new JSONObject();
        try {
            object.put("isPass", type);
            // The id posted comes from the loaded detail, not from the intent extra, so the screen
            // must have loaded before approving.
            object.put("id", carApplyDetail.getCarApplyDO().getId());
            // The trimmed remark is sent as the approval conclusion and may be empty.
            object.put("approvalConclusion", remark_et.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.approveCarApplyById, object, new OutUseCallback() {
            @Override
            public void Success(JSONObject object, Map<String, Object> result) {
                Utils.dismissLoadingDialog(mContext);
                // On success the server message is shown if present, otherwise a default success
                // text, and the screen closes one second later.
                if (object.optBoolean("success")) {
                    String msg = object.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(CarApplyDetailActivity.this, "操作成功");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);


                } else {
                    String msg = object.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable e, Map<String, Object> result) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }
    /**
     * Builds the picker's selectable range and the dialog that the two time buttons share.
     */
    private void initCalender() {
        calendar = Calendar.getInstance();
        // The lower bound is a fixed day at hour and minute zero; seconds and milliseconds are not
        // reset, so they carry over from the current moment.
        calendar.set(Calendar.YEAR, 2019);
        // Calendar months are zero-based, so 1 selects the second month of the year.
        calendar.set(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);

        startDate = calendar.getTime();
        // The upper bound is the current moment with only the year replaced.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2029);
        endDate = calendar.getTime();

        // Created once per screen, so both time buttons reuse this dialog and replace its OK
        // callback on each tap.
        dateTimeWheelDialog = new DateTimeWheelDialog(this);
    }
}
