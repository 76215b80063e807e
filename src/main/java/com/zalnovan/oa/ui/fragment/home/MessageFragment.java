/*
 * Runs the home message tab: a pull-to-refresh list that, on every resume and every pull-down,
 * posts an empty JSON body to the staff index endpoint and rebuilds its rows from the reply.
 * onActivityCreated must run first, because it wires the list that the request callback later
 * touches. A successful reply's "data" string is parsed into a Data object, turned into MsgItem
 * rows by makeData, and shown through a newly built MainMsgAdapter. An unsuccessful or failed
 * request only shows a toast and leaves the current rows in place. Rows after the fixed categories
 * come from the current user held by AppContext, so their count depends on who is logged in.
 */
package com.zalnovan.oa.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.adapter.MainMsgAdapter;
import com.zalnovan.oa.base.BaseFragment;
import com.zalnovan.oa.bean.CarAudit;
import com.zalnovan.oa.bean.CarDelegate;
import com.zalnovan.oa.bean.DocumentAudit;
import com.zalnovan.oa.bean.Message;
import com.zalnovan.oa.bean.MsgItem;
import com.zalnovan.oa.bean.StaffAppIcons;
import com.zalnovan.oa.bean.UserInfo;
import com.zalnovan.oa.bean.index.Company;
import com.zalnovan.oa.bean.index.Data;
import com.zalnovan.oa.bean.index.Other;
import com.zalnovan.oa.bean.index.Party;
import com.zalnovan.oa.bean.index.WaitAudit;
import com.zalnovan.oa.bean.index.WaitLeader;
import com.zalnovan.oa.network.OutUseCallback;
import com.zalnovan.oa.network.RemoteService;
import com.zalnovan.oa.utils.DateUtils;
import com.zalnovan.oa.utils.JsonParser;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.widget.DividerItemDecoration;
import com.zyj.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Home "message" tab. Each load shows seven fixed category rows, then one row for each of the staff
 * member's app icons that the code recognises.
 */
public class MessageFragment extends BaseFragment {

    /**
     * Kept from onCreateView so that onActivityCreated can look up the header and the list by id.
     */
    private View rootView;

    /**
     * Holds the last parsed index reply. Pull-to-refresh clears it, and each successful load sets
     * it again.
     */
    private Data indexData;
    private XRecyclerView messages_rv;
    private MainMsgAdapter mainMsgAdapter;
    /**
     * Starts empty, so the first adapter shows no rows until a reply arrives. Each successful load
     * replaces this with a new list object instead of changing it in place.
     */
    private List<MsgItem> msgItems = new ArrayList<>();
    /**
     * Set again from AppContext each time makeOtherFunctionDate builds the icon rows.
     */
    private UserInfo userInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both views come from the shared action-bar layout. The back button is hidden on this
        // tab.
        TextView header_label = rootView.findViewById(R.id.include_actionbar_label);
        View back = rootView.findViewById(R.id.include_actionbar_back);

        header_label.setText(R.string.main_header_message);
        back.setVisibility(View.GONE);

        messages_rv = rootView.findViewById(R.id.messages_rv);
        // Attaches an adapter over the empty list so the list has one before the first reply.
        // getData later swaps in a new adapter.
        mainMsgAdapter = new MainMsgAdapter(getContext(), msgItems);
        messages_rv.setAdapter(mainMsgAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Objects.requireNonNull(getContext()), LinearLayoutManager.VERTICAL);
        messages_rv.setLayoutManager(layoutManager);
        // Only pull-to-refresh is used, so the load-more callback below stays empty.
        messages_rv.setLoadingMoreEnabled(false);

