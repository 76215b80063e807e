/*
 * Holds a Content object with a count and a list of BankCard entries on top of BaseBean.
 */
package com.zalnovan.oa.bean.http;

import com.zalnovan.oa.bean.BankCard;
import com.zalnovan.oa.bean.BaseBean;

import java.util.ArrayList;

public class BankCardData extends BaseBean{

	public BankCardContent Content;
	
	public class BankCardContent {
		
		/**
		 * Count is held independently of List and is not taken from its size.
		 */
		public int Count;
		
		public ArrayList<BankCard> List;
		
	}
}
