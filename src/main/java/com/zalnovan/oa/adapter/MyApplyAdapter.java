/*
 * Lists the user's own submitted approval flows, showing each flow's title with an icon chosen
 * from its process status, and opens ExamineDetailActivity for the tapped flow. onCreateViewHolder
 * inflates item_my_apply, and onBindViewHolder fills the row from the caller's list, which is read
 * directly on each bind.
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
import com.zalnovan.oa.bean.ExamineItem;
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.ui.examine.ExamineDetailActivity;

import java.util.List;

public class MyApplyAdapter extends RecyclerView.Adapter<MyApplyAdapter.ViewHolder> {

    /**
     * The caller's list, kept by reference; the caller must notify the adapter after changing it.
     */
    private List<ExamineItem> examineItemList; // 事项列表

    private Context context;

    public MyApplyAdapter(Context context, List<ExamineItem> examineItemList) {
        this.examineItemList = examineItemList;
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_tv;
        ImageView icon_iv;
        View container;
        View new_indicator;

        public ViewHolder(View view) {
            super(view);
            title_tv = (TextView) view.findViewById(R.id.title_tv);
            icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
            container = view.findViewById(R.id.container);
            new_indicator = view.findViewById(R.id.new_indicator);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_apply, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ExamineItem examineItem = examineItemList.get(position);

        // The new-item marker is hidden on every bind, and nothing in this adapter shows it again.
        holder.new_indicator.setVisibility(View.GONE);
        String status = examineItem.getProcessStatus();
        // WAITTING and AUDITING share the waiting icon, while CASHIER, FINISHED and REFUSED each
        // get their own. Any other status leaves the ImageView unchanged, so it keeps whatever
        // drawable the row last had.
        switch (status) {
            case "WAITTING":
                holder.icon_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_wating));
                break;
            case "AUDITING":
                holder.icon_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_wating));
                break;
            case "CASHIER":
                holder.icon_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_home_customer_order));
                break;
            case "FINISHED":
                holder.icon_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_done));
                break;
            case "REFUSED":
                holder.icon_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_alert_identify));
                break;
        }

        holder.title_tv.setText(examineItem.getFlowTitle());

        // A new listener is attached on every bind, so a recycled row always opens the flow it
        // currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flow's id is passed, under the key "processId"; the detail screen
                // receives nothing else from this row.
                Intent intent = new Intent(context, ExamineDetailActivity.class);
                intent.putExtra("processId", examineItem.getId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return examineItemList.size();
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void clicked(FunctionItem item);
    }

}
