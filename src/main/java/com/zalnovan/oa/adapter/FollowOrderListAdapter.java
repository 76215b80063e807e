/*
 * Binds a RecyclerView list of orders headed by one count row: position 0 is always the header,
 * and each later position shows the order one index earlier. The caller passes a status code, the
 * order list and a count, either to the constructor or later to setDatas, which swaps all three
 * and redraws everything. getItemViewType and onCreateViewHolder pick the header or row layout,
 * and the ViewHolder looks up only that layout's views, so onBindViewHolder must branch on the
 * holder's type. Row text and visibility come from StringUtils helpers keyed on each order's
 * status type and status, and the call icon opens a confirm dialog that dials the number.
 */
package com.zalnovan.oa.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.Order;
import com.zalnovan.oa.ui.dialog.CusDialog;
import com.zalnovan.oa.utils.StringUtils;

import java.util.List;

public class FollowOrderListAdapter extends RecyclerView.Adapter<FollowOrderListAdapter.ViewHolder>{

    /**
     * View type codes returned by getItemViewType and stored in each ViewHolder; the header uses 0
     * and every order row uses 1.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    private Context mContext;
    private List<Order> mOrder;
    /**
     * List status code from the caller; 1 and 5 pick the header wording, and 1 also hides every
     * row's product section.
     */
    private int mStatus;
    /**
     * Number shown in the header; zero or less hides the header text.
     */
    private int mCount;

    public FollowOrderListAdapter(Context context,int status,List<Order> order,int count) {
        mOrder = order;
        mCount = count;
        mContext = context;
        mStatus = status;
    }


