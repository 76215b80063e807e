/*
 * Lists approval processes waiting for action, with a marker on each item not yet read. Each row
 * shows the flow title, and tapping it starts ExamineDetailActivity from the constructor's
 * Context, putting the process id under the "processId" extra.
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
import com.zalnovan.oa.bean.WaitingFlowProcess;
import com.zalnovan.oa.ui.examine.ExamineDetailActivity;

import java.util.List;

public class ExamineToDoAdapter extends RecyclerView.Adapter<ExamineToDoAdapter.ViewHolder> {

    private List<WaitingFlowProcess> examineItemList;
    public OnItemClickListener mOnItemClickListener;
    private Context context;

    public ExamineToDoAdapter(Context context,List<WaitingFlowProcess> examineItemList) {
        this.examineItemList = examineItemList;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_todo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WaitingFlowProcess examineItem = examineItemList.get(position);
        // Both branches set the visibility because holders are recycled; otherwise a marker made
        // visible for an unread item would stay on a read one.
        if (examineItem.isRead()) {
            holder.new_indicator.setVisibility(View.GONE);
        } else {
            holder.new_indicator.setVisibility(View.VISIBLE);
        }
        holder.title_tv.setText(examineItem.getFlowTitle());
        // The listener is set on each bind, so the tap opens the item currently bound to this
        // holder; examineItem is final for the inner class to capture.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExamineDetailActivity.class);
                intent.putExtra("processId",examineItem.getId());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return examineItemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void clicked(FunctionItem functionItem);
    }

    /**
     * Caches the title, icon, container and marker views once per holder so they are not looked up
     * on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv;
        ImageView icon_iv;
        View container;
        View new_indicator;

        public ViewHolder(View view) {
            super(view);
            title_tv = view.findViewById(R.id.title_tv);
            icon_iv = view.findViewById(R.id.icon_iv);

            container = view.findViewById(R.id.container);
            new_indicator = view.findViewById(R.id.new_indicator);
        }
    }

}
