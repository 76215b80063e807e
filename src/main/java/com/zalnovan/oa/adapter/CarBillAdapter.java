/*
 * Shows car-trip bill records in a RecyclerView, one row per CarBillItem from the list given at
 * construction. RecyclerView calls onCreateViewHolder to inflate a row and cache its text views in
 * a ViewHolder, then onBindViewHolder to fill those views from the item at a position, and
 * getItemCount sets the range of positions it asks for.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.CarBillItem;
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.utils.DateUtils;

import java.util.List;

public class CarBillAdapter extends RecyclerView.Adapter<CarBillAdapter.ViewHolder> {

    /**
     * Held by reference as passed in, and the count and each bind read it directly, so it must not
     * be null.
     */
    private List<CarBillItem> billItems;
    private Context context;

    public CarBillAdapter(Context context, List<CarBillItem> billItems) {
        this.billItems = billItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_bill, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CarBillItem item = billItems.get(position);
        // The cost is shown with a leading plus sign, so a cost of 35 becomes "+35".
        holder.cost_tv.setText("+" + item.getCost());
        holder.time_tv.setText(DateUtils.formatDate(item.getCarStartTime(),"MM月dd日 HH:mm"));
        holder.id_tv.setText("出行单号:"+item.getCarOrderId());
        // Distance gets a unit suffix, so 12 becomes "12Km".
        holder.drivingDistance_tv.setText(item.getDrivingDistance()+"Km");
    }

    @Override
    public int getItemCount() {
        return billItems.size();
    }

    public interface OnItemClickListener {
        void clicked(FunctionItem item);
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Looks up each text view once per inflated row, so later binds reuse the same references.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView cost_tv;
        TextView drivingDistance_tv;
        TextView time_tv;
        TextView id_tv;

        public ViewHolder(View view) {
            super(view);
            cost_tv = (TextView) view.findViewById(R.id.cost_tv);
            drivingDistance_tv = (TextView) view.findViewById(R.id.drivingDistance_tv);
            time_tv = (TextView) view.findViewById(R.id.time_tv);
            id_tv = (TextView) view.findViewById(R.id.id_tv);
        }
    }

}
