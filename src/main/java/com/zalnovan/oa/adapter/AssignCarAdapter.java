/*
 * Binds a caller-supplied list of CarApply records into item_car_apply rows, one row per element,
 * and wires two kinds of taps. Tapping a row opens CarApplyDetailActivity with the record's id and
 * type 1. A record whose operator buttons include "zuofei_carApply" also shows the tv_zuofei
 * label, and tapping that label hands the record id to the listener given to
 * setOnZuoFeiClickListener. The adapter keeps the caller's list and context by reference and reads
 * the list at bind and count time, so edits to it appear only after the owner notifies the
 * adapter.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.CarApply;
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.ui.special.CarApplyDetailActivity;
import com.zalnovan.oa.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待指派车辆list
 */

public class AssignCarAdapter extends RecyclerView.Adapter<AssignCarAdapter.ViewHolder> {


    /**
     * Held for callers through this public field and setOnItemClickListener.
     */
    public AssignCarAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * This is the same list object the caller passed in. Its size drives getItemCount, and each
     * bind indexes into it by position.
     */
    private List<CarApply> carApplyHistoryList;
    /**
     * Used to resolve the status colors and to start the detail activity from a row tap.
     */
    private Context context;
    /**
     * May stay null. The label's tap handler reads this field at click time, so a listener set
     * after rows are bound still receives taps.
     */
    private OnZuoFeiClickListener onZuoFeiClickListener;

    public AssignCarAdapter(Context context, List<CarApply> carApplyHistoryList) {
        this.carApplyHistoryList = carApplyHistoryList;
        this.context = context;
    }

    @Override
    public AssignCarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_apply, parent, false);
        return new AssignCarAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AssignCarAdapter.ViewHolder holder, int position) {
        // Reset first because holders are recycled. Without it, a row reused from a record that
        // offered the void action would keep showing the label.
        holder.tv_zuofei.setVisibility(View.GONE);
        // Final so the click listeners created below capture this record rather than looking up a
        // position later.
        final CarApply carApply = carApplyHistoryList.get(position);
        holder.apply_staff_name_tv.setText("申请人:" + carApply.getStaffName());
        holder.staff_unit_tv.setText("所属单位:" + carApply.getStaffSecondStructName());
        // A null or empty button list leaves the label hidden. Blank entries are skipped, and only
        // the exact string "zuofei_carApply" reveals the label.
        ArrayList<String> operatorButtons = carApply.getOperatorButtons();
        if (operatorButtons != null && carApply.getOperatorButtons().size() > 0) {
            for (String s : carApply.getOperatorButtons()) {
                if (!TextUtils.isEmpty(s)) {
                    if ("zuofei_carApply".equals(s)) {
                        holder.tv_zuofei.setVisibility(View.VISIBLE);
                        // The new listener replaces any one left on the recycled view, so the id
                        // sent on a tap belongs to the record bound here.
                        holder.tv_zuofei.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onZuoFeiClickListener!=null){
                                    onZuoFeiClickListener.clicked(carApply.getId());
                                }
                            }
                        });
                    }
                }
            }
        }
        // The count is appended as is, so a count of 3 produces 用车人数:3人.
        holder.detail_tv.setText("用车人数:" + carApply.getUsersNum() + "人");
        // The title joins the fixed prefix, the staff name and the creation time with hyphens,
        // using the pattern yyyy-MM-dd HH:mm for the time.
        holder.title_tv.setText("用车申请-" + carApply.getStaffName() + "-" + DateUtils.formatDate(carApply.getCreatedTime(), "yyyy-MM-dd HH:mm"));
        // Each of these two labels holds a place and a time on separate lines, split by the
        // embedded newline.
        holder.departurePlace_tv.setText("出发地:" + carApply.getDeparturePlace() + "\n开始时间：" + DateUtils.formatDate(carApply.getCarStartTime(), "yyyy-MM-dd HH:mm"));
        holder.goalPlace_tv.setText("目的地:" + carApply.getGoalPlace() + "\n结束时间：" + DateUtils.formatDate(carApply.getCarEndTime(), "yyyy-MM-dd HH:mm"));
        holder.apply_id_tv.setText("申请单ID:" + carApply.getId());
        // An empty or missing description clears the status text a recycled row showed.
        if (
                !TextUtils.isEmpty(carApply.getStatusDesc())
                ) {
            holder.status_tv.setText(carApply.getStatusDesc());
        } else {
            holder.status_tv.setText("");
        }
        // 待审批 and any description not listed, or none, get accentBlue. 审批通过 gets accentGreen, and
        // 审批退回 gets color_99.
        switch (String.valueOf(carApply.getStatusDesc())) {
            case "待审批":
                holder.status_tv.setTextColor(context.getResources().getColor(R.color.accentBlue));
                break;
            case "审批通过":
                holder.status_tv.setTextColor(context.getResources().getColor(R.color.accentGreen));
                break;
            case "审批退回":
                holder.status_tv.setTextColor(context.getResources().getColor(R.color.color_99));
                break;
            default:
                holder.status_tv.setTextColor(context.getResources().getColor(R.color.accentBlue));

        }

        // Replaced on every bind for the same recycling reason as the void label.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CarApplyDetailActivity.class);
                intent.putExtra("id",carApply.getId());
                // Type 1 is also what CarAssignAdapter sends. CarApplyListAdapter sends type 0
                // together with the status.
                intent.putExtra("type",1);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the held list each time, so the count follows caller changes once the adapter has
        // been notified.
        return carApplyHistoryList.size();
    }

    public void setOnItemClickListener(AssignCarAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public AssignCarAdapter.OnZuoFeiClickListener getOnZuoFeiClickListener() {
        return onZuoFeiClickListener;
    }

    /**
     * Passing null makes taps on the void label do nothing, while the label itself still shows for
     * records that offer the action.
     */
    public void setOnZuoFeiClickListener(AssignCarAdapter.OnZuoFeiClickListener onZuoFeiClickListener) {
        this.onZuoFeiClickListener = onZuoFeiClickListener;
    }

    public interface OnItemClickListener {
        void clicked(FunctionItem item);
    }

    /**
     * Receives the record id at the moment of the tap.
     */
    public interface OnZuoFeiClickListener {
        void clicked(Long id);
    }

    /**
     * Looks up each row view once when the holder is created, so binds avoid repeating
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_tv;
        TextView status_tv;
        TextView apply_id_tv;
        TextView staff_unit_tv;
        TextView apply_staff_name_tv;
        TextView departurePlace_tv;
        TextView goalPlace_tv;
        TextView detail_tv;
        /**
         * The void action label, hidden unless the bound record offers it.
         */
        TextView tv_zuofei;
        ViewGroup container;

        public ViewHolder(View itemView) {
            super(itemView);
            apply_staff_name_tv = (TextView) itemView.findViewById(R.id.apply_staff_name_tv);
            staff_unit_tv = (TextView) itemView.findViewById(R.id.staff_unit_tv);
            detail_tv = (TextView) itemView.findViewById(R.id.detail_tv);
            departurePlace_tv = (TextView) itemView.findViewById(R.id.departurePlace_tv);
            goalPlace_tv = (TextView) itemView.findViewById(R.id.goalPlace_tv);

            container = (ViewGroup) itemView.findViewById(R.id.container);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            status_tv = (TextView) itemView.findViewById(R.id.status_tv);
            apply_id_tv = (TextView) itemView.findViewById(R.id.apply_id_tv);
            tv_zuofei = (TextView) itemView.findViewById(R.id.tv_zuofei);
        }
    }
}
