/*
 * Shows one incoming document for signing or reading and submits the current user's opinion on it.
 * onCreate reads two ids and the read/type flags from the intent, and initView uses those flags to
 * show or hide the opinion box and submit button, or to submit at once for an unread type "2"
 * document. onResume calls getData, which fetches the document by signatureId into signatureDetail
 * and then calls refreshView to fill the fields, the leader rows, the attachments and the approval
 * block. commit posts the other id, id, together with the trimmed opinion text. refreshView and
 * getRemarkStr read signatureDetail, so they run only after a successful fetch.
 */
package com.zalnovan.oa.ui.signature;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.SignatureDetail;
import com.zalnovan.oa.bean.UserInfo;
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

public class SignatureDetailActivity extends BaseActivity {

    /**
     * Read from the intent. It decides whether the opinion box and submit button appear in
     * initView and refreshView, and whether refreshView fills or hides the approval block.
     */
    private boolean isRead = false; //是否已读，已读就不用填写意见提交了
    private TextView title;
    private ViewGroup approval_info_layout;//审决信息
    private TextView approval_name_tv;//审批人
    private TextView approval_time_tv;//时间
    private ImageView signature_iv;//签名
    private ViewGroup name_layout;//内容名称布局
    private TextView name;//内容名称
    private ViewGroup sender_layout;//发文单位布局
    private TextView sender_tv;//发文单位
    private ViewGroup trans_type_layout;//传输方式布局
    private TextView trans_type_tv;//传输方式
    private ViewGroup type_layout;//密级布局
    private TextView type_tv;//密级
    private ViewGroup number_layout;//文号布局
    private TextView number_tv;//文号
    private ViewGroup time_layout;//登记时间布局
    private TextView time_tv;//登记时间
    private ViewGroup receive_layout;//收文单位布局
    private TextView receive_tv;//收文单位
    private ViewGroup attachment_layout;//附件布局
    private TextView attachment_tv;//附件
    private EditText remark_et;//备注
    private ViewGroup baoyue_layout;//报阅布局
    private ViewGroup baoyueshi_layout;//报阅示布局
    private ViewGroup yuechu_layout;//阅处布局
    private ViewGroup commit_layout;//提交布局
    private SignatureDetail signatureDetail;
    /**
     * Sent as "id" by getData to fetch the document. The id field below is the one sent by commit,
     * so the two requests can use different ids.
     */
    private long signatureId;
    private long id;
    private LayoutInflater inflater;
    private ViewGroup dealIdea_layout;
    private TextView dealIdea_tv;
    private ViewGroup status_layout;
    private TextView status_tv;
    /**
     * Comes from the intent and may be null. Every comparison is written specialType.equals(type),
     * so a null type simply counts as not special.
     */
    private String type = "";
    private static String specialType = "2";//未读时打开即自动提交，不显示意见填写

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_detail);
        initHeader();
        inflater=LayoutInflater.from(this);
        Intent intent = getIntent();
        // The id may arrive as a long extra or as a string extra. A value of -1 means the long
        // form was absent, so the string form is parsed instead. One of the two forms must be
        // present, because Long.valueOf cannot parse a missing string.
        signatureId = intent.getLongExtra("signatureId", -1);
        if (signatureId == -1) {
            signatureId = Long.valueOf(intent.getStringExtra("signatureId"));
        }
        id = intent.getLongExtra("id", -1);
        if (id == -1) {
            id = Long.valueOf(intent.getStringExtra("id"));
        }
        isRead = intent.getBooleanExtra("isRead", false);
        type = intent.getStringExtra("type");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void initHeader() {
        title = (TextView) findViewById(R.id.include_actionbar_label);
        title.setText("签阅");
    }

    private void initView() {
        approval_info_layout = (ViewGroup) findViewById(R.id.approval_info_layout);
        approval_name_tv = (TextView) findViewById(R.id.approval_name_tv);
        approval_time_tv = (TextView) findViewById(R.id.approval_time_tv);
        signature_iv = findViewById(R.id.signature_iv);
        name_layout = (ViewGroup) findViewById(R.id.name_layout);
        name = (TextView) findViewById(R.id.name);
        sender_layout = (ViewGroup) findViewById(R.id.sender_layout);
        sender_tv = (TextView) findViewById(R.id.sender_tv);
        trans_type_layout = (ViewGroup) findViewById(R.id.trans_type_layout);
        trans_type_tv = (TextView) findViewById(R.id.trans_type_tv);
        type_layout = (ViewGroup) findViewById(R.id.type_layout);
        type_tv = (TextView) findViewById(R.id.type_tv);
        number_layout = (ViewGroup) findViewById(R.id.number_layout);
        number_tv = (TextView) findViewById(R.id.number_tv);
        time_layout = (ViewGroup) findViewById(R.id.time_layout);
        time_tv = (TextView) findViewById(R.id.time_tv);
        receive_layout = (ViewGroup) findViewById(R.id.receive_layout);
        receive_tv = (TextView) findViewById(R.id.receive_tv);
        attachment_layout = (ViewGroup) findViewById(R.id.attachment_layout);
        remark_et = (EditText) findViewById(R.id.remark_et);
        commit_layout = (ViewGroup) findViewById(R.id.commit_layout);
        // Already-read documents and type "2" documents get no editable opinion box and no submit
        // button.
        if (isRead || specialType.equals(type)) {
            remark_et.setFocusable(false);
            remark_et.setVisibility(View.GONE);
            commit_layout.setVisibility(View.GONE);
        } else {
            remark_et.setFocusable(true);
            remark_et.setVisibility(View.VISIBLE);
            commit_layout.setVisibility(View.VISIBLE);
        }
        // An unread type "2" document is submitted as soon as the page is built, with whatever the
        // box holds, which the user has had no chance to edit. This must stay after remark_et is
        // found, because commit reads its text. It runs once per activity creation, while getData
        // runs on every resume.
        if (!isRead&&specialType.equals(type)) {
            commit(2);
        }
        dealIdea_layout = (ViewGroup) findViewById(R.id.dealIdea_layout);
        status_layout = (ViewGroup) findViewById(R.id.status_layout);
        status_tv = (TextView) findViewById(R.id.status_tv);
        dealIdea_tv = (TextView) findViewById(R.id.dealIdea_tv);
        baoyue_layout = (ViewGroup) findViewById(R.id.baoyue_layout);
        baoyueshi_layout = (ViewGroup) findViewById(R.id.baoyueshi_layout);
        yuechu_layout = (ViewGroup) findViewById(R.id.yuechu_layout);
    }

    /**
     * The type parameter hides the type field. Only the value 2 changes behaviour: after a
     * successful auto-submit there is no toast and the page stays open. Failures show a toast for
     * every value.
     */
    private void commit(int type) {//type=2时为打开即自动提交，成功后不提示也不关闭页面
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("dealIdea", remark_et.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.dealDocumentById, object, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                boolean isSuccess = jsonObject.optBoolean("success");
                if (isSuccess) {
                    // For a manual submit (refreshView passes 0), success shows the server's
                    // returnMsg or a default message, then closes the page one second later.
                    if(type!=2){
                        String msg = jsonObject.optString("returnMsg");
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(SignatureDetailActivity.this, "签阅成功");
                        } else {
                            ToastUtils.showToast(mContext, msg);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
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
            public void Fail(Throwable throwable, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }

    /**
     * Called only from getData after signatureDetail has been parsed as non-null. Because getData
     * runs on each resume, this can run several times on the same views.
     */
    private void refreshView() {
        name.setText(signatureDetail.getTitle());
        sender_tv.setText(signatureDetail.getSourceUnit());
        // Only the value "1" shows document transmission. Every other value, null included, shows
        // fax.
        if ("1".equals(signatureDetail.getTransmissionForm())) {
            trans_type_tv.setText("公文传输");
        } else {
            trans_type_tv.setText("传真");
        }
        type_tv.setText(signatureDetail.getType());
        number_tv.setText(signatureDetail.getDocumentNo());
        time_tv.setText(DateUtils.formatDate(signatureDetail.getAcceptTime(), "yyyy-MM-dd HH:mm"));
        // Turns the comma-separated recipient list into one recipient per line. For example,
        // "A,B,C" becomes "A\nB\nC". An empty value leaves receive_tv as it was.
        if (!TextUtils.isEmpty(signatureDetail.getSendObject())) {
            String[] objects = signatureDetail.getSendObject().split(",");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < objects.length; i++) {
                builder.append(objects[i]);
                if (i != objects.length - 1) {
                    builder.append("\n");
                }
            }
            receive_tv.setText(builder.toString());
        }
        // The three leader containers are cleared before rows are added, so repeated refreshes do
        // not stack duplicate rows. They are cleared only when the list is non-empty.
        if (signatureDetail.getNotifyLeaderList() != null && signatureDetail.getNotifyLeaderList().size() > 0) {
            List<DocumentLeader> notifyLeaderList = signatureDetail.getNotifyLeaderList();
            baoyue_layout.removeAllViews();
            baoyueshi_layout.removeAllViews();
            yuechu_layout.removeAllViews();
            for (DocumentLeader leader : notifyLeaderList) {
                View view = inflater.inflate(R.layout.item_about_yue, null);
                TextView staffName = view.findViewById(R.id.staff_name_tv);
                staffName.setText(leader.getLeaderTitleName());
                TextView statusTV = view.findViewById(R.id.status_tv);
                TextView timeTV = view.findViewById(R.id.time_tv);
                TextView remarkTV = view.findViewById(R.id.remark_tv);
                ImageView signatureIV = view.findViewById(R.id.signature_iv);
                if (leader.getUpdatedTime() != null) {
                    timeTV.setText(DateUtils.formatDate(leader.getUpdatedTime(), "yyyy-MM-dd HH:mm"));
                }
                if (!TextUtils.isEmpty(leader.getDealIdea())) {
                    remarkTV.setText(leader.getDealIdea());
                }
                if (TextUtils.isEmpty(leader.getSignImageUrl())) {
                    signatureIV.setVisibility(View.GONE);
                } else {
                    signatureIV.setVisibility(View.VISIBLE);
                    Utils.displayImage(this, leader.getSignImageUrl(), signatureIV);
                }
                // Each leader row goes into one group by type: "1" for read-and-handle, "2" for
                // report-to-read and "3" for report-to-read-and-instruct. The status text depends
                // on whether isRead is "1". A row of any other type is built but never added.
                switch (leader.getType()) {
                    case "1"://阅处
                        if ("1".equals(leader.getIsRead())) {
                            statusTV.setText("已阅处");
                        } else {
                            statusTV.setText("待阅处");
                        }
                        yuechu_layout.addView(view);
                        break;
                    case "2"://报阅
                        if ("1".equals(leader.getIsRead())) {
                            statusTV.setText("已阅");
                        } else {
                            statusTV.setText("待阅");
                        }
                        baoyue_layout.addView(view);
                        break;
                    case "3"://报阅示
                        if ("1".equals(leader.getIsRead())) {
                            statusTV.setText("已阅示");
                        } else {
                            statusTV.setText("待阅示");
                        }
                        baoyueshi_layout.addView(view);
                        break;
                }
            }
        }
        CenterFlowLayout attachmentLayout = (CenterFlowLayout) findViewById(R.id.addition_layout);
        showAdditiion(attachmentLayout, signatureDetail.getFileUrl());
        // The click listener is set again on every refresh. Only the latest one is kept, so a
        // submit from here always uses commit(0).
        commit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(0);
            }
        });
        // In read or special mode, the current user's own opinion from getRemarkStr is shown.
        // Otherwise the status and opinion rows are hidden and the input box is shown.
        if (isRead || specialType.equals(type)) {
            if (!TextUtils.isEmpty(getRemarkStr())) {
                dealIdea_tv.setText(getRemarkStr());
            }
            remark_et.setVisibility(View.GONE);
        } else {
            status_layout.setVisibility(View.GONE);
            dealIdea_layout.setVisibility(View.GONE);
            remark_et.setVisibility(View.VISIBLE);
        }
        // For a read document this overwrites dealIdea_tv with the approval opinion, so it must
        // come after the block above. Otherwise the whole approval block is hidden.
        if (isRead) {
            dealIdea_tv.setText(signatureDetail.getApprovalIdea());
            approval_name_tv.setText(signatureDetail.getApprovalStaffName());
            if(TextUtils.isEmpty(signatureDetail.getApprovalStaffSignImageUrl())){
                signature_iv.setVisibility(View.GONE);
            }else{
                signature_iv.setVisibility(View.VISIBLE);
                Utils.displayImage(this,signatureDetail.getApprovalStaffSignImageUrl(),signature_iv);
            }
            approval_time_tv.setText(DateUtils.formatDate(signatureDetail.getApprovalTime(), "yyyy-MM-dd HH:mm"));
            status_tv.setText(signatureDetail.getApprovalStatus());
        } else {
            approval_info_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks through the leader list for entries whose staffId matches the logged-in user. The last
     * match with a non-empty dealIdea wins. If there is none, it returns the placeholder "无", so
     * the result is never empty.
     */
    private String getRemarkStr() {
        String rtStr = "无";
        if (signatureDetail.getNotifyLeaderList() != null && signatureDetail.getNotifyLeaderList().size() > 0) {
            List<DocumentLeader> notifyLeaderList = signatureDetail.getNotifyLeaderList();
            UserInfo info = AppContext.getInstance().getCurrentUser();
            for (DocumentLeader leader : notifyLeaderList) {
                if (leader.getStaffId() == info.getId()) {
                    if (!TextUtils.isEmpty(leader.getDealIdea())) {
                        rtStr = leader.getDealIdea();
                    }
                }
            }
        }
        return rtStr;
    }

    /**
     * 附件
     */
    private void showAdditiion(CenterFlowLayout attachmentLayout, String urs) {
        // An empty attachment string returns before removeAllViews, so any attachment views
        // already shown stay in place.
        if (TextUtils.isEmpty(urs)) {
            return;
        }
        attachmentLayout.removeAllViews();
        List<TextView> textViews = FormUtil.getFliesUrlTv(this, urs);
        for (TextView textView : textViews) {
            attachmentLayout.addView(textView);
        }
    }

    /**
     * A successful response whose data parses to null leaves the screen unchanged without a
     * message. An unsuccessful response shows returnMsg or a default retry message.
     */
    private void getData() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", signatureId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.getDocumentById, object, new OutUseCallback() {
            @Override
            public void Success(JSONObject jsonObject, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                if (jsonObject.optBoolean("success")) {
                    signatureDetail = JsonParser.parseObject(jsonObject.optString("data"), SignatureDetail.class);
                    if (signatureDetail != null) {
                        refreshView();
                    }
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
            public void Fail(Throwable throwable, Map<String, Object> params) {
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
            }
        });
    }
}
