/*
 * Shows the detail of one approval process and lets the current staff member open the approve or
 * refuse step for it. onCreate reads the process id from the launching intent, requests the detail
 * from the server and wires the buttons. When the Success callback parses a ProcessDetail into the
 * shared processDetail field, refreshView sets the buttons and status icon, then fills a form
 * section chosen by the flow code and a list of audit nodes. Each bindFlow_ method fills one
 * flow's layout, using showNameInfo for the applicant and showAdditiion for attachments. Any
 * result from the process screen under processCode closes this screen.
 */
package com.zalnovan.oa.ui.examine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.base.BaseActivity;
import com.zalnovan.oa.bean.FeeJson;
import com.zalnovan.oa.bean.Form;
import com.zalnovan.oa.bean.ProcessDetail;
import com.zalnovan.oa.bean.PurchaseApplyGood;
import com.zalnovan.oa.bean.StaffNode;
import com.zalnovan.oa.bean.StructAdjustmentJson;
import com.zalnovan.oa.bean.SubjectProduct;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.DateUtils;
import com.zalnovan.oa.utils.FormUtil;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;
import com.zalnovan.oa.widget.CenterFlowLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 审批详情界面
 */
public class ExamineDetailActivity extends BaseActivity {
    /**
     * Created in onCreate before initData runs. It inflates every form section, fee row, goods
     * row, adjustment row and audit-node row built on this screen.
     */
    private LayoutInflater inflater;

    /**
     * Receives the flow title from processDetail in refreshView.
     */
    private TextView title_tv;
    /**
     * Holds the refuse and approve buttons. refreshView shows it only when the current staff
     * member has to audit this process and hides it otherwise.
     */
    private ViewGroup option_layout;
    private TextView cancel_btn;
    private TextView commit_btn;
    /**
     * Rebuilt by refreshProgressLayout with one row per staff node, in the order the detail lists
     * them.
     */
    private ViewGroup processes_layout;
    /**
     * Receives the flow-specific section inflated by refreshDetailLayout. Tapping contral_iv hides
     * or shows it.
     */
    private ViewGroup detail_layout;
    /**
     * Divider that is hidden and shown together with cancel_btn, so a cashier node shows the
     * approve button alone with no divider.
     */
    private View split_line;
    /**
     * Null until the Success callback of getData parses the response. Every bind method,
     * refreshView and both button listeners read it, so they depend on that callback having run
     * first.
     */
    private ProcessDetail processDetail;
    /**
     * Process id taken from the intent. It goes into the detail request body, into the title and
     * into the extras passed to ExamineProcessActivity.
     */
    private int staffProcessId;
    /**
     * Request code used when starting ExamineProcessActivity. onActivityResult compares the
     * returned code against it to decide whether to close this screen.
     */
    private int processCode = 16;

