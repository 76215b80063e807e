/*
 * BaseBean response whose Content holds one page of ProductBean entries with index, size and total
 * count.
 */
package com.zalnovan.oa.bean;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class ProductDataBean extends BaseBean{
	public ProductDataContent Content;
	/**
	 * A non-static inner class, so each instance is tied to an enclosing ProductDataBean.
	 */
	public class ProductDataContent{
		public int PageIndex;
		public int PageSize;
		public int TotalCount;
		public ArrayList<ProductBean> PrdList;
	}
}