        messages_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Drops the previous reply before asking again. The visible rows stay until the
                // new reply is handled.
                indexData = null;
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to this fragment. It runs after onActivityCreated in the fragment
        // lifecycle, so messages_rv already exists when the callback uses it.
        getData();
    }

    private void getData() {
        RemoteService.getInstance().postJ(URL.queryIndexByStaff, new JSONObject(), new OutUseCallback() {
            @Override
            public void Success(JSONObject response, Map<String, Object> extras) {
                // Called first in both callbacks so the pull-to-refresh indicator stops whatever
                // the outcome.
                messages_rv.refreshComplete();

                // optBoolean gives false when the key is missing or not a boolean, so a malformed
                // reply takes the error branch.
                boolean be_success = response.optBoolean("success");

                if (be_success) {
                    String data = response.optString("data");
                    indexData = JsonParser.parseObject(data, Data.class);
                    msgItems = makeData(indexData);
                    // A fresh adapter is needed because msgItems now points to a new list that the
                    // old adapter does not hold.
                    mainMsgAdapter = new MainMsgAdapter(getContext(), msgItems);
                    messages_rv.setAdapter(mainMsgAdapter);
                } else {
                    // optString gives "" for a missing key, so the fixed fallback message is shown
                    // in that case.
                    String errMsg = response.optString("returnMsg");
                    if (TextUtils.isEmpty(errMsg)) {
                        ToastUtils.showToast(getContext(), "网络请求出错，请退出重试");
                    } else {
                        ToastUtils.showToast(getContext(), errMsg);
                    }
                }
            }

            @Override
            public void Fail(Throwable error, Map<String, Object> extras) {
                messages_rv.refreshComplete();
                // The same fallback toast as for an empty returnMsg. The current rows are left
                // unchanged.
                ToastUtils.showToast(mContext, "网络请求出错，请退出重试");
            }
        });
    }

    /**
     * Always returns the seven category rows in a fixed order: party, group, process approval,
     * document sign-off, other, notifications, business trip. A category with no data still gets a
     * row with only its name and icon. A null indexData yields an empty list.
     */
    private List<MsgItem> makeData(Data indexData) {
        List<MsgItem> result = new ArrayList<>();
        if (indexData == null) return result;

        // 党务公告
        if (indexData.getParty() != null) {
            Party party = indexData.getParty();
            MsgItem partyItem = new MsgItem();
            partyItem.setName("党务公告");
            partyItem.setId(party.getId());
            partyItem.setIsRead(party.getIsRead());
            partyItem.setIcon(R.drawable.index_party);
            // A read flag of "0" picks the pending prefix, and any other value picks the read
            // prefix. The same test drives the company, sign-off and other rows.
            if (party.getIsRead().equals("0")) {
                partyItem.setLatestTitle("[待阅]" + party.getTitle());
            } else {
                partyItem.setLatestTitle("[已阅]" + party.getTitle());
            }
            partyItem.setTime(DateUtils.formatDate(party.getCreatedTime(), "MM-dd HH:mm"));
            result.add(partyItem);
        } else {
            // Placeholder row with no id, read flag or time. Only this placeholder sets its title
            // explicitly to "".
            MsgItem partyItem = new MsgItem();
            partyItem.setName("党务公告");
            partyItem.setIcon(R.drawable.index_party);
            partyItem.setLatestTitle("");
            result.add(partyItem);
        }

        // 集团公告
        if (indexData.getCompany() != null) {
            Company company = indexData.getCompany();
            MsgItem companyItem = new MsgItem();
            companyItem.setName("集团公告");
            companyItem.setId(company.getId());
            companyItem.setIsRead(company.getIsRead());
            companyItem.setIcon(R.drawable.index_company);

            if (company.getIsRead().equals("0")) {
                companyItem.setLatestTitle("[待阅]" + company.getTitle());
            } else {
                companyItem.setLatestTitle("[已阅]" + company.getTitle());
            }

            companyItem.setTime(DateUtils.formatDate(company.getCreatedTime(), "MM-dd HH:mm"));
            result.add(companyItem);
        } else {
            MsgItem companyItem = new MsgItem();
            companyItem.setName("集团公告");
            companyItem.setIcon(R.drawable.index_company);
            result.add(companyItem);
        }

        // 流程审批
        if (indexData.getWaitAudit() != null) {
            WaitAudit waitAudit = indexData.getWaitAudit();
            MsgItem waitAuditItem = new MsgItem();
            waitAuditItem.setId(waitAudit.getId());
            waitAuditItem.setIsRead(waitAudit.getIsRead());
            waitAuditItem.setName("流程审批");
            waitAuditItem.setIcon(R.drawable.index_examine);
            // Only this category checks for a null read flag. In that case it shows the bare flow
            // title with no prefix.
            if (waitAudit.getIsRead() != null) {
                if (waitAudit.getIsRead().equals("0")) {
                    waitAuditItem.setLatestTitle("[待审批]" + waitAudit.getFlowTitle());
                } else {
                    waitAuditItem.setLatestTitle("[已审批]" + waitAudit.getFlowTitle());
                }
            } else {
                waitAuditItem.setLatestTitle("" + waitAudit.getFlowTitle());
            }

            waitAuditItem.setTime(DateUtils.formatDate(waitAudit.getCreatedTime(), "MM-dd HH:mm"));
            result.add(waitAuditItem);
        } else {
            MsgItem waitAuditItem = new MsgItem();
            waitAuditItem.setName("流程审批");
            waitAuditItem.setIcon(R.drawable.index_examine);
            result.add(waitAuditItem);
        }

        // 公文签阅
        if (indexData.getWaitLeader() != null) {
            WaitLeader waitLeader = indexData.getWaitLeader();
            MsgItem waitLeaderItem = new MsgItem();
            waitLeaderItem.setName("公文签阅");
            waitLeaderItem.setId(waitLeader.getId());
            waitLeaderItem.setIsRead(waitLeader.getIsRead());
            waitLeaderItem.setIcon(R.drawable.index_signature);
            if (waitLeader.getIsRead().equals("0")) {
                waitLeaderItem.setLatestTitle("[待签阅]" + waitLeader.getTitle());
            } else {
                waitLeaderItem.setLatestTitle("[已签阅]" + waitLeader.getTitle());
            }
            waitLeaderItem.setTime(DateUtils.formatDate(waitLeader.getCreatedTime(), "MM-dd HH:mm"));
            result.add(waitLeaderItem);
        } else {
            MsgItem waitLeaderItem = new MsgItem();
            waitLeaderItem.setName("公文签阅");
            waitLeaderItem.setIcon(R.drawable.index_signature);
            result.add(waitLeaderItem);
        }

        // 其他公告
        if (indexData.getOthers() != null) {
            Other others = indexData.getOthers();
            MsgItem otherItem = new MsgItem();
            otherItem.setName("其他公告");
            otherItem.setId(others.getId());
            otherItem.setIsRead(others.getIsRead());
            otherItem.setIcon(R.drawable.index_other);
            if (others.getIsRead().equals("0")) {
                otherItem.setLatestTitle("[待阅]" + others.getTitle());
            } else {
                otherItem.setLatestTitle("[已阅]" + others.getTitle());
            }
            otherItem.setTime(DateUtils.formatDate(others.getCreatedTime(), "MM-dd HH:mm"));
            result.add(otherItem);
        } else {
            MsgItem otherItem = new MsgItem();
            otherItem.setName("其他公告");
            otherItem.setIcon(R.drawable.index_other);
            result.add(otherItem);
        }

        // 消息通知
        if (indexData.getMessage() != null && indexData.getMessage().getId() != null) {
            Message message = indexData.getMessage();
            MsgItem messageItem = new MsgItem();
            messageItem.setName("消息通知");
            messageItem.setId(message.getId());
            messageItem.setIcon(R.drawable.index_msg);
            if (message.getIsRead().equals("0")) {
                messageItem.setLatestTitle("[未读]" + message.getMessage());
            } else {
                messageItem.setLatestTitle("[已读]" + message.getMessage());
            }
            result.add(messageItem);
        } else {
            MsgItem messageItem = new MsgItem();
            messageItem.setName("消息通知");
            messageItem.setIcon(R.drawable.index_msg);
            result.add(messageItem);
        }

        // 出差申请
        MsgItem chuItem = new MsgItem();
        chuItem.setName("出差申请");
        chuItem.setIcon(R.drawable.ic_home_commission);
        result.add(chuItem);

        // Function rows always come after the seven fixed rows, in the order of the user's
        // staffAppIcons.
        result.addAll(makeOtherFunctionDate(indexData));

        return result;
    }

    /**
     * Walks the current user's icons in order, keeps each row that makeStaffAppIcon builds, and
     * drops icons that give null. It returns an empty list when there is no user or no icons. For
     * example, icons [CAR_AUDIT set, nothing set, DOCUMENT_AUDIT set] give two rows, car audit
     * then document audit, so makeData returns nine rows in all.
     */
    private List<MsgItem> makeOtherFunctionDate(Data indexData) {
        List<MsgItem> result = new ArrayList<>();
        userInfo = AppContext.getInstance().getCurrentUser();
        if (userInfo != null) {
            List<StaffAppIcons> staffAppIcons = userInfo.getStaffAppIcons();

            if (staffAppIcons != null && staffAppIcons.size() > 0) {

                for (int i = 0; i < staffAppIcons.size(); i++) {
                    StaffAppIcons icon = staffAppIcons.get(i);
                    // makeStaffAppIcon runs twice for each matching icon. The row from the second
                    // call is the one added.
                    if (makeStaffAppIcon(icon, indexData) != null) {
                        result.add(makeStaffAppIcon(icon, indexData));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Chooses the row type from the first non-empty field among DOCUMENT_AUDIT, CAR_AUDIT and
     * CAR_DELEGATE, in that order. An icon with several of these set yields only the document
     * audit row. An icon with none set yields null.
     */
    private MsgItem makeStaffAppIcon(StaffAppIcons icon, Data indexData) {
        //公文审批
        if (!TextUtils.isEmpty(icon.getDOCUMENT_AUDIT())) {
            MsgItem documentAuditItem = new MsgItem();
            // The row gets a title, a time and a read flag of "0" only when the matching index
            // entry exists and has a non-empty title. Otherwise it keeps just its name and icon.
            if (indexData.getDocumentAudit() != null && !TextUtils.isEmpty(indexData.getDocumentAudit().getTitle())) {
                DocumentAudit documentAudit = indexData.getDocumentAudit();
                documentAuditItem.setIsRead("0");
                documentAuditItem.setLatestTitle("[待审批]" + documentAudit.getTitle());
                documentAuditItem.setTime(DateUtils.formatDate(documentAudit.getCreatedTime(), "MM-dd HH:mm"));
            }
            documentAuditItem.setName("公文审批");
            documentAuditItem.setIcon(R.drawable.ic_home_document_audit);
            return documentAuditItem;
        }

        //用车审批
        else if (!TextUtils.isEmpty(icon.getCAR_AUDIT())) {
            MsgItem carAuditItem = new MsgItem();
            // Same rule as the document audit row, checked against the car audit entry.
            if (indexData.getCarAudit() != null && !TextUtils.isEmpty(indexData.getCarAudit().getTitle())) {
                CarAudit carAudit = indexData.getCarAudit();
                carAuditItem.setIsRead("0");
                carAuditItem.setLatestTitle("[待审批]" + carAudit.getTitle());
                carAuditItem.setTime(DateUtils.formatDate(carAudit.getCreatedTime(), "MM-dd HH:mm"));
            }
            carAuditItem.setName("用车审批");
            carAuditItem.setIcon(R.drawable.ic_home_car_audit);
            return carAuditItem;
        }

        //派车
        else if (!TextUtils.isEmpty(icon.getCAR_DELEGATE())) {
            MsgItem carDelegateItem = new MsgItem();
            // Same rule again, checked against the car dispatch entry, with its own pending
            // prefix.
            if (indexData.getCarDelegate() != null && !TextUtils.isEmpty(indexData.getCarDelegate().getTitle())) {
                CarDelegate carDelegate = indexData.getCarDelegate();
                carDelegateItem.setIsRead("0");
                carDelegateItem.setLatestTitle("[待派车]" + carDelegate.getTitle());
                carDelegateItem.setTime(DateUtils.formatDate(carDelegate.getCreatedTime(), "MM-dd HH:mm"));
            }
            carDelegateItem.setName("派车");
            carDelegateItem.setIcon(R.drawable.ic_home_car_set);
            return carDelegateItem;
        } else return null;
    }

}
