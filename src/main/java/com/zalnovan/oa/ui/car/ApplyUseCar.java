/*
 * Collects a car-use application (departure, destination, start and end times, passenger count,
 * reason, organisation unit and an optional linked business-travel flow) and posts it to
 * createCarApply. onCreate wires the fields and buttons and starts two background lookups: the
 * user's travel flows and, when the cached user has no organisation units, the user's own profile.
 * The chosen values live in fields (start_time, end_time, staffStructId, flowId); the dialog
 * callbacks set them, commit reads them, and the text views only display them. Submitting disables
 * the button, validates with passCheck, and re-enables it on validation failure, server rejection
 * or network failure; on success the screen closes one second later.
 */
package com.zalnovan.oa.ui.car;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.PersonalBusinessTravelFlowForCar;
import com.zalnovan.oa.bean.StaffStructManage;
import com.zalnovan.oa.bean.UserInfo;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.ui.dialog.ChooseFlowDialog;
import com.zalnovan.oa.ui.dialog.ChooseStructManageDialog;
import com.zalnovan.oa.utils.DateUtils;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.widget.DateTimeWheelDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApplyUseCar extends BaseActivity {

    private EditText company_et;
    private EditText start_et;
    private EditText end_et;
    private EditText start_time_et;
    private EditText end_time_et;
    private EditText reason_et;
    private EditText flow_et;
    private EditText count_et;
    private TextView commit_btn,cancel_btn;
    private View company_btn,flow_btn;

    Calendar calendar ;
    Date startDate ;
    Date endDate;
    DateTimeWheelDialog dateTimeWheelDialog;
    private Date start_time;
    private Date end_time;
    private ChooseFlowDialog chooseFlowDialog;
    private ChooseStructManageDialog chooseStructManageDialog;
    /**
     * Stays -1 until an organisation unit is picked or filled in automatically; passCheck refuses
     * to submit while it is still -1.
     */
    private long staffStructId = -1;
    /**
     * -1 means no travel flow is linked. commit then leaves staffFlowProcessId out of the request.
     */
    private long flowId = -1;
    private UserInfo userInfo;

    /**
     * Stays null until the flow query succeeds; the flow button uses null to decide whether to
     * query again before opening the chooser.
     */
    private List<PersonalBusinessTravelFlowForCar> personalBusinessTravelFlowForCarList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_car);
        // Starts the flow lookup without opening the chooser; if exactly one flow comes back, it
        // is preselected.
        queryPersonalBusinessTravelFlowList(false);
        initHeader();
        initCalender();
        userInfo = AppContext.getInstance().getCurrentUser();
        start_et = findViewById(R.id.start_et);
        end_et = findViewById(R.id.end_et);
        start_time_et = findViewById(R.id.start_time_et);
        end_time_et = findViewById(R.id.end_time_et);
        reason_et = findViewById(R.id.reason_et);
        count_et = findViewById(R.id.count_et);
        cancel_btn = findViewById(R.id.cancel_btn);
        commit_btn = findViewById(R.id.commit_btn);

        // When the cached user lacks organisation units, the profile is fetched again. Once it
        // arrives, the company chooser can use it, but the company field is not filled in
        // automatically.
        if (userInfo == null||userInfo.getStaffStructManages() == null||userInfo.getStaffStructManages().size() == 0){
            getUserInfo();
        }

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before commit so that repeated taps do not start a second submission
                // while one is pending; commit turns it back on when the attempt ends.
                commit_btn.setEnabled(false);
                commit();
            }
        });

        findViewById(R.id.start_time_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both time buttons share one dialog, so each click reconfigures it. The range
                // runs from startDate to endDate, the wheel is preselected to the earlier choice
                // or the current moment, and a new OK callback writes only this button's field.
                dateTimeWheelDialog.show();
                dateTimeWheelDialog.configShowUI(4);
                dateTimeWheelDialog.setDateArea(startDate,endDate,true);
                dateTimeWheelDialog.updateSelectedDate(start_time==null? new Date() :start_time);
                dateTimeWheelDialog.setOKButton("确定", new DateTimeWheelDialog.OnClickCallBack() {
                    @Override
                    public boolean callBack(View inView, @NonNull Date date) {
                        // The edit text shows a readable Chinese date-time pattern, while commit
                        // formats the stored Date separately as yyyy-MM-dd HH:mm:ss for the
                        // request.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                        start_time = date;
                        format.format(date);
                        start_time_et.setText(format.format(date));
                        return false;
                    }
                });
                dateTimeWheelDialog.setCancelButton("取消", null);
            }
        });
        findViewById(R.id.end_time_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTimeWheelDialog.show();
                dateTimeWheelDialog.configShowUI(4);
                dateTimeWheelDialog.setDateArea(startDate,endDate,true);
                dateTimeWheelDialog.updateSelectedDate(end_time==null? new Date() : end_time);
                dateTimeWheelDialog.setOKButton("确定", new DateTimeWheelDialog.OnClickCallBack() {
                    @Override
                    public boolean callBack(View inView, @NonNull Date date) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                        end_time = date;
                        end_time_et.setText(format.format(date));
                        return false;
                    }
                });
                dateTimeWheelDialog.setCancelButton("取消", null);
            }
        });

        company_btn = findViewById(R.id.company_btn);
        company_et = findViewById(R.id.company_et);
        // With exactly one unit, the choice is made here and the company button gets no listener.
        // With none known or several, tapping opens the chooser, which reads userInfo at tap time
        // and so also sees a profile fetched after onCreate.
        if (userInfo != null && userInfo.getStaffStructManages() != null ){
            if (userInfo.getStaffStructManages().size() == 1){
                staffStructId = userInfo.getStaffStructManages().get(0).getStructManageId();
                company_et.setText(userInfo.getStaffStructManages().get(0).getStructName());
            }else {
                company_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStructManageDialog();
                    }
                });
            }
        }else {
            company_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStructManageDialog();
                }
            });
        }

        flow_et = findViewById(R.id.flow_et);
        flow_btn = findViewById(R.id.flow_btn);
        flow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list means the startup query has not succeeded yet; querying again with
                // showDialog true opens the chooser once the reply arrives.
                if (personalBusinessTravelFlowForCarList==null){
                    queryPersonalBusinessTravelFlowList(true);
                }else {
                    showChooseFlowDialog();
                }

            }
        });

    }

    /**
     * Posts an empty JSON body to fetch the user's business-travel flows and stores the parsed
     * list. On success with exactly one flow, it fills flow_et and flowId; with showDialog true it
     * then calls showChooseFlowDialog, which shows a toast instead when the list is empty. A
     * rejection shows returnMsg, or a generic message when that is empty; neither a rejection nor
     * a network failure changes the stored list.
     */
    private void queryPersonalBusinessTravelFlowList(final boolean showDialog) {
        RemoteService.getInstance().postJ(URL.queryPersonalBusinessTravelFlowList, new JSONObject(), new OutUseCallback() {
            @Override
            public void Success(JSONObject object, Map<String, Object> headMap) {
                 if (object.optBoolean("success")){
                     personalBusinessTravelFlowForCarList = JsonParser.parseArray(object.optString("data"), PersonalBusinessTravelFlowForCar.class);
                     if (personalBusinessTravelFlowForCarList!= null && personalBusinessTravelFlowForCarList.size() == 1){
                         flow_et.setText(personalBusinessTravelFlowForCarList.get(0).getFlowTitle());
                         flowId = personalBusinessTravelFlowForCarList.get(0).getId();
                     }
                     if (showDialog) showChooseFlowDialog();
                 }else {
                     String msg = object.optString("returnMsg");
                     if (TextUtils.isEmpty(msg)) {
                         ToastUtils.showToast(ApplyUseCar.this, "网络请求出错，请退出重试");
                     } else {
                         ToastUtils.showToast(ApplyUseCar.this, msg);
                     }
                 }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> headMap) {
                ToastUtils.showToast(mContext, "网络请求出错，请退出重试");
            }
        });
    }

    private void initHeader(){
        TextView label = (TextView) findViewById(R.id.include_actionbar_label);
        label.setText("新增用车申请");
    }

    /**
     * startDate is the moment the screen was opened; endDate is the same calendar point with the
     * year replaced by a fixed later one. Both are passed as the range to every time picker.
     */
    private void initCalender(){
        calendar = Calendar.getInstance();
        startDate = calendar.getTime();
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,2029);
        endDate = calendar.getTime();
        dateTimeWheelDialog = new DateTimeWheelDialog(this);
    }

    /**
     * Builds the request from the trimmed text fields and the chosen values; usersNum is sent as
     * the trimmed string exactly as typed.
     */
    private void commit() {
        if (!passCheck()){
            commit_btn.setEnabled(true);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("departurePlace",start_et.getText().toString().trim());
            jsonObject.put("goalPlace",end_et.getText().toString().trim());
            jsonObject.put("carStartTime", DateUtils.formatDate(start_time,"yyyy-MM-dd HH:mm:ss"));
            jsonObject.put("carEndTime",DateUtils.formatDate(end_time,"yyyy-MM-dd HH:mm:ss"));
            jsonObject.put("usersNum",count_et.getText().toString().trim());
            jsonObject.put("staffStructId",staffStructId);
            jsonObject.put("addition",reason_et.getText().toString().trim());
            if (flowId != -1)jsonObject.put("staffFlowProcessId",flowId);
        } catch (Exception e) {
            commit_btn.setEnabled(true);
            e.printStackTrace();
        }
        // The loading dialog is dismissed in both callbacks below, whatever the outcome.
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.createCarApply, jsonObject, new OutUseCallback() {
            @Override
            public void Success(JSONObject object, Map<String, Object> headMap) {
                Utils.dismissLoadingDialog(mContext);
                if (object.optBoolean("success")){
                    ToastUtils.showToast(mContext,"用车申请成功");
                   // The one-second delay lets the success toast be seen before finish closes the
                   // screen. CarHistory reloads in onResume, so the new record appears there.
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           commit_btn.setEnabled(true);
                           finish();
                       }
                   },1000);
                }else {
                    commit_btn.setEnabled(true);
                    String msg = object.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)){
                        ToastUtils.showToast(mContext,"请求失败，请稍后重试");
                    }else {
                        ToastUtils.showToast(mContext,msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> headMap) {
                commit_btn.setEnabled(true);
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext,"请求失败，请稍后重试");
            }
        });
    }

    /**
     * Builds a chooser only when organisation units are known; otherwise the tap does nothing.
     * Picking a row stores that unit's id, shows its name and closes the dialog.
     */
    private void showStructManageDialog(){
        if (userInfo != null && userInfo.getStaffStructManages()!=null&& userInfo.getStaffStructManages().size()>0){
            chooseStructManageDialog = new ChooseStructManageDialog(this, userInfo.getStaffStructManages(), new ChooseStructManageDialog.ClickInterface() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    staffStructId = userInfo.getStaffStructManages().get(position).getStructManageId();
                    company_et.setText(userInfo.getStaffStructManages().get(position).getStructName());
                    chooseStructManageDialog.close();
                }
            });
        }
    }

    /**
     * An empty or missing list produces a toast instead of a dialog. A picked entry sets flowId;
     * an entry whose id is -1 clears the field, so the request then leaves out the flow link.
     */
    private void showChooseFlowDialog() {
        if (personalBusinessTravelFlowForCarList == null || personalBusinessTravelFlowForCarList.size()<=0){
               ToastUtils.showToast(this,"您还没有可关联出差流程");
        }else {
            chooseFlowDialog = new ChooseFlowDialog(this, personalBusinessTravelFlowForCarList, new ChooseFlowDialog.ClickInterface() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    flowId=  personalBusinessTravelFlowForCarList.get(position).getId();
                    if (flowId == -1){
                        flow_et.setText("");
                    }else {
                        flow_et.setText(personalBusinessTravelFlowForCarList.get(position).getFlowTitle());
                    }
                    chooseFlowDialog.close();
                }
            });
        }
    }

    /**
     * Checks in a fixed order and stops at the first problem with a toast naming it: departure,
     * destination, start time, end time, passenger count, organisation unit, then time order. The
     * end must be strictly later than the start, so a start of 10:00 with an end of 10:00 is
     * rejected. The passenger count is only checked for being non-empty.
     */
    private boolean passCheck() {
        if (TextUtils.isEmpty(start_et.getText().toString().trim())){
            ToastUtils.showToast(this,"请填写出发地");
            return false;
        }
        if (TextUtils.isEmpty(end_et.getText().toString().trim())){
            ToastUtils.showToast(this,"请填写目的地");
            return false;
        }
        if (start_time==null){
            ToastUtils.showToast(this,"请选择开始时间");
            return false;
        }

        if (end_time==null){
            ToastUtils.showToast(this,"请选择结束时间");
            return false;
        }

        if (TextUtils.isEmpty(count_et.getText().toString().trim())){
            ToastUtils.showToast(this,"请填写用车人数");
            return false;
        }

        if (staffStructId == -1){
            ToastUtils.showToast(this,"请选择所属单位");
            return false;
        }

        if (end_time.getTime()<=start_time.getTime()){
            ToastUtils.showToast(this,"开始时间不能晚于结束时间");
            return false;
        }

        return true;
    }


    /**
     * Fetches the current user's profile. When the reply succeeds and parses, it stores the
     * profile in AppContext and in this screen's userInfo. A failed request changes nothing, and
     * the company chooser stays without units.
     */
    private void getUserInfo(){
        RemoteService.getInstance().postJ(URL.queryMyself, new JSONObject(), new OutUseCallback(){
            @Override
            public void Success(JSONObject object, Map<String, Object> headMap) {
                boolean success = object.optBoolean("success");
                UserInfo userInfo = JsonParser.parseObject(object.optString("data"), UserInfo.class);
                if (success && userInfo != null){
                    AppContext.getInstance().setUser(userInfo);
                    // The local variable of the same name shadows the field, so the qualified form
                    // is needed to update the screen's copy.
                    ApplyUseCar.this.userInfo = userInfo;
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> headMap) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes any chooser dialog still held, so none stays open as the activity is destroyed.
        if (chooseStructManageDialog!=null)chooseStructManageDialog.close();
        if (chooseFlowDialog!=null)chooseFlowDialog.close();
        super.onDestroy();
    }
}