    /**
     * Replaces status, orders and count together and refreshes every position, since the header
     * and all rows depend on the status.
     */
    public void setDatas(int status,List<Order> order,int count){
        mStatus = status;
        mOrder = order;
        mCount = count;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_follow_order_list_header, parent, false);
            return new ViewHolder(view, TYPE_HEADER);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_follow_order_list_normal, parent, false);
            return new ViewHolder(view, TYPE_NORMAL);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
       if(holder.type == TYPE_NORMAL){
           // Row positions are shifted by one for the header: with three orders, positions 1 to 3
           // read orders 0 to 2.
           Order order = mOrder.get(position - 1);
           //标题内容
           holder.name.setText(order.getName());
           holder.labelFollow.setVisibility(order.getFollowType() == 1 ? View.VISIBLE : View.GONE);
           // Status type 1 reads the status name from the customer map, and any other type reads
           // it from the order map.
           holder.status.setText(order.getStatusType() == 1 ? Order.customerStatusMap.get(order.getStatus()) : Order.orderStatusMap.get(order.getStatus()) );
           //金额部分
           holder.interestLabel.setText(StringUtils.getAmountLabel(order.getStatusType(),order.getStatus()));
           holder.amount.setText( StringUtils.getAmount(order.getDemandAmount(),order.getOrderAmount(),order.getLoanAmount(),order.getStatusType(),order.getStatus()));
           //个人信息部分
           holder.city.setText(order.getCityName());
           holder.phone.setText(order.getPhoneNumber());
           holder.productName.setText(StringUtils.getOrgAndProName(order.getOrgName(),order.getProductName()));
           //返点和时间部分
           holder.percentageLabel.setText(StringUtils.getPercentageLabel(order.getStatusType(),order.getStatus()));
           holder.percentage.setText(StringUtils.getRebateRateStr(order.getRebateRate()));
           holder.timeLabel.setText(StringUtils.getTimeLabel(order.getStatusType(),order.getStatus()));
           holder.time.setText(order.getStatusChangeTime());

           // The helper returns a View visibility constant computed from the phone number and
           // status, so it is compared directly against VISIBLE and GONE.
           int showCallIcon = StringUtils.showCallIcon(order.getPhoneNumber(),order.getStatusType(),order.getStatus());
           switch (showCallIcon){
               case View.VISIBLE:
                   holder.callIcon.setVisibility(View.VISIBLE);
                   break;
               case View.GONE:
                   holder.callIcon.setVisibility(View.GONE);
                   break;
           }
           // The number is kept on the icon's tag, so the click listener reads the number of
           // whichever order is bound when the click happens.
           holder.callIcon.setTag(order.getPhoneNumber());
           setCall(holder.callIcon);
           //备注
           int showComment = StringUtils.showComment(order.getStatusType(),order.getStatus());
           switch (showComment){
               case View.VISIBLE:
                   holder.commentLayout.setVisibility(View.VISIBLE);
                   break;
               case View.GONE:
                   holder.commentLayout.setVisibility(View.GONE);
                   break;
           }
           //产品与科目
           int showInfo = StringUtils.showProductInfo(order.getStatusType(),order.getStatus());
           // The product section shows only when the helper returns VISIBLE; any other value hides
           // it.
           if(showInfo == View.VISIBLE){
               holder.infoView.setVisibility(View.VISIBLE);
           }else {
               holder.infoView.setVisibility(View.GONE);
           }

           // Status 1 overrides the helper and always hides the product section, so this check has
           // to run after it.
           if(mStatus == 1){
               holder.infoView.setVisibility(View.GONE);
           }

       }else {
           // The header shows only when the count is positive, and is hidden again when a later
           // count is not. Status 1 shows the submitted count and status 5 the closed count; other
           // statuses set no text.
           if(mCount > 0){
               holder.orderCountTv.setVisibility(View.VISIBLE);

               if(mStatus == 1){
                   holder.orderCountTv.setText("当前已提交人数：" + mCount + "人");
               }else if(mStatus == 5){
                   holder.orderCountTv.setText("当前已闭单数：" + mCount + "个");
               }

           }else {
               holder.orderCountTv.setVisibility(View.GONE);
           }
       }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header; a null list still yields the header alone, so the count
        // can show before any orders arrive.
        return mOrder != null ? mOrder.size() + 1 : 1;
    }

    /**
     * Holds the views of one layout; in a header holder every row field stays null and only
     * orderCountTv is set, and the reverse holds for a row holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private int type;
        private TextView name;
        private View labelFollow;
        private TextView status;
        private TextView interestLabel;
        private TextView amount;
        private TextView city;
        private TextView phone;
        private TextView productName;
        private TextView percentageLabel;
        private TextView percentage;
        private TextView timeLabel;
        private TextView time;
        private ImageView callIcon;
        private TextView orderCountTv;
        private View commentLayout;
        private View infoView;
        
        public ViewHolder(View view,int type) {
            super(view);
            this.type = type;
            if(type == TYPE_NORMAL){
                name = (TextView) view.findViewById(R.id.name);
                labelFollow = view.findViewById(R.id.label_follow);
                status = (TextView) view.findViewById(R.id.status);

                city = (TextView) view.findViewById(R.id.city);
                phone = (TextView) view.findViewById(R.id.phone);
                interestLabel = (TextView) view.findViewById(R.id.interest_label);
                amount = (TextView) view.findViewById(R.id.amount);
                productName = (TextView) view.findViewById(R.id.product_name);

                percentageLabel = (TextView) view.findViewById(R.id.percentage_label);
                percentage = (TextView) view.findViewById(R.id.percentage);
                timeLabel = (TextView) view.findViewById(R.id.time_label);
                time = (TextView) view.findViewById(R.id.time);
                callIcon = (ImageView) view.findViewById(R.id.call_icon);
                commentLayout = view.findViewById(R.id.comment_layout);
                infoView = view.findViewById(R.id.product_info_layout);
            }else {
                orderCountTv = (TextView) view.findViewById(R.id.order_count);
            }
        }
    }

    /**
     * Attached on every bind, replacing the earlier listener on a recycled icon.
     */
    private void  setCall(View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String number = (String) v.getTag();
                final CusDialog cus = new CusDialog(v.getContext());
                cus.setYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL dials at once rather than opening the dialer, which is why
                        // the CALL_PHONE permission is checked below.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)); // 直接拨打该电话号码
                        // Without the permission the call is skipped with a toast and the dialog
                        // is left open; only a successful start dismisses it.
                        if (ActivityCompat.checkSelfPermission(v.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(v.getContext(),"没有通话权限", Toast.LENGTH_LONG).show();
                            return;
                        }
                        v.getContext().startActivity(intent);
                        cus.getDialog().dismiss();
                    }
                });
                // Shows the confirm dialog with the number and the call and cancel button strings;
                // the call happens only from the yes listener above.
                cus.showConfimDialog(number, v.getContext().getString(R.string.button_call), v.getContext().getString(R.string.button_cancel));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, matching the one extra item counted in getItemCount.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }
}
