/*
 * Holds a Content object with an integer result type and a text result on top of BaseBean.
 */
package com.zalnovan.oa.bean.http;

import com.zalnovan.oa.bean.BaseBean;

public class TossOrderData extends BaseBean{

	public TossOrderContent Content;
	
	public class TossOrderContent {
		
		public int ResultType;
		public String ResultContent;
		
	}
}
