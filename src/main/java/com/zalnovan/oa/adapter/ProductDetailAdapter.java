/*
 * Feeds an ExpandableListView with two levels of text. Each group is a name from an ordered list,
 * and its children are the strings stored under that same name in a map. Every count, lookup and
 * bind goes from a position to the name at that index and then into the map, so the list and the
 * map must stay in step. Rows are inflated once and reused through holder objects kept in each
 * view's tag.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalnovan.oa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductDetailAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    private ArrayList<String> names;
    /**
     * Every name in names needs a non-null list here, because the child methods call size() or
     * get() directly on the lookup result.
     */
    private Map<String, List<String>> items;

    public ProductDetailAdapter(Context context, ArrayList<String> names, Map<String, List<String>> items) {
        this.mContext = context;
        this.names = names;
        this.items = items;
    }

    /**
     * Swaps both references without notifying the list, so the rows change only after
     * notifyDataSetChanged() or a fresh bind.
     */
    public void updateData(ArrayList<String> names, Map<String, List<String>> items) {
        this.names = names;
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return names.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: with names ["A","B"] and "B" mapped to ["x","y","z"], groupPosition 1 gives 3.
        return items.get(names.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return names.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(names.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0, which works only because hasStableIds() returns false and the list does
        // not track rows by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A null convertView means there is no row to recycle. The row is inflated with
        // attachToRoot false because the list adds it itself, and the holder goes into the tag for
        // later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_product_detail_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The text is set on every call, so a recycled row never keeps an old group name.
        holder.name.setText(names.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_product_detail_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The child text comes through the same name-to-list lookup as getChild.
        holder.condition.setText(items.get(names.get(groupPosition)).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false leaves child rows display-only, so they take no selection or click.
        return false;
    }

    class GroupViewHolder {
        TextView name;

        public GroupViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.product_detail_group_name);
        }
    }

    class ChildViewHolder {
        TextView condition;

        public ChildViewHolder(View v) {
            condition = (TextView) v.findViewById(R.id.product_detail_condition);
        }
    }
}
