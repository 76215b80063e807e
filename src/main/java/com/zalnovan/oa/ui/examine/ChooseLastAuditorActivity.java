/*
 * Screen where the user enters a remark and submits an agree or refuse decision for one flow node,
 * identified by the nodeId and staffProcessId intent extras. Tapping the header's submit label
 * sends the decision through commit. When the server accepts it, and the caller passed
 * canChangeLastAuditor with a non-empty auditor list, showChooseLastAuditorDialog builds a picker.
 * Picking an entry sends that auditor's id through chooseLastAuditor. Each path that closes the
 * screen first sets RESULT_OK, and the loading dialog shown before every request is dismissed in
 * both callbacks.
 */
package com.zalnovan.oa.ui.examine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.LastAuditors;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.ui.dialog.ChooseLastAuditorDialog;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：选择同意或不同意
 */
public class ChooseLastAuditorActivity extends BaseActivity {
    private EditText remark_et;

    /**
     * Values the caller puts in the processType extra; initHeader and commit compare only against
     * PROCESS_TYPE_OK, so any other value is treated as a refusal.
     */
    public static String PROCESS_TYPE_OK = "OK";
    public static String PROCESS_TYPE_CANCEL = "CANCEL";
    private String processType = PROCESS_TYPE_OK;

    /**
     * Both ids default to -1 when their extra is absent and are sent unchanged in both requests.
     */
    private int nodeId;
    private int staffProcessId;
    private boolean canChangeLastAuditor = false;//true 可以改变最后的审核人
    /**
     * Replaced in onCreate by the deserialized extra, which can be null, so every use checks for
     * null and for an empty list first.
     */
    private List<LastAuditors> lastAuditorsForChoise = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_process);
        Intent intent = getIntent();
        processType = intent.getStringExtra("processType");
        nodeId = intent.getIntExtra("nodeId", -1);
        staffProcessId = intent.getIntExtra("staffProcessId", -1);
        canChangeLastAuditor = intent.getBooleanExtra("canChangeLastAuditor", false);
        // Unchecked cast: the caller must put a Serializable list of LastAuditors under this key.
        lastAuditorsForChoise = (List<LastAuditors>) intent.getSerializableExtra("lastAuditorsForChoise");
        init();
    }

    private void init(){
        initHeader();
        remark_et = (EditText) findViewById(R.id.remark_et);
    }

    private void initHeader(){
        TextView tv_title = (TextView) findViewById(R.id.include_actionbar_label);
        // processType comes straight from the intent, so the extra has to be present for this
        // comparison; the same choice drives the AGREE or REFUSE value in commit.
        if(processType.equals(PROCESS_TYPE_OK)){//同意
            tv_title.setText("同意");
        }else {//不同意
            tv_title.setText("不同意");
        }

        TextView ok_btn = (TextView) findViewById(R.id.include_actionbar_right_label);
        ok_btn.setVisibility(View.VISIBLE);
        ok_btn.setText("提交");
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is trimmed and may be empty; it is sent as processSuggestion without
                // a length check.
                String remark = remark_et.getText().toString().trim();
                commit(remark);
            }
        });
    }

    /**
     * 提交所选的最后审核人
     * @param staffId
     */
    private void chooseLastAuditor(String staffId){
        // Request body: the same process and node ids as commit, plus changedLastAuditStaffId
        // holding the id of the chosen entry.
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("staffProcessId", staffProcessId);
            jsonRequest.put("staffFlowNodeId", nodeId);
            jsonRequest.put("changedLastAuditStaffId", staffId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.showPayerFlowByStaffApply, jsonRequest, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObj, Map<String, Object> map) {
                Utils.dismissLoadingDialog(mContext);
                if(jsonObj.optBoolean("success")){
                    // On success the result is set and the screen closes after a delay of 1000 ms
                    // rather than at once.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setResult(RESULT_OK);
                            ChooseLastAuditorActivity.this.finish();
                        }
                    }, 1000);
                }else{
                    String msg = jsonObj.optString("returnMsg");
                    if(TextUtils.isEmpty(msg)){
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    }else {
                        ToastUtils.showToast(mContext, msg);
                    }
                    // This request is only reached after commit succeeded, so the caller gets
                    // RESULT_OK and the screen closes even when the auditor change is rejected.
                    setResult(RESULT_OK);
                    ChooseLastAuditorActivity.this.finish();
                }
            }

            @Override
            public void Fail(Throwable throwable, Map<String, Object> map) {
                // A transport failure dismisses the loading dialog and leaves the screen open
                // without setting a result.
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }


    /**
     * 提交审核
     * @param remark
     */
    private void commit(String remark){
        JSONObject jsonRequest = new JSONObject();
        try {
            // Maps the intent's processType to the server value: OK gives AGREE, anything else
            // gives REFUSE.
            if(processType.equals(PROCESS_TYPE_OK)){//同意
                jsonRequest.put("processResult", "AGREE");
            }else {//不同意
                jsonRequest.put("processResult", "REFUSE");
            }
            jsonRequest.put("staffProcessId", staffProcessId);
            jsonRequest.put("staffFlowNodeId", nodeId);
            jsonRequest.put("processSuggestion", remark);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.auditStaffFlowNode, jsonRequest, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObj, Map<String, Object> map) {
                Utils.dismissLoadingDialog(mContext);
                if(jsonObj.optBoolean("success")){
                    String msg = jsonObj.optString("returnMsg");
                    if(TextUtils.isEmpty(msg)){
                        ToastUtils.showToast(mContext, "提交成功");
                    }else {
                        ToastUtils.showToast(mContext, msg);
                    }
                    // Same guard as in showChooseLastAuditorDialog: the screen stays open only
                    // when the caller allowed changing the last auditor and supplied at least one
                    // candidate; otherwise it returns RESULT_OK right away.
                    if(canChangeLastAuditor && lastAuditorsForChoise != null && lastAuditorsForChoise.size() > 0){
                        showChooseLastAuditorDialog();
                    }else {
                        setResult(RESULT_OK);
                        ChooseLastAuditorActivity.this.finish();
                    }
                }else{
                    // On rejection the screen stays open with the remark intact, so the user can
                    // submit again.
                    String msg = jsonObj.optString("returnMsg");
                    if(TextUtils.isEmpty(msg)){
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    }else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable throwable, Map<String, Object> map) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    /**
     * 选择最后审核人
     */
    private ChooseLastAuditorDialog chooseLastAuditorDialog;
    /**
     * Keeps the dialog in a field so onDestroy can close it. The click callback maps the clicked
     * position back into lastAuditorsForChoise, so the dialog's positions must follow the order of
     * that list.
     */
    private void showChooseLastAuditorDialog(){
        if (canChangeLastAuditor && lastAuditorsForChoise != null && lastAuditorsForChoise.size() > 0) {
            chooseLastAuditorDialog = new ChooseLastAuditorDialog(this, lastAuditorsForChoise, new ChooseLastAuditorDialog.ClickInterface() {
                @Override
                public void onItemClick(View v, int position, long id, int from) {
                    LastAuditors lastAuditors = lastAuditorsForChoise.get(position);
                    chooseLastAuditor(lastAuditors.getId());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Null until showChooseLastAuditorDialog has built the picker, so close is called only
        // when one exists.
        if(chooseLastAuditorDialog != null){
            chooseLastAuditorDialog.close();
        }
        super.onDestroy();
    }
}
