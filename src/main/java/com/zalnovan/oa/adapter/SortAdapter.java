/*
 * Backs a list of sort choices. Each row shows a SortBean name, and a selected bean also gets the
 * view's selected state and a check icon on the right. Rows are recycled through a holder in the
 * view tag, so both paths set the icon every time.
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
import com.zalnovan.oa.bean.SortBean;

import java.util.List;

public class SortAdapter extends ArrayAdapter<SortBean> {

    private List<SortBean> mSortBeans;
    private Context mContext;

    public SortAdapter(@NonNull Context context, @NonNull List<SortBean> objects) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the base
        // class layout.
        super(context, 0, objects);
        this.mSortBeans = objects;
        mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        SortViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_sort, parent, false);
            viewHolder = new SortViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SortViewHolder) convertView.getTag();
        }

        // getItem reads the same list kept in mSortBeans, which getCount sizes.
        SortBean sortBean = getItem(position);
        viewHolder.type.setText(sortBean.name);
        // Setting the selected state lets state-based styling in the row layout follow isSelected.
        viewHolder.type.setSelected(sortBean.isSelected);
        if (sortBean.isSelected) {
            Drawable rightDrawable = mContext.getResources().getDrawable(R.drawable.ic_selected);
            // setCompoundDrawables uses the drawable's bounds as given, so they are set first,
            // here to its minimum width and height.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            viewHolder.type.setCompoundDrawables(null, null, rightDrawable, null);
        } else
            viewHolder.type.setCompoundDrawables(null, null, null, null);
        return convertView;
    }

    @Override
    public int getCount() {
        return mSortBeans.size();
    }

    private class SortViewHolder {
        public TextView type;

        public SortViewHolder(View v) {
            type = (TextView) v.findViewById(R.id.sort_type);
        }
    }

}
