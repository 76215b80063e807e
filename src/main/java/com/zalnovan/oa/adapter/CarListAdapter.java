/*
 * Lists cars one per row in a RecyclerView, showing the driver, plate, manufacturer, series, seat
 * count, distance and the isCanPaiChe flag of each AllCarStatus. Binding fills each text view from
 * the car at that position and shows checkReason_tv only when the flag is false. It also attaches
 * a long-press handler that opens an AlertDialog with the car's getCannotPaiCheReason text.
 */
package com.zalnovan.oa.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.AllCarStatus;
import com.zalnovan.oa.bean.FunctionItem;

import java.util.List;

public class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.ViewHolder> {

    /**
     * Kept as passed in, and the count and binds read it directly.
     */
    private List<AllCarStatus> carList;
    private Context context;

    public CarListAdapter(Context context, List<AllCarStatus> carList) {
        this.carList = carList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AllCarStatus car = carList.get(position);
        // Concatenating with an empty string turns each value, numeric or not, into text for
        // setText, and a null field is shown as the word null.
        holder.driver_tv.setText(""+car.getDriverName());
        holder.carNo_tv.setText(""+car.getCarNo());
        holder.manufacturer_tv.setText(""+car.getManufacturer());
        holder.carSerial_tv.setText(""+car.getCarSerial());
        holder.seatNum_tv.setText(""+car.getSeatNum());
        holder.licheng_tv.setText(""+ car.getDistance());
        // The isCanPaiChe flag picks both the label text and whether checkReason_tv shows. Both
        // are set on every bind, so a recycled row does not keep an earlier car's state.
        holder.canPaiChe_tv.setText(car.isCanPaiChe()?"可派车":"不可派车");
        if(car.isCanPaiChe()){
            holder.checkReason_tv.setVisibility(View.GONE);
        }else{
            holder.checkReason_tv.setVisibility(View.VISIBLE);
        }
        // A new listener replaces the previous one on each bind and captures this position's car.
        // It is attached whatever the flag, so a long press on a car whose flag is true still
        // opens the dialog with its reason text.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(""+car.getCannotPaiCheReason());
                builder.setCancelable(true);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                // Returning false reports the long click as not consumed, so the view's own
                // long-click handling may still run after the dialog is shown.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return carList.size();
    }

    public interface OnItemClickListener {
        void clicked(FunctionItem item);
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView driver_tv; 
        TextView carNo_tv; 
        TextView manufacturer_tv; 
        TextView carSerial_tv; 
        TextView seatNum_tv; 
        TextView licheng_tv; 
        TextView canPaiChe_tv;
        TextView checkReason_tv;
        ViewGroup container;

        public ViewHolder(View view) {
            super(view);
            driver_tv = (TextView) view.findViewById(R.id.driver_tv);
            carNo_tv = (TextView) view.findViewById(R.id.carNo_tv);
            manufacturer_tv = (TextView) view.findViewById(R.id.manufacturer_tv);
            carSerial_tv = (TextView) view.findViewById(R.id.carSerial_tv);
            seatNum_tv = (TextView) view.findViewById(R.id.seatNum_tv);
            licheng_tv = (TextView) view.findViewById(R.id.licheng_tv);
            canPaiChe_tv = (TextView) view.findViewById(R.id.canPaiChe_tv);
            checkReason_tv = (TextView) view.findViewById(R.id.checkReason_tv);
            container = (ViewGroup) view.findViewById(R.id.container);
        }
    }

}
