/*
 * Shows monthly commission records as RecyclerView rows in two layouts, picked by each record's
 * ListType. getItemViewType passes a record's ListType on as the view type; onCreateViewHolder
 * inflates the invite layout for 2 and the default layout for any other value, and
 * onBindViewHolder fills the row through setTossDate or setInviteDate. The adapter keeps the list
 * it is given rather than a copy, so the caller must notify the adapter after changing that list.
 */
package com.zalnovan.oa.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.CommissionMonth;
import com.zalnovan.oa.utils.DateUtils;
import com.zalnovan.oa.utils.Utils;

import java.util.List;

public class CommissionMonthAdapter extends RecyclerView.Adapter {
    /**
     * ListType values from the records are used directly as view types, so these constants must
     * equal the values the records carry.
     */
    private final int TYPE_TOSS = 1;
    private final int TYPE_INVITE = 2;

    private List<CommissionMonth> mCommissions;

    public CommissionMonthAdapter(List<CommissionMonth> mCommissions) {
        this.mCommissions = mCommissions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_INVITE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_commission_invite_month, parent, false);
                return new TypeInviteViewHolder(view);
            case TYPE_TOSS:
            // Any ListType other than 2 falls through to the default layout, so an unknown value
            // still gets a holder.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_commission_month, parent, false);
                return new TypeTossViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_INVITE:
                setInviteDate(position, (TypeInviteViewHolder) holder);
                break;
            case TYPE_TOSS:
                setTossDate(position, (TypeTossViewHolder) holder);
                break;
            // A ListType other than 1 or 2 gets the default layout but nothing is bound to it
            // here, so a recycled holder keeps the text it showed before.
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mCommissions.get(position).ListType;
    }

    @Override
    public int getItemCount() {
        return mCommissions.size();
    }

    /**
     * Holder for the default layout; each field is tied to the view id given in the constructor,
     * whatever the id is called.
     */
    class TypeTossViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView city;
        TextView date;// 日期
        TextView phone;
        TextView amount;
        TextView product;

        TypeTossViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_commission_month_invite_phone);
            city = itemView.findViewById(R.id.tv_commission_month_invite_tip);
            date = itemView.findViewById(R.id.tv_commission_month_invite_date);
            phone = itemView.findViewById(R.id.tv_commission_month_phone);
            amount = itemView.findViewById(R.id.tv_commission_month_amount);
            product = itemView.findViewById(R.id.tv_commission_month_product);
        }
    }

    class TypeInviteViewHolder extends RecyclerView.ViewHolder {
        TextView phone;
        TextView loanDate;// 结算时间
        TextView inviteDate;// 邀请日期
        TextView amount;

        TypeInviteViewHolder(View v) {
            super(v);
            phone = itemView.findViewById(R.id.tv_commission_month_invite_phone);
            loanDate = itemView.findViewById(R.id.tv_commission_month_loan_date);
            inviteDate = itemView.findViewById(R.id.tv_commission_month_invite_date);
            amount = itemView.findViewById(R.id.tv_commission_month_invite_amount);
        }
    }

    /**
     * Fills a default row with name, city, settlement date, a phone and loan line, a product and
     * rate line, and the rebate amount.
     */
    private void setTossDate(int position, TypeTossViewHolder holder) {
        CommissionMonth commissionMonth = mCommissions.get(position);
        holder.name.setText(TextUtils.isEmpty(commissionMonth.Name) ? "" : commissionMonth.Name);
        holder.city.setText(TextUtils.isEmpty(commissionMonth.CityName) ? "" : commissionMonth.CityName);

        // 结算时间
        String settleDate = commissionMonth.isCurrYear ?
                DateUtils.formatDate(commissionMonth.StatusChangeTime, "yyyy/MM/dd") :
                DateUtils.formatDate(commissionMonth.StatusChangeTime, "yyyy/MM/dd");
        holder.date.setText("结算时间: " + settleDate);

        // With a phone the line is the phone, " | ", then the loan text; a negative LoanAmount
        // drops the loan part, and if both are missing the text is empty.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(commissionMonth.PhoneNumber)) {
            sb.append(commissionMonth.PhoneNumber + " | ");
        }
        if (commissionMonth.LoanAmount >= 0) {
            sb.append("放款" + Utils.subZeroAndDot(Double.valueOf(commissionMonth.LoanAmount)) + "万");
        }
        holder.phone.setText(sb);

        // 5.00 5.0 5
        String ratio = commissionMonth.RebateRate + "";
        // The split pattern is a regex, so the dot is escaped: RebateRate 5.0 gives "5.0", which
        // splits to ["5","0"]; the fraction parses to 0, so ratio becomes "5", while 5.5 keeps
        // "5.5".
        String[] strings = TextUtils.split(ratio, "\\.");
        if (strings != null && strings.length > 1) {
            String fraction = strings[1];
            try {
                int fractionValue = Integer.parseInt(fraction);
                if (fractionValue == 0) {
                    ratio = "" + (int) commissionMonth.RebateRate;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String productStr = "放款机构-产品 | 返佣: " + commissionMonth.OrgName + "-" + commissionMonth.ProductName + " | " + ratio + "%";
        holder.product.setText(productStr);

        // If the formatted amount is empty the view is blank; otherwise it gets a leading "+".
        String amount = Utils.subZeroAndDot(commissionMonth.RebateAmount);
        holder.amount.setText(TextUtils.isEmpty(amount) ? "" : ("+" + amount));
    }

    /**
     * Fills an invite row with the phone, the settlement date from StatusChangeTime, the invite
     * date from InvitedTime, and the invited amount.
     */
    private void setInviteDate(int position, TypeInviteViewHolder holder) {
        CommissionMonth commissionMonth = mCommissions.get(position);
        holder.phone.setText(TextUtils.isEmpty(commissionMonth.PhoneNumber) ? "" : commissionMonth.PhoneNumber);

        // 结算时间
        String settleDate = commissionMonth.isCurrYear ?
                DateUtils.formatDate(commissionMonth.StatusChangeTime, "yyyy/MM/dd") :
                DateUtils.formatDate(commissionMonth.StatusChangeTime, "yyyy/MM/dd");
        holder.loanDate.setText("结算时间: " + settleDate);

        String inviteDate = commissionMonth.isCurrYear ?
                DateUtils.formatDate(commissionMonth.InvitedTime, "yyyy/MM/dd") :
                DateUtils.formatDate(commissionMonth.InvitedTime, "yyyy/MM/dd");
        holder.inviteDate.setText("邀请时间: " + inviteDate);

        String amount = Utils.subZeroAndDot(commissionMonth.InvtitedAmount);
        holder.amount.setText(TextUtils.isEmpty(amount) ? "" : ("+" + amount));
    }

}
