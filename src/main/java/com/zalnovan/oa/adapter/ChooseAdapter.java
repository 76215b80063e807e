/*
 * Base adapter for single-choice dialogs. A subclass supplies only each item's text through
 * getName; this class inflates item_choose_row, fills its TextView and marks the row whose
 * position equals the chosen index. showChooseStatusIcon moves that index and redraws the list.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnovan.oa.R;

import java.util.List;

/**
 * List of a choose dialog; the chosen row gets the check mark at its end.
 */
public abstract class ChooseAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list;
    /**
     * The checked row's position; any value outside 0 to count-1, such as -1, checks no row.
     */
    private int chosen;

    public ChooseAdapter(Context context, List<T> list, int chosen) {
        this.context = context;
        this.list = list;
        this.chosen = chosen;
    }

    /** The row's text. */
    protected abstract String getName(T item);

    /**
     * Moves the check mark to the row at position; -1 clears it.
     */
    public void showChooseStatusIcon(int position) {
        chosen = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the dialog shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_row, parent, false);
        }
        TextView name_tv = (TextView) convertView.findViewById(R.id.choose_name_tv);
        name_tv.setText(getName(getItem(position)));
        // The selected state and the end drawable are set on every call, because a recycled
        // convertView still carries the marks of the row it showed before.
        name_tv.setSelected(position == chosen);
        name_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, position == chosen ? R.drawable.ic_selected : 0, 0);
        return convertView;
    }
}
