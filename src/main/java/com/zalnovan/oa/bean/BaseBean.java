/*
 * Holds one Head, inherited by subclasses such as CityBean and OneResultBean.
 */
package com.zalnovan.oa.bean;

import com.zalnovan.oa.bean.http.Head;

public class BaseBean {
	Head Head;

	public Head getHead() {
		return Head;
	}

	public void setHead(Head head) {
		Head = head;
	}
	
	
}
