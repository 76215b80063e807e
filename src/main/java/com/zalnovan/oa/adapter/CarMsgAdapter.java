/*
 * Lists car messages in a RecyclerView and reports taps back to the host. Each bind sets the row's
 * read or unread look from the message's read flag and shows its text. It also gives the row a
 * click handler that forwards that CarMsg to the listener registered through
 * setOnItemClickListener.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.CarMsg;

import java.util.List;

public class CarMsgAdapter extends RecyclerView.Adapter<CarMsgAdapter.ViewHolder> {

    private List<CarMsg> carMsgList;
    private Context context;

    public CarMsgAdapter(Context context, List<CarMsg> carMsgList) {
        this.carMsgList = carMsgList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CarMsg carMsg = carMsgList.get(position);
        // Only the exact string "1" counts as read, and "0", null or any other value shows the
        // new-message indicator and the unread icon. Both branches set both views, so a recycled
        // row never keeps the previous message's state.
        if("1".equals(carMsg.getIsRead())){
            holder.new_indicator.setVisibility(View.GONE);
            holder.icon_iv.setImageResource(R.drawable.car_msg_read);
        }else{
            holder.new_indicator.setVisibility(View.VISIBLE);
            holder.icon_iv.setImageResource(R.drawable.car_msg_unread);
        }
        holder.title_tv.setText(carMsg.getMessage());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding is
                // still used. With none set, a tap does nothing.
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.clicked(carMsg);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return carMsgList.size();
    }

    public interface OnItemClickListener {
        void clicked(CarMsg item);
    }

    /**
     * Public and optional, and null is allowed because each call checks it first.
     */
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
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

}
