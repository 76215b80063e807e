/*
 * Feeds a list view of industries, showing each name and reflecting the item's isSelect flag only
 * through the text view's selected state. Rows are reused through a holder kept in the view tag.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.Industry;

import java.util.List;

public class IndustryAdapter extends ArrayAdapter<Industry> {

    public IndustryAdapter(Context context, List<Industry> industries) {
        // Resource id 0 is passed because getView inflates the row layout itself.
        super(context, 0, industries);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        IndustryViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_industry, parent, false);
            viewHolder = new IndustryViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IndustryViewHolder) convertView.getTag();
        }

        Industry industry = getItem(position);
        viewHolder.name.setText(industry.IndustryName);
        // Set on every bind, so a recycled row never keeps the selected state of the item it
        // showed before.
        viewHolder.name.setSelected(industry.isSelect);

        return convertView;
    }

    class IndustryViewHolder {
        public TextView name;

        public IndustryViewHolder(View view) {
            name = view.findViewById(R.id.tv_industry_name);
        }
    }
}
