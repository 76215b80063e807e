/*
 * Shows function entries in a RecyclerView and routes taps on them. Each entry is bound according
 * to its isShow flag. Shown entries get an unread badge, a name and an icon loaded through
 * Utils.displayImage, while hidden ones show only a hint and answer taps with a toast. A tap on a
 * shown entry first tells the optional OnItemClickListener and then starts an activity chosen by
 * matching the entry's name string. setData swaps the whole list and redraws it.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.ui.assign.AssignActivity;
import com.zalnovan.oa.ui.car.CarHistory;
import com.zalnovan.oa.ui.car.CarListActivity;
import com.zalnovan.oa.ui.car.CarMainActivity;
import com.zalnovan.oa.ui.document.DocumentActivity;
import com.zalnovan.oa.ui.examine.ExamineMainActivity;
import com.zalnovan.oa.ui.notice.MyNoticeActivity;
import com.zalnovan.oa.ui.signature.SignatureMainActivity;
import com.zalnovan.oa.ui.special.CarApplyListActivity;
import com.zalnovan.oa.ui.special.DocumentAuditMainActivity;
import com.zalnovan.oa.ui.user.MyApplyActivity;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;

import java.util.List;

public class MainFunctionAdapter extends RecyclerView.Adapter<MainFunctionAdapter.ViewHolder> {

    private Context context;

    private List<FunctionItem> functionList;

    /**
     * The list must not be null, since getItemCount reads its size directly.
     */
    public MainFunctionAdapter(Context context, List<FunctionItem> functionList) {
        this.functionList = functionList;
        this.context = context;
    }

    /**
     * Replaces the list reference and refreshes every row; later changes made to the passed list
     * show only after another refresh.
     */
    public void setData(List<FunctionItem> functionList) {
        this.functionList = functionList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every cell uses one layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_function, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FunctionItem functionItem = functionList.get(position);
        if (functionItem.isShow) {
            // Counts of zero or less hide the badge, and counts above 99 are capped, so 42 shows
            // as 42 and 150 shows as 99+.
            if (functionItem.getUnreadCount() > 0) {
                holder.new_indicator.setVisibility(View.VISIBLE);
                String unReadCount = String.valueOf(functionItem.getUnreadCount());
                if (functionItem.getUnreadCount() > 99) {
                    unReadCount = "99+";
                }
                holder.new_indicator.setText(unReadCount);
            } else {
                holder.new_indicator.setVisibility(View.GONE);
            }
            // Every visibility is set in both branches because a recycled holder may have shown a
            // hidden entry before.
            holder.hint_tv.setVisibility(View.GONE);
            holder.function_name.setVisibility(View.VISIBLE);
            holder.function_name.setText(functionItem.getName());
            holder.icon.setVisibility(View.VISIBLE);
            Utils.displayImage(context,functionItem.getIcon(),holder.icon);
            // A new listener is set on each bind and captures this position's item, so a recycled
            // container never acts for its old entry.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outside listener runs before navigation and cannot stop it; both happen
                    // on the same tap.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.clicked(functionItem);
                    }
                    // Routing depends on the exact name text, so renaming an entry means changing
                    // its case here. A name that matches no case only reaches the outside
                    // listener, and a null name would throw NullPointerException in this String
                    // switch.
                    switch (functionItem.getName()) {
                        case "我的申请":
                            Intent applyIntent = new Intent(context, MyApplyActivity.class);
                            context.startActivity(applyIntent);
                            break;
                        case "流程审批":
                            Intent examineIntent = new Intent(context, ExamineMainActivity.class);
                            context.startActivity(examineIntent);
                            break;
                        case "用车审批":
                            Intent carCheckIntent = new Intent(context, CarApplyListActivity.class);
                            context.startActivity(carCheckIntent);
                            break;
                        case "公文签阅":
                            Intent signatureIntent = new Intent(context, SignatureMainActivity.class);
                            context.startActivity(signatureIntent);
                            break;
                        case "公文审批":
                            Intent documentAuditIntent = new Intent(context, DocumentAuditMainActivity.class);
                            context.startActivity(documentAuditIntent);
                            break;
                        case "党务公告":
                            Intent partyNoticeIntent = new Intent(context, MyNoticeActivity.class);
                            // The three notice entries open the same activity and differ only by
                            // the title extra, which is the entry's own label.
                            partyNoticeIntent.putExtra("title", "党务公告");
                            context.startActivity(partyNoticeIntent);
                            break;
                        case "集团公告":
                            Intent groupNoticeIntent = new Intent(context, MyNoticeActivity.class);
                            groupNoticeIntent.putExtra("title", "集团公告");
                            context.startActivity(groupNoticeIntent);
                            break;
                        case "其他公告":
                            Intent otherNoticeIntent = new Intent(context, MyNoticeActivity.class);
                            otherNoticeIntent.putExtra("title", "其他公告");
                            context.startActivity(otherNoticeIntent);
                            break;
                        case "我的用车":
                            Intent myCarIntent = new Intent(context, CarHistory.class);
                            context.startActivity(myCarIntent);
                            break;
                        case "派车":
                            Intent assignIntent = new Intent(context, AssignActivity.class);
                            context.startActivity(assignIntent);
                            break;
                        // This entry opens nothing and only shows a not-yet-available toast.
                        case "微矿商城":
                            ToastUtils.showToast(context, "该功能暂未开启，敬请期待");
                            break;
                        case "阅读公文":
                            Intent documentIntent = new Intent(context, DocumentActivity.class);
                            context.startActivity(documentIntent);
                            break;
                        case "查看派车":
                            Intent carListIntent = new Intent(context, CarListActivity.class);
                            context.startActivity(carListIntent);
                            break;
                        case "驾驶员":
                            Intent carMainIntent = new Intent(context, CarMainActivity.class);
                            context.startActivity(carMainIntent);
                            break;
                    }
                }
            });
        } else {
            // Hidden entries hide badge, name and icon but still take clicks, showing a not-enabled
            // toast.
            holder.new_indicator.setVisibility(View.GONE);
            holder.hint_tv.setVisibility(View.VISIBLE);
            holder.function_name.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            // Unlike a tap on a shown entry, this tap never reaches mOnItemClickListener.
            holder.container.setOnClickListener(v -> ToastUtils.showToast(context, "该功能暂未开启"));
        }

    }

    @Override
    public int getItemCount() {
        return functionList.size();
    }

    /**
     * Looked up once per inflated cell and reused across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView function_name;
        TextView hint_tv;
        ImageView icon;
        View container;
        TextView new_indicator;

        public ViewHolder(View view) {
            super(view);
            function_name = (TextView) view.findViewById(R.id.function_name);
            hint_tv = (TextView) view.findViewById(R.id.hint_tv);
            icon = (ImageView) view.findViewById(R.id.icon);
            container = view.findViewById(R.id.container);
            new_indicator = view.findViewById(R.id.new_indicator);
        }
    }

    /**
     * Optional and read at tap time, so it may be set before or after rows are bound; when it is
     * null, taps only navigate.
     */
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped shown entry before the adapter starts its activity.
     */
    public interface OnItemClickListener {
        void clicked(FunctionItem item);
    }


}
