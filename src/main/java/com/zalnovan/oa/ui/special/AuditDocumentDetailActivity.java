/*
 * Shows one document for approval and lets the user pass or return it. onCreate reads the "isRead"
 * mode flag and the Audit from the intent, wires the views in initView, then getData fetches the
 * full document by id and redraws it through refreshView. onResume also calls refreshView, so the
 * intent copy is drawn at once and then replaced when the server reply arrives. The isRead flag
 * decides whether the remark box and buttons show or the recorded approval result shows. commit
 * posts the decision and closes the screen one second after a successful reply.
 */
package com.zalnovan.oa.ui.special;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.Audit;
import com.zalnovan.oa.bean.index.DocumentLeader;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.DateUtils;
import com.zalnovan.oa.utils.FormUtil;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.widget.CenterFlowLayout;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AuditDocumentDetailActivity extends BaseActivity {

    private TextView title;
    // 这个参数只有两个值：true or false 一个代表已处理 一个代表未处理
    private boolean isRead = true;
    /**
     * Starts as the object passed in the intent, then is replaced by the server copy in getData;
     * getData and commit both read its id.
     */
    private Audit audit;
    private EditText remark_et;
    private TextView back_btn, pass_btn;
    private TextView name, approval_name_tv;
    private TextView approval_time_tv, content_tv;
    private TextView dealIdea_tv, status_tv, sender_tv, type_tv;
    private TextView number_tv, time_tv, create_time_tv, trans_type_tv;
    private TextView attachment_tv;
    /**
     * The three leader containers are refilled by refreshView with one row per notify leader: type
     * "2" rows go here, "3" to baoyueshi_layout, "1" to yuechu_layout.
     */
    private ViewGroup baoyue_layout;
    private ViewGroup baoyueshi_layout;
    private ViewGroup yuechu_layout;
    private ViewGroup trans_type_layout, name_layout;
    private ViewGroup sender_layout, type_layout;
    private ViewGroup number_layout, time_layout;
    private ViewGroup attachment_layout, approval_info_layout;
    private ViewGroup commit_layout, status_layout;
    private ViewGroup dealIdea_layout;
    private LayoutInflater inflater;

    private ImageView signature_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_document_detail);
        initHeader();
        inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        // A missing extra falls back to true, so the screen opens in the read-only,
        // already-processed mode.
        isRead = intent.getBooleanExtra("isRead", true);
        audit = (Audit) intent.getSerializableExtra("audit");
        // initView must run before getData, because the network callback calls refreshView, which
        // writes into the views looked up there.
        initView();
        getData();
    }

    /**
     * Posts {"id": audit id} to getDocumentById; when "success" is true the "data" string is
     * parsed into a new Audit and the screen is redrawn. If parsing yields null, the previous
     * audit and screen stay as they were. When "success" is false, returnMsg is shown, or a
     * generic retry message if it is empty.
     */
    private void getData() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", audit.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.getDocumentById, object, new OutUseCallback() {
            @Override
            public void Success(JSONObject object, Map<String, Object> header) {
                Utils.dismissLoadingDialog(mContext);
                if (object.optBoolean("success")) {
                    // Replacing the field means a later commit sends the id from the server copy,
                    // not the intent copy.
                    audit = JsonParser.parseObject(object.optString("data"), Audit.class);
                    if (audit != null) {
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
            public void Fail(Throwable error, Map<String, Object> header) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    private void initHeader() {
        title = findViewById(R.id.include_actionbar_label);
        title.setText("审批");
    }

    /**
     * Looks up every view refreshView uses, hooks both buttons to commit, and applies the isRead
     * mode once; the mode is not re-applied later.
     */
    private void initView() {
        approval_info_layout = findViewById(R.id.approval_info_layout);
        approval_name_tv = findViewById(R.id.approval_name_tv);
        approval_time_tv = findViewById(R.id.approval_time_tv);
        signature_iv = findViewById(R.id.signature_iv);
        dealIdea_tv = findViewById(R.id.dealIdea_tv);
        dealIdea_layout = findViewById(R.id.dealIdea_layout);
        status_tv = findViewById(R.id.status_tv);
        status_layout = findViewById(R.id.status_layout);
        content_tv = findViewById(R.id.content_tv);
        name_layout = findViewById(R.id.name_layout);
        name = findViewById(R.id.name);
        sender_layout = findViewById(R.id.sender_layout);
        sender_tv = findViewById(R.id.sender_tv);
        trans_type_layout = findViewById(R.id.trans_type_layout);
        trans_type_tv = findViewById(R.id.trans_type_tv);
        type_layout = findViewById(R.id.type_layout);
        type_tv = findViewById(R.id.type_tv);
        number_layout = findViewById(R.id.number_layout);
        number_tv = findViewById(R.id.number_tv);
        time_layout = findViewById(R.id.time_layout);
        create_time_tv = findViewById(R.id.create_time_tv);
        time_tv = findViewById(R.id.time_tv);
        attachment_layout = findViewById(R.id.attachment_layout);
        remark_et = findViewById(R.id.remark_et);
        commit_layout = findViewById(R.id.commit_layout);
        pass_btn = findViewById(R.id.pass_btn);
        back_btn = findViewById(R.id.back_btn);
        pass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pass button sends isApprovalPass = 1.
                commit(1);
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return button sends isApprovalPass = 0.
                commit(0);
            }
        });

        //已处理：只展示审批结果，不能输入批示；未处理：可以输入批示并提交
        if (isRead) {
            remark_et.setFocusable(false);
            remark_et.setVisibility(View.GONE);
            commit_layout.setVisibility(View.GONE);
            dealIdea_layout.setVisibility(View.VISIBLE);
            status_layout.setVisibility(View.VISIBLE);
        } else {
            remark_et.setFocusable(true);
            remark_et.setVisibility(View.VISIBLE);
            commit_layout.setVisibility(View.VISIBLE);
            dealIdea_layout.setVisibility(View.GONE);
            status_layout.setVisibility(View.GONE);
        }

        baoyue_layout = findViewById(R.id.baoyue_layout);
        baoyueshi_layout = findViewById(R.id.baoyueshi_layout);
        yuechu_layout = findViewById(R.id.yuechu_layout);
    }

    /**
     * Sends id, the trimmed remark text (an empty string if nothing was typed) and state as
     * isApprovalPass. On success it shows returnMsg or "操作成功", then finishes. On failure or
     * "success" false it shows returnMsg or the retry message and keeps the screen open so the
     * user can try again.
     */
    private void commit(final int state) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", audit.getId());
            object.put("approvalIdea", remark_et.getText().toString().trim());
            object.put("isApprovalPass", state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.approveDocumentById, object, new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> header) {
                Utils.dismissLoadingDialog(mContext);
                if (response.optBoolean("success")) {
                    String msg = response.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(AuditDocumentDetailActivity.this, "操作成功");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                    // The 1000 ms delay lets the toast appear before the activity closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    String msg = response.optString("returnMsg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    } else {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> header) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });

    }


    /**
     * Fills every field from audit; returns early while audit is null, and can run several times
     * (from onResume and from getData), so the leader containers are cleared before rows are
     * re-added.
     */
    private void refreshView() {
        if (audit == null) {
            return;
        }
        name.setText(audit.getTitle());
        sender_tv.setText(audit.getSourceUnit());
        // Only the string "1" shows 公文传输; any other value, including null, shows 传真.
        if ("1".equals(audit.getTransmissionForm())) {
            trans_type_tv.setText("公文传输");
        } else {
            trans_type_tv.setText("传真");
        }
        type_tv.setText(audit.getTypeDesc());
        number_tv.setText(audit.getDocumentNo());
        // Times are shown as, for example, 2020-01-31 14:05 using the "yyyy-MM-dd HH:mm" pattern.
        time_tv.setText(DateUtils.formatDate(audit.getAcceptTime(), "yyyy-MM-dd HH:mm"));
        create_time_tv.setText(DateUtils.formatDate(audit.getCreatedTime(), "yyyy-MM-dd HH:mm"));
        // Content is HTML markup, rendered as styled text rather than shown raw.
        content_tv.setText(Html.fromHtml(audit.getContent()));
        // Attachments are added only when fileUrl is non-empty; see showAdditiion.
        showAdditiion((CenterFlowLayout) findViewById(R.id.addition_layout), audit.getFileUrl());

        // In the processed mode approval_info_layout keeps its layout visibility and is filled
        // with the recorded approver, idea, signature, time and status. In the unprocessed mode it
        // is hidden.
        if (isRead) {
            dealIdea_tv.setText(audit.getApprovalIdea());
            approval_name_tv.setText(audit.getApprovalStaffName());
            // With no signature URL the image is hidden rather than left showing a placeholder.
            if (TextUtils.isEmpty(audit.getApprovalStaffSignImageUrl())) {
                signature_iv.setVisibility(View.GONE);
            } else {
                signature_iv.setVisibility(View.VISIBLE);
                Utils.displayImage(this, audit.getApprovalStaffSignImageUrl(), signature_iv);
            }
            approval_time_tv.setText(DateUtils.formatDate(audit.getApprovalTime(), "yyyy-MM-dd HH:mm"));
            status_tv.setText(audit.getApprovalStatus());
        } else {
            approval_info_layout.setVisibility(View.GONE);
        }

        // The containers are cleared and rebuilt only when the list has entries; a null or empty
        // list leaves them untouched.
        if (audit.getNotifyLeaderList() != null && audit.getNotifyLeaderList().size() > 0) {
            List<DocumentLeader> list = audit.getNotifyLeaderList();
            baoyue_layout.removeAllViews();
            baoyueshi_layout.removeAllViews();
            yuechu_layout.removeAllViews();
            for (DocumentLeader leader : list) {
                // Each leader gets its own inflated row; views found by id inside v are the row's
                // own children, not the activity's fields of the same id.
                View v = inflater.inflate(R.layout.item_about_yue, null);
                TextView nameTv = v.findViewById(R.id.staff_name_tv);
                nameTv.setText(leader.getLeaderTitleName());
                TextView statusTv = v.findViewById(R.id.status_tv);
                TextView approvalTimeTv = v.findViewById(R.id.time_tv);
                TextView remarkTv = v.findViewById(R.id.remark_tv);
                ImageView imageView = v.findViewById(R.id.signature_iv);
                // Time and remark are set only when present, so rows for leaders who have not
                // acted keep the layout's default text.
                if (leader.getUpdatedTime() != null) {
                    approvalTimeTv.setText(DateUtils.formatDate(leader.getUpdatedTime(), "yyyy-MM-dd HH:mm"));
                }
                if (!TextUtils.isEmpty(leader.getDealIdea())) {
                    remarkTv.setText(leader.getDealIdea());
                }
                if (TextUtils.isEmpty(leader.getSignImageUrl())) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    Utils.displayImage(this, leader.getSignImageUrl(), imageView);
                }

                // The type string picks both the status wording and the container. A type other
                // than "1", "2" or "3" gets a row that is never added.
                switch (leader.getType()) {
                    case "1":
                        //  阅处
                        if ("1".equals(leader.getIsRead())) {
                            statusTv.setText("已阅处");
                        } else {
                            statusTv.setText("待阅处");
                        }
                        yuechu_layout.addView(v);
                        break;
                    case "2":
                        //  报阅
                        if ("1".equals(leader.getIsRead())) {
                            statusTv.setText("已阅");
                        } else {
                            statusTv.setText("待阅");
                        }
                        baoyue_layout.addView(v);
                        break;
                    case "3":
                        //  报阅示
                        if ("1".equals(leader.getIsRead())) {
                            statusTv.setText("已阅示");
                        } else {
                            statusTv.setText("待阅示");
                        }
                        baoyueshi_layout.addView(v);
                        break;
                    default:
                        break;
                }
            }
        }
        baoyue_layout.getChildCount();
    }

    /**
     * Clears the flow layout and adds one TextView per file built by FormUtil from fileUrl. An
     * empty fileUrl returns before clearing, so the layout keeps whatever it held.
     */
    private void showAdditiion(CenterFlowLayout ll, String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        ll.removeAllViews();
        List<TextView> texts = FormUtil.getFliesUrlTv(this, fileUrl);
        for (TextView t : texts) {
            ll.addView(t);
        }
    }

}
