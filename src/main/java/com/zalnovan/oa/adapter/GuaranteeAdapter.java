/*
 * Feeds a list view of guarantee options, showing each option's name and marking selected ones
 * with the selected state and a check drawable at the right. getView reuses rows through a holder
 * stored in the view tag. The selection is read from each bean on every bind, so changing
 * isSelected and refreshing the adapter updates the marks.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.GuaranteeBean;

import java.util.List;

public class GuaranteeAdapter extends ArrayAdapter<GuaranteeBean> {

    private Context mContext;
    private List<GuaranteeBean> mGuaranteeBeans;

    public GuaranteeAdapter(Context context, List<GuaranteeBean> guaranteeBeans) {
        // Resource id 0 is passed because getView inflates its own layout and never lets
        // ArrayAdapter inflate one.
        super(context, 0, guaranteeBeans);
        mGuaranteeBeans = guaranteeBeans;
        mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        GuaranteeAdapter.GuaranteeViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_guarantee, parent, false);
            viewHolder = new GuaranteeAdapter.GuaranteeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GuaranteeAdapter.GuaranteeViewHolder) convertView.getTag();
        }


        GuaranteeBean beanType = getItem(position);
        viewHolder.type.setText(beanType.name);
        viewHolder.type.setSelected(beanType.isSelected);
        if (beanType.isSelected) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_selected);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or the mark would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.type.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Clears the mark that a recycled row may still carry from a selected item.
            viewHolder.type.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Counts the list kept here, which is the same list handed to super, from which getItem
        // reads.
        return mGuaranteeBeans.size();
    }


    private class GuaranteeViewHolder {
        public TextView type;

        public GuaranteeViewHolder(View view) {
            type = view.findViewById(R.id.guarantee_type);
        }
    }
}
