/*
 * Caches a list item's child views in a SparseArray kept as the item's tag, so repeated lookups by
 * id skip findViewById.
 */
package com.zalnovan.oa.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view,int id){
		// The item's tag must be empty or this cache; any other tag object fails the cast.
		SparseArray<View> viewholder= (SparseArray<View>) view.getTag();
		if(viewholder==null){
			viewholder=new SparseArray<>();
			view.setTag(viewholder);
		}
		View childview= viewholder.get(id);
		if(childview==null)
		{
			childview=view.findViewById(id);
			viewholder.put(id,childview);
		}
		return (T) childview;
	}
}