    /**
     * Status icon whose drawable refreshView picks from the overall process status.
     */
    private ImageView icon_iv;
    /**
     * Arrow that toggles detail_layout. Its rotation is set to 90 when the section is hidden and
     * -90 when it is shown.
     */
    private ImageView contral_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_detail);
        // Must be set before initData, because the Success callback reached from initData leads to
        // inflation in the refresh methods.
        inflater = LayoutInflater.from(this);
        TextView title = (TextView) findViewById(R.id.include_actionbar_label);

        // initData fills staffProcessId, so it has to run before the title is built. It also sends
        // the detail request, whose Success handler calls refreshView; refreshView uses the views
        // looked up below, so that handler must not run before onCreate has assigned them.
        initData();
        // After initData the id is -1 only when the string extra itself parsed to -1. For an id of
        // 305 the title reads "审批-305".
        if (staffProcessId != -1) {
            title.setText("审批-" + staffProcessId);
        } else {
            title.setText("审批");
        }
        option_layout = (ViewGroup) findViewById(R.id.option_layout);
        contral_iv = (ImageView) findViewById(R.id.contral_iv);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        split_line = findViewById(R.id.split_line);

        // Refuse path: opens ExamineProcessActivity with PROCESS_TYPE_CANCEL, the node that needs
        // auditing, the process id and the last-auditor options. It waits for a result under
        // processCode.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExamineDetailActivity.this, ExamineProcessActivity.class);
                intent.putExtra("processType", ExamineProcessActivity.PROCESS_TYPE_CANCEL);
                intent.putExtra("nodeId", processDetail.getNeedAuditStaffFlowNodeId());
                intent.putExtra("staffProcessId", staffProcessId);
                intent.putExtra("canChangeLastAuditor", processDetail.isCanChangeLastAuditor());
                // The cast selects the Serializable overload of putExtra. The runtime class of the
                // returned list must implement Serializable, otherwise the cast throws
                // ClassCastException.
                intent.putExtra("lastAuditorsForChoise", (Serializable) processDetail.getLastAuditorsForChoise());
                startActivityForResult(intent, processCode);
            }
        });
        // Approve path: the same extras as the refuse button, differing only in processType
        // PROCESS_TYPE_OK. Both paths therefore end in onActivityResult with the same request
        // code.
        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExamineDetailActivity.this, ExamineProcessActivity.class);
                intent.putExtra("processType", ExamineProcessActivity.PROCESS_TYPE_OK);
                intent.putExtra("nodeId", processDetail.getNeedAuditStaffFlowNodeId());
                intent.putExtra("staffProcessId", staffProcessId);
                intent.putExtra("canChangeLastAuditor", processDetail.isCanChangeLastAuditor());
                intent.putExtra("lastAuditorsForChoise", (Serializable) processDetail.getLastAuditorsForChoise());
                startActivityForResult(intent, processCode);
            }
        });
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_layout = (ViewGroup) findViewById(R.id.detail_layout);
        processes_layout = (ViewGroup) findViewById(R.id.processes_layout);
        icon_iv = (ImageView) findViewById(R.id.icon_iv);
        // Collapses or expands the form section. While it is visible, a tap rotates the arrow to
        // 90 degrees and hides the section; otherwise the tap rotates it to -90 and shows the
        // section again.
        contral_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (detail_layout.getVisibility() == View.VISIBLE) {
                    contral_iv.setRotation(90);
                    detail_layout.setVisibility(View.GONE);
                } else {
                    contral_iv.setRotation(-90);
                    detail_layout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The id can arrive as an int extra or as a string extra. A value of -1 here means no int
        // extra was present, so the string extra is read instead.
        staffProcessId = getIntent().getIntExtra("processId", -1);
        if (staffProcessId == -1) {
            // Fallback for a string extra, for example "305" becomes 305.
            staffProcessId = Integer.valueOf(getIntent().getStringExtra("processId"));

        }
        // The request needs the id, so it is sent only after the id has been resolved above.
        getData();
    }

    /**
     * 初始化界面
     */
    private void refreshView() {
        // Runs only from the Success callback after processDetail was checked for null. The option
        // bar appears just for the staff member who currently has to audit.
        if (processDetail.isCurrentStaffNeedAudit()) {
            //当前用户是本流程的审核员
            option_layout.setVisibility(View.VISIBLE);
        } else {
            option_layout.setVisibility(View.GONE);
        }
        //如果当前节点是财务出纳节点则没有拒绝按钮
        if (processDetail.isNodeIsCashierAccount()) {
            // On a cashier node the refuse button and its divider are removed and only approve
            // remains. On any other node both are made visible again.
            cancel_btn.setVisibility(View.GONE);
            split_line.setVisibility(View.GONE);
        } else {
            cancel_btn.setVisibility(View.VISIBLE);
            split_line.setVisibility(View.VISIBLE);
        }

        // The header shows the flow title exactly as the server returns it.
        title_tv.setText(processDetail.getFlowTitle());

        // Maps the overall status to an icon. AUDITING and WAITTING share the waiting icon,
        // FINISHED gets the done icon, REFUSED the alert icon and CASHIER an order icon. Any other
        // value leaves the icon from the layout.
        switch (processDetail.getProcessStatus()) {
            case "AUDITING":
                icon_iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_wating));
                break;
            case "CASHIER":
                icon_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_customer_order));
                break;
            case "WAITTING":
                icon_iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_wating));
                break;
            case "FINISHED":
                icon_iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_done));
                break;
            case "REFUSED":
                icon_iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_alert_identify));
                break;

        }

        // Fills the flow-specific form section first and then rebuilds the audit-node list. The
        // two write into separate containers.
        refreshDetailLayout(processDetail.getFlowCode());
        refreshProgressLayout();
    }

    /**
     * 更新流程列表
     */
    private void refreshProgressLayout() {
        // Clearing first means that a second call rebuilds the list instead of appending duplicate
        // node rows.
        processes_layout.removeAllViews();
        for (StaffNode staffNode : processDetail.getStaffNodes()) {
            // Each node gets a freshly inflated row. With a null root, the row's own root layout_
            // attributes are not applied, and addView gives it the container's default layout
            // params.
            View progress_item = inflater.inflate(R.layout.item_process_node, null);
            TextView staff_name_tv = (TextView) progress_item.findViewById(R.id.staff_name_tv);

            staff_name_tv.setText(staffNode.getBossStaffName());

            TextView progress = (TextView) progress_item.findViewById(R.id.progress_tv);
            TextView status_tv = (TextView) progress_item.findViewById(R.id.status_tv);
            TextView time_tv = (TextView) progress_item.findViewById(R.id.time_tv);
            TextView remark_tv = (TextView) progress_item.findViewById(R.id.remark_tv);
            ImageView signature_iv = (ImageView) progress_item.findViewById(R.id.signature_iv);
            // The step label is the staff name followed by "审批", so a name X shows "X审批". An empty
            // name leaves the label text from the layout.
            if (!TextUtils.isEmpty(staffNode.getBossStaffName())) {
                progress.setText(staffNode.getBossStaffName() + "审批");
            }

            // Colours the status text by node status: WAITTING and AUDITING are orange, AGREE and
            // FINISHED green, and REFUSE uses the action-bar colour. Other values keep the layout
            // colour. The status text itself comes from getProcessStatusStr below.
            switch (staffNode.getProcessStatus()) {
                case "WAITTING":
                    status_tv.setTextColor(getResources().getColor(R.color.color_text_orange));
                    break;
                case "AUDITING":
                    status_tv.setTextColor(getResources().getColor(R.color.color_text_orange));
                    break;
                case "AGREE":
                    status_tv.setTextColor(getResources().getColor(R.color.accentGreen));
                    break;
                case "FINISHED":
                    status_tv.setTextColor(getResources().getColor(R.color.accentGreen));
                    break;
                case "REFUSE":
                    status_tv.setTextColor(getResources().getColor(R.color.color_actionbar));
                    break;
            }
            // The status string is applied only when it is non-empty; otherwise the layout text
            // stays.
            if (!TextUtils.isEmpty(staffNode.getProcessStatusStr())) {
                status_tv.setText(staffNode.getProcessStatusStr());
            }
            // Only nodes that have a process time show one, formatted as yyyy-MM-dd HH:mm.
            if (staffNode.getProcessTime() != null) {
                time_tv.setText(DateUtils.formatDate(staffNode.getProcessTime(), "yyyy-MM-dd HH:mm"));
            }

            // The audit suggestion fills the remark line only when it is non-empty.
            if (!TextUtils.isEmpty(staffNode.getProcessSuggestion())) {
                remark_tv.setText(staffNode.getProcessSuggestion());
            }
            // The signature image is hidden when there is no URL. Otherwise it is shown and loaded
            // by Utils.displayImage into this row's view.
            if (TextUtils.isEmpty(staffNode.getBossStaffSignImageUrl())) {
                signature_iv.setVisibility(View.GONE);
            } else {
                signature_iv.setVisibility(View.VISIBLE);
                Utils.displayImage(this, staffNode.getBossStaffSignImageUrl(), signature_iv);
            }
            // Rows are appended in the order getStaffNodes returns them.
            processes_layout.addView(progress_item);
        }
    }

    /**
     * 更新流程详情
     */
    private void refreshDetailLayout(String flowCode) {
        // Chooses a layout and a binder by flow code. Each case inflates its own layout and fills
        // it from processDetail. Flow_Car_Apply uses the cart layout with bindFlow_Car. Any code
        // not listed falls to the default case, which shows the leave layout without binding any
        // data, so its fields keep their layout text.
        View view = null;
        switch (flowCode) {
            case "Flow_Payee":
                view = inflater.inflate(R.layout.item_process_node_flow_payee, null);
                bindFlow_Payee(view);
                break;
            case "Flow_Reimbursement":
                view = inflater.inflate(R.layout.item_process_node_flow_reimbursement, null);
                bindFlow_Reimbursement(view);
                break;
            case "Flow_Unpay_Invoice":
                view = inflater.inflate(R.layout.item_process_node_flow_unpay_invoice, null);
                bindFlow_Unpay_Invoice(view);
                break;
            case "Flow_Unpayee_Invoice":
                view = inflater.inflate(R.layout.item_process_node_flow_unpayee_invoice, null);
                bindFlow_Unpayee_Invoice(view);
                break;
            case "Flow_Business_Travel":
                view = inflater.inflate(R.layout.item_process_node_flow_business_travel, null);
                bindFlow_Business_Travel(view);
                break;
            case "Flow_Entrepreneurship":
                view = inflater.inflate(R.layout.item_process_node_flow_entrepreneurship, null);
                bindFlow_Entrepreneurship(view);
                break;
            case "Flow_Staff_Adjustment":
                view = inflater.inflate(R.layout.item_process_node_flow_staff_adjustment, null);
                bindFlow_Staff_Adjustment(view);
                break;
            case "Flow_Leave":
                view = inflater.inflate(R.layout.item_process_node_flow_leave, null);
                bindFlow_Leave(view);
                break;
            case "Flow_Staff_Quit":
                view = inflater.inflate(R.layout.item_process_node_flow_staff_quit, null);
                bindFlow_Staff_Quit(view);
                break;
            case "Flow_Staff_Retire":
                view = inflater.inflate(R.layout.item_process_node_flow_staff_retire, null);
                bindFlow_Staff_Retire(view);
                break;
            case "Flow_Pay":
                view = inflater.inflate(R.layout.item_process_node_flow_pay, null);
                bindFlow_Pay(view);
                break;
            case "Flow_Party_Fee":
                view = inflater.inflate(R.layout.item_process_node_flow_party_fee, null);
                bindFlow_Party_Fee(view);
                break;
            case "Flow_Car_Apply":
                view = inflater.inflate(R.layout.item_process_node_flow_cart, null);
                bindFlow_Car(view);
                break;
            case "Flow_Seal_Apply":
                view = inflater.inflate(R.layout.item_process_node_flow_seal_apply, null);
                bindFlow_Seal(view);
                break;
            case "Flow_Purchase_Apply":
                view = inflater.inflate(R.layout.item_process_node_flow_purchase_apply, null);
                bindFlow_Purchase_Apply(view);
                break;
            case "Flow_Auction_Audit":
                view = inflater.inflate(R.layout.item_process_node_flow_aution_audit, null);
                bindFlow_Auction_Audit(view);
                break;
            default:
                view = inflater.inflate(R.layout.item_process_node_flow_leave, null);
                break;

        }
        // The chosen section goes into detail_layout, the container whose visibility the arrow
        // toggles.
        detail_layout.addView(view);
    }

    /**
     * 报销流程
     *
     * @param view
     */
    private void bindFlow_Reimbursement(View view) {
        // showNameInfo runs before the null check on the form because it handles a null form
        // itself and simply leaves the name fields unchanged.
        showNameInfo(view, processDetail.getForm());
        TextView payeeBankName_tv = (TextView) view.findViewById(R.id.payeeBankName_tv);
        TextView payeeBankAccountNo_tv = (TextView) view.findViewById(R.id.payeeBankAccountNo_tv);
        TextView applyReason_tv = (TextView) view.findViewById(R.id.applyReason_tv);
        TextView amount_tv = (TextView) view.findViewById(R.id.amount_tv);
        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        if (processDetail.getForm() != null) {

            payeeBankName_tv.setText(processDetail.getForm().getPayeeBankName());
            payeeBankAccountNo_tv.setText(processDetail.getForm().getPayeeBankAccountNo());
            // An empty apply reason shows "无" rather than a blank line.
            if (!TextUtils.isEmpty(processDetail.getForm().getApplyReason())) {
                applyReason_tv.setText(processDetail.getForm().getApplyReason());
            } else {
                applyReason_tv.setText("无");
            }
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
            try {
                // The amount is stored in hundredths and divided by 100: 12345 becomes 123.45 and
                // formats as "123.45", and 5 formats as "0.05". DecimalFormat rounds half-even by
                // default. Any exception is printed and leaves the amount text from the layout.
                float amountPer = (float) processDetail.getForm().getAmount() / 100f;
                amount_tv.setText(new DecimalFormat("0.00").format(amountPer));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //费用列表
        ViewGroup fee_detail_layout = (ViewGroup) view.findViewById(R.id.fee_detail_layout);
        // Fee rows come from a JSON array string in the form. An empty string skips parsing, and a
        // null or empty parse result adds no rows.
        if (processDetail.getForm() != null && !TextUtils.isEmpty(processDetail.getForm().getFeeJsonArray())) {
            List<FeeJson> feeJsons = JsonParser.parseArray(processDetail.getForm().getFeeJsonArray(), FeeJson.class);

            if (feeJsons != null && feeJsons.size() > 0) {
                for (int i = 0; i < feeJsons.size(); i++) {
                    FeeJson feeJson = feeJsons.get(i);
                    View fee_item = inflater.inflate(R.layout.item_flow_fee, null);
                    TextView number_tv = (TextView) fee_item.findViewById(R.id.number_tv);
                    TextView feeType_tv = (TextView) fee_item.findViewById(R.id.feeType_tv);
                    TextView occurrenceDate_tv = (TextView) fee_item.findViewById(R.id.occurrenceDate_tv);
                    TextView fee_amount_tv = (TextView) fee_item.findViewById(R.id.amount_tv);
                    TextView invoiceNo_tv = (TextView) fee_item.findViewById(R.id.invoiceNo_tv);
                    TextView purpose_tv = (TextView) fee_item.findViewById(R.id.purpose_tv);

                    // Rows are numbered from 1, so three fees show 1, 2 and 3.
                    number_tv.setText(String.valueOf(i + 1));
                    // FormUtil turns the fee type value into its display text. The occurrence date
                    // is formatted as yyyy-MM-dd HH:mm.
                    feeType_tv.setText(FormUtil.getFeeType(feeJson.getFeeType()));
                    occurrenceDate_tv.setText(DateUtils.formatDate(feeJson.getOccurrenceDate(), "yyyy-MM-dd HH:mm"));

                    try {
                        // Each fee amount is converted the same way, for example 8800 becomes
                        // "88.00". A failure only leaves this row's amount unset; its other fields
                        // are still filled and the row is still added.
                        double aemountTemp = Double.valueOf(feeJson.getAmount());
                        aemountTemp = aemountTemp / 100;
                        fee_amount_tv.setText(new DecimalFormat("0.00").format(aemountTemp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    invoiceNo_tv.setText(feeJson.getInvoiceNo());
                    purpose_tv.setText(feeJson.getPurpose());
                    fee_detail_layout.addView(fee_item);
                }
            }
        }

    }

    /**
     * 收款流程
     *
     * @param view
     */
    private void bindFlow_Payee(View view) {
        // Collection flow: the payee side, payment way, purpose, second-level structure and payer
        // bank details are copied from the form as they are. A null form leaves the whole section,
        // apart from the name line, as inflated.
        showNameInfo(view, processDetail.getForm());
        TextView payeeReason_tv = (TextView) view.findViewById(R.id.payeeReason_tv);
        TextView payeePayWays_tv = (TextView) view.findViewById(R.id.payeePayWays_tv);
        TextView payeePurpose_tv = (TextView) view.findViewById(R.id.payeePurpose_tv);
        TextView payeeSecondStructManage_tv = (TextView) view.findViewById(R.id.payeeSecondStructManage_tv);
        TextView payerOriginatorTypeStr_tv = (TextView) view.findViewById(R.id.payerOriginatorTypeStr_tv);
        TextView payerName_tv = (TextView) view.findViewById(R.id.payerName_tv);
        TextView payerBankName_tv = (TextView) view.findViewById(R.id.payerBankName_tv);
        TextView payerBankAccountName_tv = (TextView) view.findViewById(R.id.payerBankAccountName_tv);
        TextView payerBankAccountNo_tv = (TextView) view.findViewById(R.id.payerBankAccountNo_tv);
        TextView payerBankBranchNo_tv = (TextView) view.findViewById(R.id.payerBankBranchNo_tv);
        TextView payAmount_tv = (TextView) view.findViewById(R.id.payAmount_tv);

        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        TextView remark_tv = (TextView) view.findViewById(R.id.remark_tv);
        if (processDetail.getForm() != null) {
            payeeReason_tv.setText(processDetail.getForm().getPayeeReasonName());
            payeePayWays_tv.setText(processDetail.getForm().getPayeePayWayName());
            payeePurpose_tv.setText(processDetail.getForm().getPayeePurposeName());
            payeeSecondStructManage_tv.setText(processDetail.getForm().getPayeeSecondStructManageName());
            payerOriginatorTypeStr_tv.setText(processDetail.getForm().getPayerOriginatorTypeStr());
            payerName_tv.setText(processDetail.getForm().getPayerName());
            payerBankName_tv.setText(processDetail.getForm().getPayerBankName());
            payerBankAccountName_tv.setText(processDetail.getForm().getPayerBankAccountName());
            payerBankAccountNo_tv.setText(processDetail.getForm().getPayerBankAccountNo());
            payerBankBranchNo_tv.setText(processDetail.getForm().getPayerBankBranchNo());
            try {
                // The pay amount goes through Double.valueOf and is then divided by 100, so 250000
                // shows as "2500.00". Any exception is printed and the field keeps its layout
                // text.
                double amountPer = Double.valueOf(processDetail.getForm().getPayAmount());
                amountPer = amountPer / 100;
                payAmount_tv.setText(new DecimalFormat("0.00").format(amountPer));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The remark line of this flow shows the apply reason, with no "无" fallback.
            remark_tv.setText(processDetail.getForm().getApplyReason());
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }

    }

    /**
     * 付款流程
     *
     * @param view
     */
    private void bindFlow_Pay(View view) {
        // Payment flow: the payer and payee roles are reversed compared with bindFlow_Payee, and
        // the payee supplier and bank firm are added. The amount comes from getAmount.
        showNameInfo(view, processDetail.getForm());
        TextView payerReason_tv = (TextView) view.findViewById(R.id.payerReason_tv);
        TextView payerPayWay_tv = (TextView) view.findViewById(R.id.payerPayWay_tv);
        TextView payerPurpose_tv = (TextView) view.findViewById(R.id.payerPurpose_tv);
        TextView payerSecondStructManageName_tv = (TextView) view.findViewById(R.id.payerSecondStructManageName_tv);
        TextView payeeOriginatorTypeStr_tv = (TextView) view.findViewById(R.id.payeeOriginatorTypeStr_tv);
        TextView payeeSupplierName_tv = (TextView) view.findViewById(R.id.payeeSupplierName_tv);
        TextView payeeBankName_tv = (TextView) view.findViewById(R.id.payeeBankName_tv);
        TextView payeeBankAccountName_tv = (TextView) view.findViewById(R.id.payeeBankAccountName_tv);
        TextView payeeBankAccountNo_tv = (TextView) view.findViewById(R.id.payeeBankAccountNo_tv);
        TextView payeeBankBranchNo_tv = (TextView) view.findViewById(R.id.payeeBankBranchNo_tv);
        TextView payeeBankFirm_tv = (TextView) view.findViewById(R.id.payeeBankFirm_tv);
        TextView amount_tv = (TextView) view.findViewById(R.id.amount_tv);

        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        TextView remark_tv = (TextView) view.findViewById(R.id.remark_tv);
        if (processDetail.getForm() != null) {
            payerReason_tv.setText(processDetail.getForm().getPayerReasonName());
            payerPayWay_tv.setText(processDetail.getForm().getPayerPayWayName());
            payerPurpose_tv.setText(processDetail.getForm().getPayerPurposeName());
            payerSecondStructManageName_tv.setText(processDetail.getForm().getPayerSecondStructManageName());
            payeeOriginatorTypeStr_tv.setText(processDetail.getForm().getPayeeOriginatorTypeStr());
            payeeSupplierName_tv.setText(processDetail.getForm().getPayeeSupplierName());
            payeeBankName_tv.setText(processDetail.getForm().getPayeeBankName());
            payeeBankAccountName_tv.setText(processDetail.getForm().getPayeeBankAccountName());
            payeeBankAccountNo_tv.setText(processDetail.getForm().getPayeeBankAccountNo());
            payeeBankBranchNo_tv.setText(processDetail.getForm().getPayeeBankBranchNo());
            payeeBankFirm_tv.setText(processDetail.getForm().getPayeeBankFirm());
            try {
                // Same hundredths conversion as above, so 99 becomes "0.99".
                float amountPer = (float) processDetail.getForm().getAmount() / 100f;
                amount_tv.setText(new DecimalFormat("0.00").format(amountPer));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The remark shows the apply reason, and attachments come from the form's file URL
            // string.
            remark_tv.setText(processDetail.getForm().getApplyReason());
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }

    }

    /**
     * 购买申请流程
     *
     * @param view
     */
    private void bindFlow_Purchase_Apply(View view) {
        // Purchase flow: the expected date is formatted as yyyy-MM-dd HH:mm, and both the standard
        // and the reason fall back to "无" when they are empty.
        showNameInfo(view, processDetail.getForm());
        TextView expectedDate_tv = (TextView) view.findViewById(R.id.expectedDate_tv);
        TextView applyReason_tv = (TextView) view.findViewById(R.id.applyReason_tv);
        TextView applyStandard_tv = (TextView) view.findViewById(R.id.applyStandard_tv);

        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        if (processDetail.getForm() != null) {
            expectedDate_tv.setText(DateUtils.formatDate(processDetail.getForm().getExpectedDate(), "yyyy-MM-dd HH:mm"));
            if (!TextUtils.isEmpty(processDetail.getForm().getApplyStandard())) {
                applyStandard_tv.setText(processDetail.getForm().getApplyStandard());
            } else {
                applyStandard_tv.setText("无");
            }
            if (!TextUtils.isEmpty(processDetail.getForm().getApplyReason())) {
                applyReason_tv.setText(processDetail.getForm().getApplyReason());
            } else {
                applyReason_tv.setText("无");
            }
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }
        //货物列表
        ViewGroup goods_layout = (ViewGroup) view.findViewById(R.id.goods_layout);
        // Goods rows come from the form's goods JSON array string. An empty string, a null result
        // or an empty result adds nothing.
        if (processDetail.getForm() != null && !TextUtils.isEmpty(processDetail.getForm().getGoodsJsonArray())) {
            List<PurchaseApplyGood> purchaseApplyGoods = JsonParser.parseArray(processDetail.getForm().getGoodsJsonArray(), PurchaseApplyGood.class);
            if (purchaseApplyGoods != null && purchaseApplyGoods.size() > 0) {
                for (int i = 0; i < purchaseApplyGoods.size(); i++) {
                    PurchaseApplyGood purchaseApplyGood = purchaseApplyGoods.get(i);
                    View fee_item = inflater.inflate(R.layout.item_flow_purchase_apply_good, null);
                    TextView number_tv = (TextView) fee_item.findViewById(R.id.number_tv);
                    TextView productCatagoryName_tv = (TextView) fee_item.findViewById(R.id.productCatagoryName_tv);
                    TextView productName_tv = (TextView) fee_item.findViewById(R.id.productName_tv);
                    TextView planNum_tv = (TextView) fee_item.findViewById(R.id.planNum_tv);
                    TextView verifyNum_tv = (TextView) fee_item.findViewById(R.id.verifyNum_tv);

                    // Each row is labelled "货品" plus its 1-based position, so the second item
                    // reads "货品2".
                    number_tv.setText("货品" + String.valueOf(i + 1));
                    productCatagoryName_tv.setText(purchaseApplyGood.getProductCatagoryName());
                    productName_tv.setText(purchaseApplyGood.getProductName());
                    // Planned and verified quantities are passed to setText exactly as
                    // PurchaseApplyGood returns them.
                    planNum_tv.setText(purchaseApplyGood.getPlanNum());
                    verifyNum_tv.setText(purchaseApplyGood.getVerifyNum());
                    goods_layout.addView(fee_item);
                }
            }
        }
    }

    /**
     * 未付款收票流程
     *
     * @param view
     */
    private void bindFlow_Unpay_Invoice(View view) {
        // Invoice-without-payment flow: the payer fields and the received-invoice text are copied
        // from the form. The invoice amount is read from getAmount.
        showNameInfo(view, processDetail.getForm());
        TextView payerReason_tv = (TextView) view.findViewById(R.id.payerReason_tv);
        TextView payerPayWay_tv = (TextView) view.findViewById(R.id.payerPayWay_tv);
        TextView payerPurpose_tv = (TextView) view.findViewById(R.id.payerPurpose_tv);
        TextView payerSecondStructManageName_tv = (TextView) view.findViewById(R.id.payerSecondStructManageName_tv);
        TextView reseivedInvoiceStr_tv = (TextView) view.findViewById(R.id.reseivedInvoiceStr_tv);
        TextView payeeSupplierName_tv = (TextView) view.findViewById(R.id.payeeSupplierName_tv);
        TextView invoiceAmount_tv = (TextView) view.findViewById(R.id.invoiceAmount_tv);
        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        TextView remark_tv = (TextView) view.findViewById(R.id.remark_tv);
        if (processDetail.getForm() != null) {
            payerReason_tv.setText(processDetail.getForm().getPayerReasonName());
            payerPayWay_tv.setText(processDetail.getForm().getPayerPayWayName());
            payerPurpose_tv.setText(processDetail.getForm().getPayerPurposeName());
            payerSecondStructManageName_tv.setText(processDetail.getForm().getPayerSecondStructManageName());
            reseivedInvoiceStr_tv.setText(processDetail.getForm().getReseivedInvoiceStr());
            payeeSupplierName_tv.setText(processDetail.getForm().getPayeeSupplierName());
            try {
                // Hundredths conversion: 1050 becomes "10.50". An exception only leaves this field
                // as inflated.
                float amountPer = (float) processDetail.getForm().getAmount() / 100f;
                invoiceAmount_tv.setText(new DecimalFormat("0.00").format(amountPer));
            } catch (Exception e) {
                e.printStackTrace();
            }
            remark_tv.setText(processDetail.getForm().getApplyReason());
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }

    }

    /**
     * 员工调岗流程
     *
     * @param view
     */
    private void bindFlow_Staff_Adjustment(View view) {
        // Staff transfer flow: the remark falls back to "无". The change rows come from
        // processDetail.getAdjustList and not from the form, so they are built even when the form
        // is null.
        showNameInfo(view, processDetail.getForm());
        TextView remark_tv = (TextView) view.findViewById(R.id.remark_tv);
        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        if (processDetail.getForm() != null) {
            if (!TextUtils.isEmpty(processDetail.getForm().getRemark())) {
                remark_tv.setText(processDetail.getForm().getRemark());
            } else {
                remark_tv.setText("无");
            }
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }
        ViewGroup changes_layout = (ViewGroup) view.findViewById(R.id.changes_layout);
        // Rows are built only for a non-null, non-empty adjustment list.
        if (processDetail.getAdjustList() != null && processDetail.getAdjustList().size() > 0) {
            List<StructAdjustmentJson> structAdjustmentJsons = processDetail.getAdjustList();
            if (structAdjustmentJsons != null && structAdjustmentJsons.size() > 0) {
                // Each adjustment row shows a 1-based number, the original and new structure and
                // title, the adjustment type, the date as yyyy-MM-dd HH:mm and the person in
                // charge.
                for (int i = 0; i < structAdjustmentJsons.size(); i++) {
                    StructAdjustmentJson structAdjustmentJson = structAdjustmentJsons.get(i);
                    View change_item = inflater.inflate(R.layout.item_flow_staff_adjustment, null);
                    TextView number_tv = (TextView) change_item.findViewById(R.id.number_tv);
                    TextView oriStructManageName_tv = (TextView) change_item.findViewById(R.id.oriStructManageName_tv);
                    TextView oriManageTitleName_tv = (TextView) change_item.findViewById(R.id.oriManageTitleName_tv);
                    TextView adjustTypeStr_tv = (TextView) change_item.findViewById(R.id.adjustTypeStr_tv);
                    TextView adjustmentDate_tv = (TextView) change_item.findViewById(R.id.adjustmentDate_tv);
                    TextView newStructManageName_tv = (TextView) change_item.findViewById(R.id.newStructManageName_tv);
                    TextView newManageTitleName_tv = (TextView) change_item.findViewById(R.id.newManageTitleName_tv);
                    TextView chargePersonStr_tv = (TextView) change_item.findViewById(R.id.chargePersonStr_tv);

                    number_tv.setText(String.valueOf(i + 1));
                    oriStructManageName_tv.setText(structAdjustmentJson.getOriStructManageName());
                    oriManageTitleName_tv.setText(structAdjustmentJson.getOriManageTitleName());
                    adjustTypeStr_tv.setText(structAdjustmentJson.getAdjustTypeStr());
                    adjustmentDate_tv.setText(DateUtils.formatDate(structAdjustmentJson.getAdjustmentDate(), "yyyy-MM-dd HH:mm"));
                    newStructManageName_tv.setText(structAdjustmentJson.getNewStructManageName());
                    newManageTitleName_tv.setText(structAdjustmentJson.getNewManageTitleName());
                    chargePersonStr_tv.setText(structAdjustmentJson.getChargePersonStr());
                    changes_layout.addView(change_item);
                }
            }
        }
    }

    /**
     * 创业流程
     *
     * @param view
     */
    private void bindFlow_Entrepreneurship(View view) {
        // Entrepreneurship flow: start and end use the form's preformatted date strings. The
        // transfer content and the reason both fall back to "无".
        showNameInfo(view, processDetail.getForm());
        TextView joTransferContent_tv = (TextView) view.findViewById(R.id.joTransferContent_tv);
        TextView start_time_tv = (TextView) view.findViewById(R.id.start_time_tv);
        TextView end_time_tv = (TextView) view.findViewById(R.id.end_time_tv);
        TextView reason_tv = (TextView) view.findViewById(R.id.reason_tv);
        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        if (processDetail.getForm() != null) {
            start_time_tv.setText(processDetail.getForm().getStartDateStr());
            end_time_tv.setText(processDetail.getForm().getEndDateStr());
            if (!TextUtils.isEmpty(processDetail.getForm().getJoTransferContent())) {
                joTransferContent_tv.setText(processDetail.getForm().getJoTransferContent());
            } else {
                joTransferContent_tv.setText("无");
            }
            if (!TextUtils.isEmpty(processDetail.getForm().getApplyReason())) {
                reason_tv.setText(processDetail.getForm().getApplyReason());
            } else {
                reason_tv.setText("无");
            }
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }
    }

    /**
     * 员工退休流程
     *
     * @param view
     */
    private void bindFlow_Staff_Retire(View view) {
        // Retirement flow: the apply reason is shown in the remark view, and the transfer content
        // falls back to "无" like the reason.
        showNameInfo(view, processDetail.getForm());
        TextView joTransferContent_tv = (TextView) view.findViewById(R.id.joTransferContent_tv);
        TextView remark_tv = (TextView) view.findViewById(R.id.remark_tv);
        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        if (processDetail.getForm() != null) {
            if (!TextUtils.isEmpty(processDetail.getForm().getJoTransferContent())) {
                joTransferContent_tv.setText(processDetail.getForm().getJoTransferContent());
            } else {
                joTransferContent_tv.setText("无");
            }
            if (!TextUtils.isEmpty(processDetail.getForm().getApplyReason())) {
                remark_tv.setText(processDetail.getForm().getApplyReason());
            } else {
                remark_tv.setText("无");
            }
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }
    }


    /**
     * 填充附件列表
     *
     * @param fileUrls
     */
    private void showAdditiion(CenterFlowLayout addition_layout, String fileUrls) {
        // A null or empty file string returns early without clearing the container.
        if (TextUtils.isEmpty(fileUrls)) {
            // 没有附件
            return;
        } else {
            // For a non-empty string the container is cleared and then gets one TextView per file,
            // built by FormUtil.getFliesUrlTv from the URL string. Clearing keeps repeated calls
            // on the same layout from stacking links.
            addition_layout.removeAllViews();
            for (TextView textView : FormUtil.getFliesUrlTv(ExamineDetailActivity.this, fileUrls)
                    ) {
                addition_layout.addView(textView);

            }
        }
    }

    /**
     * 出差出行流程
     *
     * @param view
     */
    private void bindFlow_Business_Travel(View view) {
        // Business-trip flow: the go-out type, the start and end date-time strings and the reason
        // are copied without any fallback text.
        showNameInfo(view, processDetail.getForm());
        TextView goOutTypeName_tv = (TextView) view.findViewById(R.id.goOutTypeName_tv);
        TextView start_time_tv = (TextView) view.findViewById(R.id.start_time_tv);
        TextView end_time_tv = (TextView) view.findViewById(R.id.end_time_tv);
        TextView reason_tv = (TextView) view.findViewById(R.id.reason_tv);
        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        if (processDetail.getForm() != null) {
            goOutTypeName_tv.setText(processDetail.getForm().getGoOutTypeName());
            start_time_tv.setText(processDetail.getForm().getStartDateTimeStr());
            end_time_tv.setText(processDetail.getForm().getEndDateTimeStr());
            reason_tv.setText(processDetail.getForm().getApplyReason());
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }
    }

    /**
     * 未收款开票流程
     *
     * @param view
     */
    private void bindFlow_Unpayee_Invoice(View view) {
        // Invoice-without-receipt flow: the payee fields and the invoice company details are
        // copied as they are.
        showNameInfo(view, processDetail.getForm());
        TextView payeeReason_tv = (TextView) view.findViewById(R.id.payeeReason_tv);
        TextView payeePayWays_tv = (TextView) view.findViewById(R.id.payeePayWays_tv);
        TextView payeePurpose_tv = (TextView) view.findViewById(R.id.payeePurpose_tv);
        TextView payeeSecondStructManage_tv = (TextView) view.findViewById(R.id.payeeSecondStructManage_tv);
        TextView invoiceTypeCode_tv = (TextView) view.findViewById(R.id.invoiceTypeCode_tv);
        TextView payDistributor_tv = (TextView) view.findViewById(R.id.payDistributor_tv);
        TextView invoiceCompanyName_tv = (TextView) view.findViewById(R.id.invoiceCompanyName_tv);
        TextView invoiceCompanyFaxNo_tv = (TextView) view.findViewById(R.id.invoiceCompanyFaxNo_tv);
        TextView invoiceCompanyRegisterAddress_tv = (TextView) view.findViewById(R.id.invoiceCompanyRegisterAddress_tv);
        TextView invoiceCompanyTellphone_tv = (TextView) view.findViewById(R.id.invoiceCompanyTellphone_tv);
        TextView invoiceCompanyBankAccountName_tv = (TextView) view.findViewById(R.id.invoiceCompanyBankAccountName_tv);
        TextView invoiceCompanyBankAccountNo_tv = (TextView) view.findViewById(R.id.invoiceCompanyBankAccountNo_tv);
        TextView invoiceAmount_tv = (TextView) view.findViewById(R.id.invoiceAmount_tv);

        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        TextView remark_tv = (TextView) view.findViewById(R.id.remark_tv);
        if (processDetail.getForm() != null) {
            payeeReason_tv.setText(processDetail.getForm().getPayeeReasonName());
            payeePayWays_tv.setText(processDetail.getForm().getPayeePayWayName());
            payeePurpose_tv.setText(processDetail.getForm().getPayeePurposeName());
            payeeSecondStructManage_tv.setText(processDetail.getForm().getPayeeSecondStructManageName());

            // FormUtil.getInvoiceTypes turns the stored invoice type code into its display text.
            invoiceTypeCode_tv.setText(FormUtil.getInvoiceTypes(processDetail.getForm().getInvoiceTypeCode()));
            payDistributor_tv.setText(processDetail.getForm().getPayDistributorName());
            invoiceCompanyName_tv.setText(processDetail.getForm().getInvoiceCompanyName());
            invoiceCompanyFaxNo_tv.setText(processDetail.getForm().getInvoiceCompanyFaxNo());
            invoiceCompanyRegisterAddress_tv.setText(processDetail.getForm().getInvoiceCompanyRegisterAddress());
            invoiceCompanyTellphone_tv.setText(processDetail.getForm().getInvoiceCompanyTellphone());
            invoiceCompanyBankAccountName_tv.setText(processDetail.getForm().getInvoiceCompanyBankAccountName());
            invoiceCompanyBankAccountNo_tv.setText(processDetail.getForm().getInvoiceCompanyBankAccountNo());


            try {
                // The invoice amount comes from getInvoiceAmount in hundredths, so 100000 shows as
                // "1000.00".
                float amountPer = (float) processDetail.getForm().getInvoiceAmount() / 100f;
                invoiceAmount_tv.setText(new DecimalFormat("0.00").format(amountPer));
            } catch (Exception e) {
                e.printStackTrace();
            }
            remark_tv.setText(processDetail.getForm().getApplyReason());
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }
    }

    /**
     * 党费申请流程
     * @param view
     */
    private void bindFlow_Party_Fee(View view) {
        // Party fee flow: the applicant comes from the form, while the party title comes from
        // processDetail.getStaff.
        showNameInfo(view, processDetail.getForm());
        TextView partyTitleName_tv = (TextView) view.findViewById(R.id.partyTitleName_tv);
        TextView amount_tv = (TextView) view.findViewById(R.id.amount_tv);
        TextView reason_tv = (TextView) view.findViewById(R.id.reason_tv);

        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        // Only the first party entry's title is shown. A null staff, a null list or an empty list
        // leaves the field as inflated.
        if (processDetail.getStaff() != null && processDetail.getStaff().getStaffStructPartys() != null
                && !processDetail.getStaff().getStaffStructPartys().isEmpty()) {
            partyTitleName_tv.setText(processDetail.getStaff().getStaffStructPartys().get(0)
                    .getPartyTitleName());
        }
        if (processDetail.getForm() != null) {
            try {
                // The party fee is divided by 100 and formatted, so 2000 becomes "20.00".
                // reason_tv shows the form's remark rather than its apply reason.
                float amountPer = (float) processDetail.getForm().getPartyFeeAmount() / 100f;
                amount_tv.setText(new DecimalFormat("0.00").format(amountPer));
            } catch (Exception e) {
                e.printStackTrace();
            }
            reason_tv.setText(processDetail.getForm().getRemark());
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }

    }

    /**
     * 员工离职流程
     * @param view
     */
    private void bindFlow_Staff_Quit(View view) {
        // Resignation flow: the same fields and "无" fallbacks as bindFlow_Staff_Retire, but the
        // reason goes into the view with id reason_tv.
        showNameInfo(view, processDetail.getForm());
        TextView joTransferContent_tv = (TextView) view.findViewById(R.id.joTransferContent_tv);
        TextView remark_tv = (TextView) view.findViewById(R.id.reason_tv);
        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        if (processDetail.getForm() != null) {
            if (!TextUtils.isEmpty(processDetail.getForm().getJoTransferContent())) {
                joTransferContent_tv.setText(processDetail.getForm().getJoTransferContent());
            } else {
                joTransferContent_tv.setText("无");
            }
            if (!TextUtils.isEmpty(processDetail.getForm().getApplyReason())) {
                remark_tv.setText(processDetail.getForm().getApplyReason());
            } else {
                remark_tv.setText("无");
            }
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }
    }

    /**
     * 用车流程
     * @param view
     */
    private void bindFlow_Car(View view) {
        showNameInfo(view, processDetail.getForm());
        TextView count_tv = (TextView) view.findViewById(R.id.count_tv);
        TextView start_pos_tv = (TextView) view.findViewById(R.id.start_pos_tv);
        TextView end_pos_tv = (TextView) view.findViewById(R.id.end_pos_tv);
        TextView start_time_tv = (TextView) view.findViewById(R.id.start_time_tv);
        TextView end_time_tv = (TextView) view.findViewById(R.id.end_time_tv);
        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        if (processDetail.getForm() != null) {
            // The rider count gets the suffix "人", so 4 shows "4人". Zero or a negative count
            // leaves the layout text.
            if (processDetail.getForm().getUsersNum() > 0) {
                count_tv.setText(processDetail.getForm().getUsersNum() + "人");
            }

            // Departure and destination are copied as they are. Start and end times are formatted
            // as yyyy-MM-dd HH:mm.
            start_pos_tv.setText(processDetail.getForm().getDeparturePlace());
            end_pos_tv.setText(processDetail.getForm().getGoalPlace());
            start_time_tv.setText(DateUtils.formatDate(processDetail.getForm().getCarStartTime(), "yyyy-MM-dd HH:mm"));
            end_time_tv.setText(DateUtils.formatDate(processDetail.getForm().getCarEndTime(), "yyyy-MM-dd HH:mm"));
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }
    }

    /**
     * 用章流程
     * @param view
     */
    private void bindFlow_Seal(View view) {
        showNameInfo(view, processDetail.getForm());
        TextView sealTypeName_tv = (TextView) view.findViewById(R.id.sealTypeName_tv);
        TextView use_time_tv = (TextView) view.findViewById(R.id.use_time_tv);
        TextView reason_tv = (TextView) view.findViewById(R.id.reason_tv);
        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        if (processDetail.getForm() != null) {
            // Seal flow: the seal type shows getGongzhangName, and the expected use time is
            // formatted as yyyy-MM-dd HH:mm.
            sealTypeName_tv.setText(processDetail.getForm().getGongzhangName());
            use_time_tv.setText(DateUtils.formatDate(processDetail.getForm().getExceptedUsedDateTime(), "yyyy-MM-dd HH:mm"));
            reason_tv.setText(processDetail.getForm().getApplyReason());
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }
    }

    /**
     * 拍卖审核流程
     * @param view
     */
    private void bindFlow_Auction_Audit(View view) {
        showNameInfo(view, processDetail.getForm());
        TextView subjectName_tv = (TextView) view.findViewById(R.id.subjectName_tv);
        TextView subjectType_tv = (TextView) view.findViewById(R.id.subjectType_tv);
        TextView dealerOrSupplierName_tv = (TextView) view.findViewById(R.id.dealerOrSupplierName_tv);
        TextView bidWinPrice_tv = (TextView) view.findViewById(R.id.bidWinPrice_tv);
        TextView evaluatorSuggestion_tv = (TextView) view.findViewById(R.id.evaluatorSuggestion_tv);
        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        if (processDetail.getForm() != null) {
            // Appending "" turns each value into text before setText.
            subjectName_tv.setText(processDetail.getForm().getSubjectName() + "");
            subjectType_tv.setText(processDetail.getForm().getSubjectType() + "");
            dealerOrSupplierName_tv.setText(processDetail.getForm().getDealerOrSupplierName() + "");
            // The winning bid is in hundredths and is divided as a double: 1234567 shows as
            // "12345.67".
            bidWinPrice_tv.setText(new DecimalFormat("0.00").format(processDetail.getForm().getBidWinPrice() / 100d));
            evaluatorSuggestion_tv.setText(processDetail.getForm().getEvaluatorSuggestion() + "");
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());

            //货物列表
            ViewGroup goods_layout = (ViewGroup) view.findViewById(R.id.goods_layout);
            // Returns when there are no products, so no goods rows are built. Because this sits
            // inside the form != null block, a null form also produces no rows.
            if (processDetail.getForm() == null || processDetail.getForm().getProductLists() == null
                    || processDetail.getForm().getProductLists().size() <= 0) {
                return;
            }
            List<SubjectProduct> subjectProducts = processDetail.getForm().getProductLists();
            if (subjectProducts != null && subjectProducts.size() > 0) {
                // Each subject product gets a row showing its name, its total and its unit.
                for (int i = 0; i < subjectProducts.size(); i++) {
                    SubjectProduct subjectProduct = subjectProducts.get(i);
                    View fee_item = inflater.inflate(R.layout.item_flow_subject_good, null);
                    TextView productName_tv = (TextView) fee_item.findViewById(R.id.productName_tv);
                    TextView productTotal_tv = (TextView) fee_item.findViewById(R.id.productTotal_tv);
                    TextView unit_tv = (TextView) fee_item.findViewById(R.id.unit_tv);

                    productName_tv.setText(subjectProduct.getProductName());
                    productTotal_tv.setText(subjectProduct.getProductTotal() + "");
                    unit_tv.setText(subjectProduct.getUnit() + "");
                    goods_layout.addView(fee_item);
                }
            }
        }
    }

    /**
     * 请假流程
     * @param view
     */
    private void bindFlow_Leave(View view) {
        // Leave flow: the leave type and the preformatted start and end date-time strings are
        // copied as they are, along with attachments.
        showNameInfo(view, processDetail.getForm());
        TextView leaveTypeName_tv = (TextView) view.findViewById(R.id.leaveTypeName_tv);
        TextView start_time_tv = (TextView) view.findViewById(R.id.start_time_tv);
        TextView end_time_tv = (TextView) view.findViewById(R.id.end_time_tv);
        CenterFlowLayout addition_layout = (CenterFlowLayout) view.findViewById(R.id.addition_layout);
        if (processDetail.getForm() != null) {
            leaveTypeName_tv.setText(processDetail.getForm().getLeaveTypeName());
            start_time_tv.setText(processDetail.getForm().getStartDateTimeStr());
            end_time_tv.setText(processDetail.getForm().getEndDateTimeStr());
            showAdditiion(addition_layout, processDetail.getForm().getFileUrl());
        }
    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass; the detail is loaded once, from onCreate.
        super.onResume();
    }

    /**
     * 获取流程详细信息
     */
    private void getData() {
        // The request body is the JSON object {"staffProcessId": id}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("staffProcessId", staffProcessId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading dialog is shown before posting and is dismissed first in both Success and
        // Fail.
        Utils.showLoadingDialog(mContext);
        RemoteService.getInstance().postJ(URL.showStaffFlowDetail,
                jsonObject, new OutUseCallback() {
                    @Override
                    public void Success(JSONObject resultJson, Map<String, Object> headers) {
                        Utils.dismissLoadingDialog(mContext);
                        // When the success flag is false, the returnMsg is shown as a toast, or a
                        // generic retry message when returnMsg is empty.
                        if (resultJson.optBoolean("success")) {
                            // The "data" string is parsed into ProcessDetail. A null result skips
                            // refreshView, so the screen keeps its inflated state.
                            processDetail = JsonParser.parseObject(resultJson.optString("data"), ProcessDetail.class);
                            if (processDetail != null) {
                                refreshView();
                            }
                        } else {
                            String returnMsg = resultJson.optString("returnMsg");
                            if (TextUtils.isEmpty(returnMsg)) {
                                ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                            } else {
                                ToastUtils.showToast(mContext, returnMsg);
                            }
                        }
                    }

                    @Override
                    public void Fail(Throwable ex, Map<String, Object> headers) {
                        Utils.dismissLoadingDialog(mContext);
                        // Network failure only shows the generic retry toast; processDetail stays
                        // as it was.
                        ToastUtils.showToast(mContext, "请求失败，请稍后重试");
                    }
                });
    }

    /**
     * 显示申请人姓名和部门
     * @param view
     * @param form
     */
    private void showNameInfo(View view, Form form) {
        // Looks up the applicant name and department views of the flow layout. If either is
        // absent, it returns without changing anything.
        TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
        TextView structName = (TextView) view.findViewById(R.id.structName_tv);
        if (view == null || name_tv == null || structName == null) {
            return;
        }
        // Each field is set only when the form value is non-empty; otherwise the layout text
        // stays.
        if (form != null) {
            if (!TextUtils.isEmpty(form.getStaffName())) {
                name_tv.setText(form.getStaffName());
            }
            if (!TextUtils.isEmpty(form.getStructName())) {
                structName.setText(form.getStructName());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result under processCode closes this screen whatever the resultCode, including a
        // cancelled one. Other request codes are ignored.
        if (requestCode == processCode) {
            finish();
        }
    }
}
