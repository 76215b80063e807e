/*
 * Exposes only a public Head. Its nested Content class declares no members.
 */
package com.zalnovan.oa.bean.http;

public class SmsCode {


	public Head Head;
	
	public class Content {
				
	}
}
