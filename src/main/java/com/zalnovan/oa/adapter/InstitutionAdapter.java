/*
 * Feeds a list view of institutions in the same way as the guarantee list. A holder is cached in
 * the view tag, the name is set from each bean, and selected beans are marked by the selected
 * state plus a check drawable on the right.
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
import com.zalnovan.oa.bean.InstitutionBean;

import java.util.List;

public class InstitutionAdapter extends ArrayAdapter<InstitutionBean> {

    private Context mContext;
    private List<InstitutionBean> mInstitutions;

    public InstitutionAdapter(Context context, List<InstitutionBean> institutions) {
        // Resource id 0 is passed because rows are inflated in getView rather than by
        // ArrayAdapter.
        super(context, 0, institutions);
        mInstitutions = institutions;
        mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        InstitutionViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_institution, parent, false);
            viewHolder = new InstitutionViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InstitutionViewHolder) convertView.getTag();
        }


        InstitutionBean beanType = getItem(position);
        viewHolder.type.setText(beanType.name);
        viewHolder.type.setSelected(beanType.isSelected);
        if (beanType.isSelected) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_selected);
            // Bounds must be set before setCompoundDrawables, which uses them as given; here they
            // are the drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.type.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Removes a mark left on a recycled row by a previously selected institution.
            viewHolder.type.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Counts the list kept here; the same list was handed to super, from which getItem reads.
        return mInstitutions.size();
    }


    private class InstitutionViewHolder {
        public TextView type;

        public InstitutionViewHolder(View view) {
            type = view.findViewById(R.id.institution_type);
        }
    }
}
