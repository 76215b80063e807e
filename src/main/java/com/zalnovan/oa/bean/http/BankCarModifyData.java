/*
 * Holds a boolean Status and a long CardId inside Content. An unset CardId stays 0.
 */
package com.zalnovan.oa.bean.http;

import com.zalnovan.oa.bean.BaseBean;

public class BankCarModifyData extends BaseBean{

	public AddBankCardContent Content;
	
	public class AddBankCardContent {
		
		public boolean Status;
		public long CardId;		
	}
}
