/*
 * Lets a reviewer agree with or refuse one staff flow node, add a remark and submit it, then
 * optionally pick the next-node auditor. onCreate reads the decision type, node id, process id and
 * auditor options from the launching Intent, and the header's submit label calls commit with the
 * trimmed remark. After a successful commit the activity either finishes with RESULT_OK or, when
 * auditor changes are allowed and candidates exist, builds a ChooseLastAuditorDialog whose item
 * click posts the choice through chooseLastAuditor, which then ends the activity. Both requests
 * show a loading dialog that each of their callbacks dismisses.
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

public class ExamineProcessActivity extends BaseActivity {

    /**
     * Any processType other than OK is handled as a refusal, both in the title and in the
     * submitted processResult.
     */
    public static String PROCESS_TYPE_OK = "OK";
    public static String PROCESS_TYPE_CANCEL = "CANCEL";
    /**
     * This default is overwritten in onCreate by the Intent extra, which getStringExtra returns as
     * null when the extra is absent.
     */
    private String processType = PROCESS_TYPE_OK;
    private EditText remark_et;
    /**
     * Both ids come from Intent extras and are -1 when missing; they are sent unchanged in both
     * requests.
     */
    private int nodeId;
    private int staffProcessId;
    private boolean canChangeLastAuditor = false;
    /**
     * Replaced in onCreate by the serialized extra, so it can be null; every use checks for null
     * and emptiness first.
     */
    private List<LastAuditors> lastAuditorsForChoise = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can close it.
     */
    private ChooseLastAuditorDialog chooseLastAuditorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_process);

        Intent intent = getIntent();
        processType = intent.getStringExtra("processType");
        nodeId = intent.getIntExtra("nodeId", -1);
        staffProcessId = intent.getIntExtra("staffProcessId", -1);
        canChangeLastAuditor = intent.getBooleanExtra("canChangeLastAuditor", false);
        // Unchecked cast: the extra has to be a Serializable List of LastAuditors, such as an
        // ArrayList.
        lastAuditorsForChoise = (List<LastAuditors>) intent.getSerializableExtra("lastAuditorsForChoise");

        init();
    }

    private void init() {
        initHeader();
        remark_et = (EditText) findViewById(R.id.remark_et);
    }

    private void initHeader() {
        TextView include_actionbar_label = (TextView) findViewById(R.id.include_actionbar_label);
        // Only an exact OK gets the agree title; every other value gets the disagree title.
        if(processType.equals(PROCESS_TYPE_OK)) {
            include_actionbar_label.setText("同意");
        } else {
            include_actionbar_label.setText("不同意");
        }

        TextView include_actionbar_right_label = (TextView) findViewById(R.id.include_actionbar_right_label);
        include_actionbar_right_label.setVisibility(View.VISIBLE);
        include_actionbar_right_label.setText("提交");

        // Each tap starts a new commit request; an empty remark is sent as an empty string.
        include_actionbar_right_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remark = ExamineProcessActivity.this.remark_et.getText().toString().trim();
                commit(remark);
            }
        });
    }

    /**
     * 选择下一节点审核人接口
     */
    private void chooseLastAuditor(String chooseLastAuditorId, boolean isChange) {
        // The body carries the current process and node ids plus the chosen auditor id, and
        // isChange is sent unchanged under the dongshizhangDanQian key.
        JSONObject content = new JSONObject();
        try {
            content.put("staffProcessId", staffProcessId);
            content.put("staffFlowNodeId", nodeId);
            content.put("changedLastAuditStaffId", chooseLastAuditorId);
            content.put("dongshizhangDanQian", isChange);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.showLoadingDialog(mContext);

        RemoteService.getInstance().postJ(URL.showPayerFlowByStaffApply, content, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(mContext);
                Boolean isSuccess = response.optBoolean("success");
                if(isSuccess) {
                    // On success the result is set and the activity is closed 500 ms later rather
                    // than at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, 500);
                } else {
                    String returnMsg = response.optString("returnMsg");
                    if(TextUtils.isEmpty(returnMsg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, returnMsg);
                    }

                    // An unsuccessful response still ends the activity with RESULT_OK after the
                    // toast, while a transport failure below leaves it open.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    //提交审核意见接口
    private void commit(String remark) {
        JSONObject content = new JSONObject();
        try {
            // Example: processType OK gives processResult AGREE; CANCEL, or any other non-null
            // value, gives REFUSE.
            if(processType.equals(PROCESS_TYPE_OK)) {
                content.put("processResult", "AGREE");
            } else {
                content.put("processResult", "REFUSE");
            }

            content.put("staffProcessId", staffProcessId);
            content.put("staffFlowNodeId", nodeId);
            content.put("processSuggestion", remark);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.showLoadingDialog(mContext);

        RemoteService.getInstance().postJ(URL.auditStaffFlowNode, content, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(mContext);

                Boolean isSuccess = response.optBoolean("success");
                if(isSuccess) {
                    String returnMsg = response.optString("returnMsg");
                    if(TextUtils.isEmpty(returnMsg)) {
                        ToastUtils.showToast(mContext, "提交成功");
                    } else {
                        ToastUtils.showToast(mContext, returnMsg);
                    }

                    // This is the same condition that showChooseLastAuditorDialog checks. When it
                    // fails, the activity closes now; otherwise closing is left to
                    // chooseLastAuditor after a pick.
                    if(canChangeLastAuditor && lastAuditorsForChoise != null && lastAuditorsForChoise.size() > 0) {
                        showChooseLastAuditorDialog();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }

                } else {
                    // On a rejected submit the activity stays open and the typed remark is kept
                    // for another attempt.
                    String returnMsg = response.optString("returnMsg");
                    if(TextUtils.isEmpty(returnMsg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, returnMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> headers) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    private void showChooseLastAuditorDialog() {
        if(canChangeLastAuditor && lastAuditorsForChoise != null && lastAuditorsForChoise.size() > 0) {
            chooseLastAuditorDialog = new ChooseLastAuditorDialog(this, lastAuditorsForChoise, new ChooseLastAuditorDialog.ClickInterface() {

                @Override
                public void onItemClick(View v, int postion, long id, int type) {
                    // type 1 marks the pick as a change. postion indexes lastAuditorsForChoise,
                    // the same list handed to the dialog, so both must share one order.
                    boolean isChange = (type == 1) ? true:false;
                    chooseLastAuditor(lastAuditorsForChoise.get(postion).getId(), isChange);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog exists only if a successful commit offered auditor choices; it is closed
        // before the activity is torn down.
        if(chooseLastAuditorDialog != null) {
            chooseLastAuditorDialog.close();
        }
        super.onDestroy();
    }
}
