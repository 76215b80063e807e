/*
 * Shows the home screen's message categories in a RecyclerView and opens the screen for a category
 * when its row is tapped. The list given to the constructor is kept by reference and read on every
 * bind and count, so changes the caller makes to it appear only after the adapter is notified.
 * onCreateViewHolder inflates item_main_message and ViewHolder caches its child views.
 * onBindViewHolder fills in the name, time, latest title, unread dot and icon, then attaches a
 * click listener that chooses the destination from the row's name.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.bean.MsgItem;
import com.zalnovan.oa.ui.assign.AssignActivity;
import com.zalnovan.oa.ui.car.ApplyChu;
import com.zalnovan.oa.ui.car.CarHistory;
import com.zalnovan.oa.ui.car.CarMainActivity;
import com.zalnovan.oa.ui.examine.ExamineMainActivity;
import com.zalnovan.oa.ui.home.MyMsgActivity;
import com.zalnovan.oa.ui.notice.MyNoticeActivity;
import com.zalnovan.oa.ui.signature.SignatureMainActivity;
import com.zalnovan.oa.ui.special.CarApplyListActivity;
import com.zalnovan.oa.ui.special.DocumentAuditMainActivity;
import com.zalnovan.oa.ui.user.MyApplyActivity;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;

import java.util.List;

public class MainMsgAdapter extends RecyclerView.Adapter<MainMsgAdapter.ViewHolder> {

    /**
     * Backing rows; this is the caller's list object itself, not a copy.
     */
    private List<MsgItem> messageList;

    /**
     * Comes from the constructor and is used both to load row icons and to start each destination
     * activity from the click handler.
     */
    private Context context;

    public MainMsgAdapter(Context context, List<MsgItem> messageList) {
        this.messageList = messageList;
        this.context = context;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row does not search
     * the view hierarchy again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView message_name_tv, latest_msg_tv, time_tv;

        ImageView msg_icon_iv, new_indicator;

        View container;

        public ViewHolder(View view) {
            super(view);
            message_name_tv = (TextView) view.findViewById(R.id.message_name_tv);
            latest_msg_tv = (TextView) view.findViewById(R.id.latest_msg_tv);
            msg_icon_iv = (ImageView) view.findViewById(R.id.msg_icon_iv);
            container = view.findViewById(R.id.container);
            new_indicator = (ImageView) view.findViewById(R.id.new_indicator);
            time_tv = (TextView) view.findViewById(R.id.time_tv);
        }

    }

    /**
     * Every row uses the same layout, so viewType is ignored; attachToRoot is false because
     * RecyclerView attaches the row to the parent itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // msgItem is final so the anonymous click listener can capture it; each bind installs a
        // new listener, so a recycled row always opens the destination of the item it now shows.
        final MsgItem msgItem = messageList.get(position);

        holder.message_name_tv.setText(msgItem.getName());

        holder.time_tv.setText(msgItem.getTime());

        // TextUtils.isEmpty treats null and "" alike, so both show the fixed placeholder text
        // instead of a title.
        if (TextUtils.isEmpty(msgItem.getLatestTitle())) {
            holder.latest_msg_tv.setText("暂无新消息");
        } else if (!TextUtils.isEmpty(msgItem.getLatestTitle())) {
            holder.latest_msg_tv.setText(msgItem.getLatestTitle());
        }

        // Only the exact string "0" shows the unread dot; any other value hides it with GONE,
        // which also frees its space. Both branches set visibility, so a recycled row never keeps
        // the previous row's dot.
        if (msgItem.getIsRead().equals("0")) {
            holder.new_indicator.setVisibility(View.VISIBLE);
        } else {
            holder.new_indicator.setVisibility(View.GONE);
        }

        // The icon value from getIcon() is handed to Utils.displayImage together with this
        // adapter's context.
        Utils.displayImage(context, msgItem.getIcon(), holder.msg_icon_iv);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination is chosen by matching the row's display name exactly against
                // fixed labels. A name that matches no case does nothing when tapped, and the shop
                // label only shows a toast.
                switch (msgItem.getName()) {
                    case "消息通知": // 消息通知
                        Intent msgIntent = new Intent(context, MyMsgActivity.class);
                        context.startActivity(msgIntent);
                        break;
                    case "公文签阅":  // 公文签阅
                        Intent signatureIntent = new Intent(context, SignatureMainActivity.class);
                        context.startActivity(signatureIntent);
                        break;
                    case "我的申请": // 我的申请
                        Intent applyIntent = new Intent(context, MyApplyActivity.class);
                        context.startActivity(applyIntent);
                        break;
                    case "流程审批":  // 流程审批
                        Intent examineIntent = new Intent(context, ExamineMainActivity.class);
                        context.startActivity(examineIntent);
                        break;
                    case "微矿商城": // 商城
                        ToastUtils.showToast(context, "该功能暂未开启，敬请期待");
                        break;
                    // The three notice labels all open MyNoticeActivity and differ only in the
                    // "title" extra, which carries the same label as the case that matched.
                    case "其他公告": // 其他公告
                        Intent otherNoticeIntent = new Intent(context, MyNoticeActivity.class);
                        otherNoticeIntent.putExtra("title", "其他公告");
                        context.startActivity(otherNoticeIntent);
                        break;
                    case "集团公告": // 集团公告
                        Intent groupNoticeIntent = new Intent(context, MyNoticeActivity.class);
                        groupNoticeIntent.putExtra("title", "集团公告");
                        context.startActivity(groupNoticeIntent);
                        break;
                    case "党务公告": // 党务公告
                        Intent noticeIntent = new Intent(context, MyNoticeActivity.class);
                        noticeIntent.putExtra("title", "党务公告");
                        context.startActivity(noticeIntent);
                        break;
                    case "用车审批": // 用车审批
                        Intent carCheckIntent = new Intent(context, CarApplyListActivity.class);
                        context.startActivity(carCheckIntent);
                        break;
                    case "派车": // 派车
                        Intent chaiIntent = new Intent(context, AssignActivity.class);
                        context.startActivity(chaiIntent);
                        break;

                    case "驾驶员": // 驾驶员
                        Intent carMainIntent = new Intent(context, CarMainActivity.class);
                        context.startActivity(carMainIntent);
                        break;

                    case "我的用车": // 我的用车
                        Intent myCarIntent = new Intent(context, CarHistory.class);
                        context.startActivity(myCarIntent);
                        break;

                    case "出差申请":  // 出差申请
                        Intent chuIntent = new Intent(context, ApplyChu.class);
                        context.startActivity(chuIntent);
                        break;
                    case "公文审批":  // 公文审批
                        Intent docuIntent = new Intent(context, DocumentAuditMainActivity.class);
                        context.startActivity(docuIntent);
                        break;
                }
            }
        });

    }

    /**
     * The row count follows the current size of the shared list.
     */
    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Public slot filled by setOnItemClickListener; the interface below receives a FunctionItem.
     */
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void clicked(FunctionItem item);
    }

}
