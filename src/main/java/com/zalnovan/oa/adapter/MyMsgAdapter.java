/*
 * Lists message notifications as HTML-rendered titles with an unread marker, and opens CarHistory
 * with the tapped message's id. Views come from item_my_msg through ViewHolder, and
 * onBindViewHolder reads the caller's list by position each time it binds a row.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.bean.Message;
import com.zalnovan.oa.ui.car.CarHistory;

import java.util.List;

public class MyMsgAdapter extends RecyclerView.Adapter<MyMsgAdapter.ViewHolder> {

    /**
     * The caller's list, kept by reference and indexed directly by adapter position.
     */
    private List<Message> messageList;

    private Context context;

    public MyMsgAdapter(Context context, List<Message> messageList) {
        this.messageList = messageList;
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_tv;
        ImageView new_indicator;
        View container;

        public ViewHolder(View view) {
            super(view);
            title_tv = (TextView) view.findViewById(R.id.title_tv);
            container = view.findViewById(R.id.container);
            new_indicator = (ImageView) view.findViewById(R.id.new_indicator);

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Message message = messageList.get(position);

        // The message text is parsed as HTML, so tags in it are rendered as styling rather than
        // shown as literal text.
        holder.title_tv.setText(Html.fromHtml(message.getMessage()));

        // Only "0" counts as unread. Otherwise the marker is made INVISIBLE rather than GONE, so
        // it keeps its space and titles stay aligned across rows.
        if (message.getIsRead().equals("0")) {
            holder.new_indicator.setVisibility(View.VISIBLE);
        } else {
            holder.new_indicator.setVisibility(View.INVISIBLE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every message opens CarHistory with its id under "msgId", whatever the message
                // is about.
                Intent intent = new Intent(context, CarHistory.class);
                intent.putExtra("msgId", message.getId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void clicked(FunctionItem item);
    }

}
