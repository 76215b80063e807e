/*
 * Lists commissions awaiting settlement as selectable rows, followed by a footer row with
 * withdrawal limits and a button to apply for cash. getItemViewType always makes the last position
 * the footer (type 1) and splits the rest into invite rows (ListType 2, type 2) and order rows
 * (type 0). Tapping a row's select view only passes the record to OnItemSelectListener; the
 * adapter never changes isSelected, so the highlight shows whatever state the record has when the
 * row is next bound. The footer button runs checkApplyCash, which adds up the selected records,
 * posts a withdrawal request through HttpHelper and reacts to the response code. mContext and
 * errorMessage are set while views are created and bound, and checkApplyCash and its callbacks
 * read them later.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.CommissionMonth;
import com.zalnovan.oa.bean.http.ApplyCashCheckData;
import com.zalnovan.oa.http.HttpHelper;
import com.zalnovan.oa.http.HttpJsonCallback;
import com.zalnovan.oa.ui.IdentifyActivity;
import com.zalnovan.oa.utils.DateUtils;
import com.zalnovan.oa.utils.ToastUtils;
import com.zalnovan.oa.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionPendingSettlementAdapter extends RecyclerView.Adapter<CommissionPendingSettlementAdapter.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder exists;
     * binding and checkApplyCash depend on that having happened.
     */
    private Context mContext;
    private List<CommissionMonth> mCommissions;
    /**
     * Running withdrawal total, reset to zero at the start of each checkApplyCash call.
     */
    BigDecimal amount;
    /**
     * Built when the footer is bound, from the same limit strings it shows, and displayed in the
     * dialog for response code 9000.
     */
    private String errorMessage;
    public OnItemSelectListener mOnItemSelectListener;

    public CommissionPendingSettlementAdapter(List<CommissionMonth> mCommissions) {
        this.mCommissions = mCommissions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // The view type is also passed to ViewHolder so it looks up only the ids that exist in the
        // layout it was given.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_commission_pending_settlement, parent, false);
            holder = new CommissionPendingSettlementAdapter.ViewHolder(view, 0);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_commission_pending_invite, parent, false);
            holder = new CommissionPendingSettlementAdapter.ViewHolder(view, 2);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_commission_pending_settlement, parent, false);
            holder = new CommissionPendingSettlementAdapter.ViewHolder(view, 1);
        }
        mContext = parent.getContext();
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The last index is always the footer, whatever its record holds, so a one-item list shows
        // only the footer, and that record supplies the withdrawal limits.
        if (position == mCommissions.size() - 1) {
            return 1;
        }

        if (mCommissions.get(position).ListType == 2) {
            return 2;
        } else {
            return 0;
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        // The footer branch also reads this record, taking its withdrawal limits from the last
        // item.
        final CommissionMonth commission = mCommissions.get(position);
        if (viewType == 0) {
            // 选择
            holder.viewSelect.setSelected(commission.isSelected);
            // position is captured as final, so the click passes on whatever record sits at that
            // index when the tap happens.
            holder.viewSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.selected(mCommissions.get(position));
                    }
                }
            });

            holder.name.setText(TextUtils.isEmpty(commission.Name) ? "" : commission.Name);
            holder.city.setText(TextUtils.isEmpty(commission.CityName) ? "" : commission.CityName);

            // 放款时间
            String loanDate = commission.isCurrYear ?
                    DateUtils.formatDate(commission.StatusChangeTime, "yyyy/MM/dd") :
                    DateUtils.formatDate(commission.StatusChangeTime, "yyyy/MM/dd");
            holder.date.setText("放款时间: " + loanDate);

            // With a phone the line is the phone, " | ", then the loan text; a negative LoanAmount
            // leaves out the loan part.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(commission.PhoneNumber)) {
                sb.append(commission.PhoneNumber + " | ");
            }
            if (commission.LoanAmount >= 0) {
                sb.append("放款" + Utils.subZeroAndDot(Double.valueOf(commission.LoanAmount)) + "万");
            }
            holder.phone.setText(sb);

            // Here the rate is formatted through Utils.subZeroAndDot, not by splitting the string
            // by hand.
            String ratio = Utils.subZeroAndDot(commission.RebateRate);
            String productStr = "放款机构-产品 | 返佣: " + commission.OrgName + "-" + commission.ProductName + " | " + ratio + "%";
            holder.product.setText(productStr);

            String amount = Utils.subZeroAndDot(commission.RebateAmount);
            holder.amount.setText(TextUtils.isEmpty(amount) ? "" : ("+" + amount));
        } else if (viewType == 2) {
            // 选择
            holder.viewSelect.setSelected(commission.isSelected);
            holder.viewSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.selected(mCommissions.get(position));
                    }
                }
            });

            holder.phone.setText(TextUtils.isEmpty(commission.PhoneNumber) ? "" : commission.PhoneNumber);

            // 结算时间
            String settleDate = commission.isCurrYear ?
                    DateUtils.formatDate(commission.UpdateTime, "yyyy/MM/dd") :
                    DateUtils.formatDate(commission.UpdateTime, "yyyy/MM/dd");
            holder.loanDate.setText("结算时间: " + settleDate);

            String inviteDate = commission.isCurrYear ?
                    DateUtils.formatDate(commission.CreateTime, "yyyy/MM/dd") :
                    DateUtils.formatDate(commission.CreateTime, "yyyy/MM/dd");
            holder.inviteDate.setText("邀请时间: " + inviteDate);

            String amount = Utils.subZeroAndDot(commission.Amount);
            holder.amount.setText(TextUtils.isEmpty(amount) ? "" : ("+" + amount));
        } else {
            holder.applyCash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkApplyCash();
                }
            });

            // Each limit is formatted into its string resource; these same strings are later
            // joined into errorMessage.
            String minStr = mContext.getString(R.string.apply_cash_min_amount, commission.WithdrawalsMin);
            holder.minAmount.setText(minStr);
            String maxStr = mContext.getString(R.string.apply_cash_max_amount, commission.WithdrawalsMax);
            holder.maxAmount.setText(maxStr);
            String intervalStr = mContext.getString(R.string.apply_cash_interval, commission.Withdrawalsinterval);
            holder.interval.setText(intervalStr);

            // The result reads "1、" plus the interval text, a newline, "2、" plus the minimum text,
            // a newline, then "3、" plus the maximum text.
            errorMessage = "1、" + intervalStr + "\n2、" + minStr + "\n3、" + maxStr;
        }

    }

    @Override
    public int getItemCount() {
        return mCommissions.size();
    }


    /**
     * One holder class serves all three layouts; only the fields for its type are looked up and
     * the rest stay null, so binding must touch only the fields of the matching view type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView city;
        TextView date;// 日期
        TextView phone;
        TextView amount;
        TextView product;
        View viewSelect;// 选择

        TextView loanDate;// 结算时间
        TextView inviteDate;//邀请时间
        Button applyCash;// 申请提现
        TextView minAmount;// 最低金额
        TextView maxAmount;// 最高金额
        TextView interval;
        TextView accountTime;

        ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 0) {
                name = itemView.findViewById(R.id.tv_commission_pending_settlement_name);
                city = itemView.findViewById(R.id.tv_commission_pending_settlement_city);
                date = itemView.findViewById(R.id.tv_commission_pending_settlement_date);
                phone = itemView.findViewById(R.id.tv_commission_pending_settlement_phone);
                amount = itemView.findViewById(R.id.tv_commission_pending_settlement_amount);
                product = itemView.findViewById(R.id.tv_commission_pending_settlement_product);
                viewSelect = itemView.findViewById(R.id.iv_commission_pending_settlement_select);
            } else if (type == 2) {
                viewSelect = itemView.findViewById(R.id.iv_commission_pending_settlement_select);
                phone = itemView.findViewById(R.id.tv_commission_pending_invite_phone);
                loanDate = itemView.findViewById(R.id.tv_commission_pending_loan_date);
                inviteDate = itemView.findViewById(R.id.tv_commission_pending_invite_date);
                amount = itemView.findViewById(R.id.tv_commission_pending_invite_amount);
            } else {
                applyCash = itemView.findViewById(R.id.btn_commission_pending_settlement_apply_cash);
                minAmount = itemView.findViewById(R.id.tv_commission_pending_settlement_min_amount);
                maxAmount = itemView.findViewById(R.id.tv_commission_pending_settlement_max_amount);
                interval = itemView.findViewById(R.id.tv_commission_pending_settlement_interval);
                accountTime = itemView.findViewById(R.id.tv_commission_pending_settlement_account_time);
            }
        }

    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    /**
     * Called with the tapped record from type 0 and type 2 rows; the record's isSelected is what
     * checkApplyCash later adds up.
     */
    public interface OnItemSelectListener {
        void selected(CommissionMonth commissionMonth);
    }

    /**
     * Adds up the selected records, sends them as one withdrawal request, and handles failure
     * codes with dialogs or toasts.
     */
    private void checkApplyCash() {
        JSONArray array = new JSONArray();
        amount = BigDecimal.ZERO;
        // Invite records add Amount and SubOrderId, other records add RebateAmount and OrderId;
        // for example, a selected order with rebate 100.5 plus an invite with Amount 20 gives
        // 120.5 and two ids.
        for (CommissionMonth commission : mCommissions) {
            if (commission.isSelected) {
                if (commission.ListType == 2) {
                    amount = amount.add(BigDecimal.valueOf(commission.Amount));
                    array.put(commission.SubOrderId);
                } else {
                    amount = amount.add(BigDecimal.valueOf(commission.RebateAmount));
                    array.put(commission.OrderId);
                }
            }
        }

        // With nothing selected, a toast appears and neither the loading dialog nor the request
        // starts.
        if (array.length() == 0) {
            ToastUtils.showToast(mContext, "请选择提现订单");
            return;
        }

        Utils.showLoadingDialog(mContext);

        // The body carries the user id, the BigDecimal total and the JSONArray of selected ids.
        Map<String, Object> map = new HashMap<>();
        map.put("UserId", Utils.getUserId());
        map.put("Withdrawals", amount);//提现金额
        map.put("OrderIds", array);//提现订单

        HttpHelper.post(com.zalnovan.oa.URL.server("http://203.0.113.10/Api/Account/ApplyWithdrawal"), map, "tag", new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The spinner is dismissed before any parsing, so every return path below leaves
                // it closed.
                Utils.dismissLoadingDialog(mContext);

                ApplyCashCheckData data = new Gson().fromJson(response.toString(), ApplyCashCheckData.class);
                if (data == null) return;

                // Ret -1 marks failure: code 9000 shows the limit rules, 10004 asks for identity
                // verification, and any other code toasts the server message if there is one.
                if (data.getHead() != null && data.getHead().getRet() == -1) {
                    int code = data.getHead().getCode();
                    switch (code) {
                        case 9000:
                            showErrorMessage("您的申请不符合提现要求哦", errorMessage);
                            break;
                        case 10004:
                            Utils.showMessageDialog(mContext, "认证之后才可以申请提现哦", "稍后再说", "立即认证", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, new View.OnClickListener() {
                                // The second button opens IdentifyActivity from the stored
                                // mContext.
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, IdentifyActivity.class);
                                    mContext.startActivity(intent);
                                }
                            });
                            break;
                        default:
                            if (!TextUtils.isEmpty(data.getHead().getMsg())) {
                                ToastUtils.showToast(mContext, data.getHead().getMsg());
                            }
                            break;

                    }
                    return;
                }

                // With no Content, the head message is toasted if present.
                if (data.Content == null) {
                    if (data.getHead() != null && !TextUtils.isEmpty(data.getHead().getMsg())) {
                        ToastUtils.showToast(mContext, data.getHead().getMsg());
                    }
                    return;
                }
            }

            @Override
            public void onError(int code, String error) {
                // On a transport or server error the spinner closes and the error text is toasted.
                Utils.dismissLoadingDialog(mContext);
                ToastUtils.showToast(mContext, error);
            }
        });
    }

    /**
     * Builds a titled message dialog that does not close on outside touches; its confirm button
     * dismisses it.
     */
    private void showErrorMessage(String title, String message) {
        final AppCompatDialog dlg = new AppCompatDialog(mContext, R.style.DialogTheme_NoTitle);
        dlg.setContentView(R.layout.dialog_message_apply_cash);
        dlg.setCanceledOnTouchOutside(false);
        TextView tvTitle = dlg.findViewById(R.id.tv_message_apply_cash_title);
        tvTitle.setText(title);
        TextView tvMsg = dlg.findViewById(R.id.tv_message_apply_cash_content);
        tvMsg.setText(message);
        View viewCommit = dlg.findViewById(R.id.btn_message_apply_cash_confirm);
        viewCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }
}
