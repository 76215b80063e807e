/*
 * Shows monthly commission totals in a RecyclerView, one Commission per row, and passes a tapped
 * entry to a registered listener. Each bind writes the year and month caption and formats the
 * amount through Utils.subZeroAndDot. It colours that number with #fa5a5a and then adds a currency
 * suffix in the default colour.
 */
package com.zalnovan.oa.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.Commission;
import com.zalnovan.oa.utils.Utils;

import java.util.List;

public class CommissionAdapter extends RecyclerView.Adapter<CommissionAdapter.ViewHolder> {

    private List<Commission> mCommissions;

    public CommissionAdapter(List<Commission> mCommissions) {
        this.mCommissions = mCommissions;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_commission, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Commission commission = mCommissions.get(position);
        holder.month.setText(commission.Year + "年" + commission.Month + "月总佣金");
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler looks the item up again by the position captured at bind time, and
                // it does nothing when no listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.clicked(mCommissions.get(position));
                }
            }
        });
        String amountStr = Utils.subZeroAndDot(commission.Amount);
        SpannableStringBuilder ssb  = new SpannableStringBuilder(amountStr);
        // The span covers only the number. SPAN_INCLUSIVE_EXCLUSIVE does not stretch over text
        // appended at its end, so the "元" added next keeps the view's default colour.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fa5a5a")), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append("元");
        holder.amount.setText(ssb);
    }

    @Override
    public int getItemCount() {
        return mCommissions.size();
    }

    public interface OnItemClickListener {
        void clicked(Commission item);
    }

    /**
     * Optional and public, and null means taps are ignored.
     */
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Looks up the caption, the amount and the clickable layout once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView month;
        TextView amount;
        View layout;

        public ViewHolder(View view) {
            super(view);
            month = (TextView) view.findViewById(R.id.tv_commission_month);
            amount = (TextView) view.findViewById(R.id.tv_commission_amount);
            layout = view.findViewById(R.id.layout_item_commission);
        }
    }

}
