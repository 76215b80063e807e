/*
 * Shows one document's details: its fields, the leaders asked to read it sorted into three groups
 * by type, its attachments and the approval section. onCreate reads two ids and the isRead mode
 * from the intent, then initView binds the views, switches between read-only and editable mode and
 * posts a mark-read request keyed by signatureId. Each onResume fetches the document by id, parses
 * it into signatureDetail and, if that works, refreshView fills the screen. signatureDetail is
 * shared state; refreshView and getRemarkStr run only after a successful parse has set it.
 */
package com.zalnovan.oa.ui.document;

import android.content.Intent;
import android.os.Bundle;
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

//公文详情
public class DocumentDetailActivity extends BaseActivity {

  private TextView title;

  private ViewGroup approval_info_layout;
  //===============审批情况===============
  private TextView approval_name_tv;
  private TextView approval_time_tv;
  private ImageView signature_iv;//签名
  private ViewGroup name_layout;
  private TextView name;
  private ViewGroup sender_layout;
  private TextView sender_tv;
  private ViewGroup trans_type_layout;
  private TextView trans_type_tv;
  private ViewGroup type_layout;
  private TextView type_tv;
  private ViewGroup number_layout;
  private TextView number_tv;
  private ViewGroup time_layout;
  private TextView time_tv;
  private ViewGroup receive_layout;
  private TextView receive_tv;

  private ViewGroup attachment_layout;//附件
  private TextView attachment_tv;
  private ViewGroup baoyue_layout;
  private ViewGroup baoyueshi_layout;
  private ViewGroup yuechu_layout;

  //===============处理意见===============
  private TextView dealIdea_tv;

