/*
 * Feeds a list of CityInfo entries to an AdapterView through BaseAdapter, showing each city name
 * in a reused row styled by the entry's type. A null list acts as empty: the count is zero and
 * getItem returns null.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.CityInfo;
import com.zalnovan.oa.utils.ViewHolder;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	Context context;
	ArrayList<CityInfo> listData;

	public CityAdapter(Context context, ArrayList<CityInfo> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		if (null == listData) {
			return 0;
		}
		return listData.size();
	}

	@Override
	public CityInfo getItem(int position) {
		if (null == listData) {
			return null;
		}
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityInfo cityInfo = getItem(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_city_list, parent, false);
		}
		TextView nameTv = ViewHolder.get(convertView, R.id.name);
		nameTv.setText(cityInfo.getCityName());

		TextPaint paint = nameTv.getPaint();
		int backgroundColor = context.getResources().getColor(R.color.white_color);

		// Type 0 gets fake bold text on the highlight background, and type 1 gets plain text on
		// white. Any other type gets white but keeps whatever bold state this recycled view's
		// paint last had.
		switch (cityInfo.getType()) {
		case 0:
			paint.setFakeBoldText(true);
			backgroundColor = context.getResources().getColor(
					R.color.white_highlight_color);
			break;
		case 1:
			paint.setFakeBoldText(false);
			break;
		}
		nameTv.setBackgroundColor(backgroundColor);
		return convertView;
	}
}
