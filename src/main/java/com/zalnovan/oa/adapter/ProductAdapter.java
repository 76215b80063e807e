/*
 * Shows loan products as list rows: a logo, a combined name, a shop label, and rebate,
 * monthly-rate and loan-day figures with the number part coloured. onBindViewHolder also changes
 * the row layout depending on whether the product is a market product. A tap is passed to an
 * optional external OnItemClickListener, which can be set at any time, because the field is read
 * only when a click happens.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.ProductBean;
import com.zalnovan.oa.utils.Utils;

import java.util.List;

/**
 * 产品适配器
 */

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    /**
     * The caller's list, kept by reference and read on every bind and count.
     */
    private List<ProductBean> mProductBeans;
    private Context mContext;

    public ProductAdapter(Context context, List<ProductBean> productBean) {
        this.mProductBeans = productBean;
        this.mContext = context;
    }

    /**
     * The comments on each field give the meaning of that row element.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        View viewLine;  // 分割线
        ImageView logo; //logo
        TextView name;  //产品名称
        TextView rebateRate; //返佣率
        TextView monthRate; //月费率
        TextView loanDays; //放款天数
        View labelShop; //商品标签
        TextView labelLoan; //放款标签

        public ProductViewHolder(View view) {
            super(view);
            viewLine = view.findViewById(R.id.horizontal_line);
            logo = (ImageView) view.findViewById(R.id.product_logo);
            name = (TextView) view.findViewById(R.id.product_name);
            rebateRate = (TextView) view.findViewById(R.id.product_rebate_rate);
            monthRate = (TextView) view.findViewById(R.id.product_month_rate);
            loanDays = (TextView) view.findViewById(R.id.product_loan_days);
            labelShop = view.findViewById(R.id.product_label_shop);
            labelLoan = (TextView) view.findViewById(R.id.product_label_loan);
        }

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {

        final ProductBean bean = mProductBeans.get(position);
        // The first row has no divider above it. Visibility is set in both cases because a
        // recycled holder may have been bound at position 0 before.
        holder.viewLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Glide shows ic_placeholder until the OrgLogo image has loaded, or if it cannot be
        // loaded.
        Glide.with(mContext)
                .load(bean.OrgLogo)
                .placeholder(R.drawable.ic_placeholder)
                .into(holder.logo);
        // Shows the short organisation name and the product name joined by a hyphen, for example
        // "A" and "B" give "A-B".
        holder.name.setText(bean.ShortOrgName + "-" + bean.PrdName);

        // 是否为商城产品
        holder.labelShop.setVisibility(bean.IsMarketProduct ? View.VISIBLE : View.GONE);

        // 放款标签
        holder.labelLoan.setText(bean.PrtTypeName);

        // 判断是否为商城产品
        holder.rebateRate.setVisibility(bean.IsMarketProduct ? View.VISIBLE : View.GONE);
        // Market products show three figures: the rebate on the left, the monthly rate in the
        // centre and the loan days on the right. Other products hide the rebate, put the monthly
        // rate at the default position and centre the loan days. Both branches replace both views'
        // params, so rules left over from a recycled row never carry over.
        if (bean.IsMarketProduct) {

            RelativeLayout.LayoutParams monthRateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            monthRateParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            holder.monthRate.setLayoutParams(monthRateParams);

            RelativeLayout.LayoutParams loanDaysParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            loanDaysParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            holder.loanDays.setLayoutParams(loanDaysParams);
        } else {

            // New params with no rules place the view at the top-left of its RelativeLayout
            // parent.
            RelativeLayout.LayoutParams monthRateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.monthRate.setLayoutParams(monthRateParams);

            RelativeLayout.LayoutParams loanDaysParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            loanDaysParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            holder.loanDays.setLayoutParams(loanDaysParams);
        }

        // 返佣率
        String rebate = Utils.subZeroAndDot(bean.Rebate);
        // The suffix here is five characters ("%", a space and three characters), so length-3
        // colours the number plus "% ". For example, if subZeroAndDot returns "1.5", the text has
        // 8 characters and characters 0 to 5, "1.5% ", are orange.
        SpannableStringBuilder spannedRebate = new SpannableStringBuilder(rebate + "% 返佣率");
        spannedRebate.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6400")), 0, spannedRebate.length()-3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.rebateRate.setText(spannedRebate);   // 返佣率

        // 月费率
        String monthRate = Utils.subZeroAndDot(bean.MonthlyRateLeast);
        // Same pattern as the rebate: the suffix is five characters, so the number, "%" and the
        // space are coloured.
        SpannableStringBuilder spannedMonthRate = new SpannableStringBuilder(monthRate + "% 月费率");
        spannedMonthRate.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6400")), 0, spannedMonthRate.length()-3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.monthRate.setText(spannedMonthRate);  // 月费率

        // 放款天数
        String prtPass = Utils.subZeroAndDot(bean.PrtPassLeast);
        // This suffix is only four characters, so length-3 colours the number and the day
        // character but not the space. For example, "3" gives a 5-character text, and characters 0
        // to 2, "3天", are coloured.
        SpannableStringBuilder spannedPrtPass = new SpannableStringBuilder(prtPass + "天 放款");
        spannedPrtPass.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6400")), 0, spannedPrtPass.length()-3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.loanDays.setText(spannedPrtPass);  // 放款天数

        // The whole row is clickable. The null check lets rows be tapped safely before a listener
        // is set, and the callback receives the tapped view and this row's bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.clicked(v, bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mProductBeans.size();
    }

    /**
     * Public and replaceable at any time; click handlers read it when a click happens, not at bind
     * time.
     */
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void clicked(View view, ProductBean productBean);
    }

}
