/*
 * Pairs a Head status block with a Content holding two CommissionMonth lists plus a year, a month
 * and a total. Both parts are private fields reached through getters and setters.
 */
package com.zalnovan.oa.bean.http;

import com.zalnovan.oa.bean.CommissionMonth;

import java.util.ArrayList;

public class CommissionMonthData {

	private Head Head;

	public Head getHead() {
		return Head;
	}

	public void setHead(Head head) {
		Head = head;
	}

	private CommissionMonthContent Content;

	public CommissionMonthContent getContent() {
		return Content;
	}

	public void setContent(CommissionMonthContent content) {
		Content = content;
	}

	public class CommissionMonthContent {

		public ArrayList<CommissionMonth> List;
		public ArrayList<CommissionMonth> InvitedCashList;

		public int Year;
		public int Month;
		/**
		 * TotalAmount is held as given and is not computed from either list. As a double it is
		 * subject to binary rounding.
		 */
		public double TotalAmount;

	}
}
