/*
 * Lists a user's car-use application records in a RecyclerView, one CarApplyHistory per row. Each
 * bind rebuilds the row's text from the record: an ID line, a status that decides whether the
 * driver and plate sections show, a trip summary, the two places, driver details and the plate
 * number. A usable driver telephone makes the driver line tappable. A tap opens a CusDialog
 * confirmation, and its yes button places a call through ACTION_CALL only when the CALL_PHONE
 * permission is granted.
 */
package com.zalnovan.oa.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.CarApplyHistory;
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.ui.dialog.CusDialog;
import com.zalnovan.oa.utils.DateUtils;

import java.util.List;

public class CarHistoryAdapter extends RecyclerView.Adapter<CarHistoryAdapter.ViewHolder> {

    /**
     * Stored as passed in, and the item count and every bind read it directly.
     */
    private List<CarApplyHistory> carApplyHistoryList;
    private Context context;

    public CarHistoryAdapter(Context context, List<CarApplyHistory> carApplyHistoryList) {
        this.carApplyHistoryList = carApplyHistoryList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CarApplyHistory carApplyHistory = carApplyHistoryList.get(position);
        // The ID line joins the application ID and the order ID, with a separator before the order
        // part. ID 7 with order 12 gives "申请单ID：7  *   出行单ID：12". A null ID with order 12 gives
        // the order part with a leading separator. If both are null the string stays empty and
        // id_tv keeps its earlier text.
        String id = "";
        if(carApplyHistory.getId()!=null){
            id = "申请单ID："+carApplyHistory.getId();
        }
        if(carApplyHistory.getOrderId()!=null){
            id = id +"  *   "+"出行单ID："+carApplyHistory.getOrderId();
        }
        if(!TextUtils.isEmpty(id)){
            holder.id_tv.setText(id);
        }

        // A null or empty status leaves the status text and both sections' visibility as they
        // were. "待审核" hides the driver and plate sections and any other status shows them, though
        // later steps can hide them again.
        if(!TextUtils.isEmpty(carApplyHistory.getStatus())){
            holder.status_tv.setText(carApplyHistory.getStatus());
            if ("待审核".equals(carApplyHistory.getStatus())) {
                holder.driver_layout.setVisibility(View.GONE);
                holder.car_num_layout.setVisibility(View.GONE);
            }else{
                holder.driver_layout.setVisibility(View.VISIBLE);
                holder.car_num_layout.setVisibility(View.VISIBLE);
            }
        }

        // The summary always holds a separator and the passenger count, while the start time and
        // mileage are optional. A null start time, 3 users and distance 0 give "    *    3人",
        // because both a null and a zero distance skip the mileage part.
        StringBuilder stringBuilder = new StringBuilder();
        if(carApplyHistory.getCarStartTime()!=null){
            stringBuilder.append(DateUtils.formatDate(carApplyHistory.getCarStartTime(),"yyyy-MM-dd HH:mm"));
            stringBuilder.append("出发");
        }
        stringBuilder.append("    *    ");
        stringBuilder.append(carApplyHistory.getUsersNum());
        stringBuilder.append("人");
        if(carApplyHistory.getDrivingDistance()!=null&&carApplyHistory.getDrivingDistance()!=0){
            stringBuilder.append("    *    ");
            stringBuilder.append("里程");
            stringBuilder.append(carApplyHistory.getDrivingDistance());
            stringBuilder.append("KM");
        }
        holder.detail_tv.setText(stringBuilder.toString());
        holder.departurePlace_tv.setText("出发地:"+carApplyHistory.getDeparturePlace());
        holder.goalPlace_tv.setText("目的地:"+carApplyHistory.getGoalPlace()); 

        String driverInfo = "";
        if(!TextUtils.isEmpty(carApplyHistory.getDriverName())){
            driverInfo = "驾驶员:"+carApplyHistory.getDriverName();
        }
        // A telephone of "0" counts as no number. The contact text is added only when a driver
        // name exists, but the call listener is attached for any usable number, and cleared
        // otherwise so a recycled row does not call the driver of the record it showed before.
        if(!TextUtils.isEmpty(carApplyHistory.getTelephone()) && !"0".equals(carApplyHistory.getTelephone())){
            if(!TextUtils.isEmpty(driverInfo)){
                driverInfo = driverInfo+"    *    "+"驾驶员联系方式:"+carApplyHistory.getTelephone();
            }
            holder.driver_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on each tap, and the number shown and dialed comes
                    // from the record captured at bind time.
                    final CusDialog cus = new CusDialog(context);
                    cus.setYesListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + carApplyHistory.getTelephone()));
                            // Without the permission only a toast appears and the dialog stays
                            // open. With it the call starts and the dialog is dismissed.
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                Toast.makeText(context, "没有通话权限", Toast.LENGTH_LONG).show();
                            }else{
                                context.startActivity(callIntent);
                                cus.getDialog().dismiss();
                            }
                        }
                    });
                    cus.showConfimDialog(carApplyHistory.getTelephone(), "呼叫", "取消");
                }
            });
        } else {
            holder.driver_tv.setOnClickListener(null);
        }
        // An empty driver text hides the whole driver section even if the status made it visible.
        // The click listener set above stays on driver_tv either way.
        if(!TextUtils.isEmpty(driverInfo)){
            holder.driver_tv.setText(driverInfo);
        }else{
            holder.driver_layout.setVisibility(View.GONE);
        }

        // A missing plate number hides the plate section in the same way. Otherwise the plate is
        // shown with its label prefix.
        if(!TextUtils.isEmpty(carApplyHistory.getCarNo())){
            holder.car_num_tv.setText("车牌号:"+carApplyHistory.getCarNo());
        }else{
            holder.car_num_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return carApplyHistoryList.size();
    }

    public interface OnItemClickListener {
        void clicked(FunctionItem item);
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Finds each view once per inflated row, so every bind reuses the same references.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView status_tv;
        TextView detail_tv;
        TextView departurePlace_tv;
        TextView goalPlace_tv;
        View container;
        ImageView status_icon_iv;
        TextView driver_tv;
        TextView car_num_tv;
        View driver_layout;
        View car_num_layout;
        TextView id_tv;

        public ViewHolder(View view) {
            super(view);
            status_tv = (TextView) view.findViewById(R.id.status_tv);
            detail_tv = (TextView) view.findViewById(R.id.detail_tv);
            departurePlace_tv = (TextView) view.findViewById(R.id.departurePlace_tv);
            goalPlace_tv = (TextView) view.findViewById(R.id.goalPlace_tv);
            status_icon_iv = (ImageView) view.findViewById(R.id.status_icon_iv);
            container = view.findViewById(R.id.container);
            driver_tv = (TextView) view.findViewById(R.id.driver_tv);
            car_num_tv = (TextView) view.findViewById(R.id.car_num_tv);
            driver_layout = view.findViewById(R.id.driver_layout);
            car_num_layout = view.findViewById(R.id.car_num_layout);
            id_tv = (TextView) view.findViewById(R.id.id_tv);
        }
    }

}
