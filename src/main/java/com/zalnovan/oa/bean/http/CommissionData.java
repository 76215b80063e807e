/*
 * Pairs a Head status block with a Content holding a count and a list of Commission entries. Both
 * parts sit in private fields behind getters and setters, and the class does not extend BaseBean.
 */
package com.zalnovan.oa.bean.http;

import com.zalnovan.oa.bean.Commission;

import java.util.ArrayList;

public class CommissionData {

	private Head Head;

	public Head getHead() {
		return Head;
	}

	public void setHead(Head head) {
		Head = head;
	}

	private CommissionContent Content;

	public CommissionContent getContent() {
		return Content;
	}

	public void setContent(CommissionContent content) {
		Content = content;
	}

	public class CommissionContent {

		/**
		 * Count is held independently of List, so the two are not kept in step here.
		 */
		public int Count;

		public ArrayList<Commission> List;

	}
}