  /**
   * Key for fetching the document; signatureId below is the key sent with the mark-read request.
   */
  private long id;
  private LayoutInflater inflater;
  private ViewGroup dealIdea_layout;
  private ViewGroup status_layout;
  private TextView status_tv;
  private EditText remark_et;
  private ViewGroup commit_layout;
  /**
   * Defaults to read-only mode when the intent carries no flag.
   */
  private boolean isRead = true;
  private SignatureDetail signatureDetail;
  private long signatureId;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_signature_detail);
    initHeader();
    inflater = LayoutInflater.from(this);
    Intent intent = getIntent();
    // Both ids may arrive as long or string extras: a missing long yields -1, which falls back to
    // parsing the string extra with Long.valueOf, so that string must hold a valid long.
    signatureId = intent.getLongExtra("signatureId", -1);
    if (signatureId == -1) {
      signatureId = Long.valueOf(intent.getStringExtra("signatureId"));
    }
    id = intent.getLongExtra("id", -1);
    if (id == -1) {
      id = Long.valueOf(intent.getStringExtra("id"));
    }
    isRead = intent.getBooleanExtra("isRead", true);
    initView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    getData();
  }

  private void initHeader() {
    title = (TextView) findViewById(R.id.include_actionbar_label);
    title.setText("公文");
  }

  private void initView() {
    approval_info_layout = (ViewGroup) findViewById(R.id.approval_info_layout);
    approval_name_tv = (TextView) findViewById(R.id.approval_name_tv);
    approval_time_tv = (TextView) findViewById(R.id.approval_time_tv);
    signature_iv = (ImageView) findViewById(R.id.signature_iv);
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
    // In read-only mode the remark box and commit button are hidden and the box takes no focus;
    // otherwise both are shown for input.
    if (isRead) {
      remark_et.setFocusable(false);
      remark_et.setVisibility(View.GONE);
      commit_layout.setVisibility(View.GONE);
    } else {
      remark_et.setFocusable(true);
      remark_et.setVisibility(View.VISIBLE);
      commit_layout.setVisibility(View.VISIBLE);
    }
    //标记已阅
    commit(2);
    dealIdea_layout = (ViewGroup) findViewById(R.id.dealIdea_layout);
    status_layout = (ViewGroup) findViewById(R.id.status_layout);
    status_tv = (TextView) findViewById(R.id.status_tv);
    dealIdea_tv = (TextView) findViewById(R.id.dealIdea_tv);
    baoyue_layout = (ViewGroup) findViewById(R.id.baoyue_layout);
    baoyueshi_layout = (ViewGroup) findViewById(R.id.baoyueshi_layout);
    yuechu_layout = (ViewGroup) findViewById(R.id.yuechu_layout);
  }

  /**
   * Sends {"id": signatureId} to the mark-read endpoint, showing the loading dialog until either
   * callback closes it.
   */
  private void commit(int type) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("id", signatureId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    Utils.showLoadingDialog(mContext);
    RemoteService.getInstance().postJ(URL.markDocumentReadById, jsonObject, new OutUseCallback() {
      @Override
      public void Success(JSONObject jsonObject, Map<String, Object> map) {
        Utils.dismissLoadingDialog(mContext);
        jsonObject.optBoolean("success");
      }

      @Override
      public void Fail(Throwable throwable, Map<String, Object> map) {
        Utils.dismissLoadingDialog(mContext);
      }
    });
  }


  /**
   * Requires signatureDetail to be set; getData calls it only after a successful non-null parse.
   */
  private void refreshView() {
    name.setText(signatureDetail.getTitle());//标题
    sender_tv.setText(signatureDetail.getSourceUnit());//来文单位
    // Only "1" shows document transmission; any other value, null included, shows fax.
    if ("1".equals(signatureDetail.getTransmissionForm())) {
      trans_type_tv.setText("公文传输");//传送形式
    } else {
      trans_type_tv.setText("传真");//传送形式
    }
    type_tv.setText(signatureDetail.getType());//类型
    number_tv.setText(signatureDetail.getDocumentNo());//字号
    time_tv.setText(DateUtils.formatDate(signatureDetail.getAcceptTime(), "yyyy-MM-dd HH:mm"));//收文时间
    if (!TextUtils.isEmpty(signatureDetail.getSendObject())) {
      // Turns the comma-separated recipients into one per line, for example "A,B,C" becomes
      // "A\nB\nC"; an empty value leaves the previous text in place.
      final String[] s = signatureDetail.getSendObject().split(",");
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < s.length; i++) {
        sb.append(s[i]);
        if (i != s.length - 1) {
          sb.append("\n");
        }
      }
      receive_tv.setText(sb.toString());//收件人员
    }
    List<DocumentLeader> leaderList;
    // The three leader containers are cleared and refilled only when the list has entries; a null
    // or empty list leaves them as they were.
    if (signatureDetail.getNotifyLeaderList() != null && signatureDetail.getNotifyLeaderList().size()
        > 0) {
      leaderList = signatureDetail.getNotifyLeaderList();
      baoyue_layout.removeAllViews();
      baoyueshi_layout.removeAllViews();
      yuechu_layout.removeAllViews();
      // 加入领导
      for (DocumentLeader leader : leaderList) {
        View view = inflater.inflate(R.layout.item_about_yue, null);
        final TextView staff_name_tv = (TextView) view.findViewById(R.id.staff_name_tv);
        staff_name_tv.setText(leader.getLeaderTitleName());//姓名
        final TextView status_tv = (TextView) view.findViewById(R.id.status_tv);
        final TextView time_tv = (TextView) view.findViewById(R.id.time_tv);
        final TextView remark_tv = (TextView) view.findViewById(R.id.remark_tv);
        ImageView signature_iv = (ImageView) view.findViewById(R.id.signature_iv);
        // Time and idea are set only when present, so a row otherwise keeps the defaults from its
        // layout.
        if (leader.getUpdatedTime() != null) {
          time_tv.setText(DateUtils.formatDate(leader.getUpdatedTime(), "yyyy-MM-dd HH:mm"));
        }
        if (!TextUtils.isEmpty(leader.getDealIdea())) {
          remark_tv.setText(leader.getDealIdea());
        }
        if (TextUtils.isEmpty(leader.getSignImageUrl())) {
          signature_iv.setVisibility(View.GONE);
        } else {
          signature_iv.setVisibility(View.VISIBLE);
          Utils.displayImage(this, leader.getSignImageUrl(), signature_iv);
        }
        //1=阅处，2=阅，3=阅示
        switch (leader.getType()) {
          case "1":
            // An IsRead of "1" shows the done label for that type; any other value shows the
            // pending one.
            if ("1".equals(leader.getIsRead())) {
              status_tv.setText("已阅处");
            } else {
              status_tv.setText("待阅处");
            }
            yuechu_layout.addView(view);
            break;
          case "2":
            if ("1".equals(leader.getIsRead())) {
              status_tv.setText("已阅");
            } else {
              status_tv.setText("待阅");
            }
            baoyue_layout.addView(view);
            break;
          case "3":
            if ("1".equals(leader.getIsRead())) {
              status_tv.setText("已阅示");
            } else {
              status_tv.setText("待阅示");
            }
            baoyueshi_layout.addView(view);
            break;
        }
      }
    }
    //附件
    CenterFlowLayout addition_layout = (CenterFlowLayout) findViewById(R.id.addition_layout);
    showAdditiion(addition_layout, signatureDetail.getFileUrl());
    //已阅
    commit_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        commit(0);
      }
    });
    // In read-only mode the idea shown is the current user's own, or "无" when they have none.
    if (isRead) {//已阅
      //处理意见

      if (!TextUtils.isEmpty(getRemarkStr())) {
        dealIdea_tv.setText(getRemarkStr());
      }
      remark_et.setVisibility(View.GONE);
    } else {
      status_layout.setVisibility(View.GONE);//阅读状态
      dealIdea_layout.setVisibility(View.GONE);
      remark_et.setVisibility(View.VISIBLE);
    }
    //审批情况
    if (isRead) {
      dealIdea_tv.setText(signatureDetail.getApprovalIdea());//处理意见
      approval_name_tv.setText(signatureDetail.getApprovalStaffName());
      if (TextUtils.isEmpty(signatureDetail.getApprovalStaffSignImageUrl())) {
        signature_iv.setVisibility(View.GONE);
      } else {
        signature_iv.setVisibility(View.VISIBLE);
        Utils.displayImage(this, signatureDetail.getApprovalStaffSignImageUrl(), signature_iv);
      }
      approval_time_tv.setText(
          DateUtils.formatDate(signatureDetail.getApprovalTime(), "yyyy-MM-dd HH:mm"));
      // This is the status field of the activity, not the row-local status_tv declared inside the
      // leader loop.
      status_tv.setText(signatureDetail.getApprovalStatus());
    } else {
      approval_info_layout.setVisibility(View.GONE);
    }
  }

  /**
   * Scans the notified leaders for entries whose staff id equals the current user's id; the last
   * such entry with a non-empty idea wins, and "无" is returned when none has one.
   */
  private String getRemarkStr() {
    String remarkStr = "无";
    List<DocumentLeader> leaderList;
    if (signatureDetail.getNotifyLeaderList() != null && signatureDetail.getNotifyLeaderList().size()
        > 0) {
      leaderList = signatureDetail.getNotifyLeaderList();
      UserInfo user = AppContext.getInstance().getCurrentUser();
      for (DocumentLeader leader : leaderList) {
        if (leader.getStaffId() == user.getId().longValue()) {
          if (!TextUtils.isEmpty(leader.getDealIdea())) {
            remarkStr = leader.getDealIdea();
          }
        }
      }
    }
    return remarkStr;
  }

  /**
   * An empty url returns early and leaves the layout untouched; otherwise the layout is rebuilt
   * from the views FormUtil creates for the url.
   */
  private void showAdditiion(CenterFlowLayout layout, String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    layout.removeAllViews();
    List<TextView> list = FormUtil.getFliesUrlTv(this, url);
    for (TextView textView : list) {
      layout.addView(textView);
    }
  }

  /**
   * Posts {"id": id} to the document endpoint; on a true success flag the data field is parsed,
   * and a null parse leaves the screen unchanged.
   */
  private void getData() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("id", id);
    } catch (Exception e) {
      e.printStackTrace();
    }
    Utils.showLoadingDialog(mContext);
    RemoteService.getInstance().postJ(URL.getDocumentById, jsonObject, new OutUseCallback() {
      @Override
      public void Success(JSONObject object, Map<String, Object> headers) {
        Utils.dismissLoadingDialog(mContext);
        if (object.optBoolean("success")) {
          signatureDetail = JsonParser.parseObject(object.optString("data"), SignatureDetail.class);
          if (signatureDetail != null) {
            refreshView();
          }
        } else {
          String returnMsg = object.optString("returnMsg");
          // Shows the server's returnMsg when it has one, otherwise the same generic retry message
          // used on network failure.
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
