/*
 * Pairs a Head status block with a Content holding a count and a list of Order entries. Both parts
 * are private fields behind getters and setters.
 */
package com.zalnovan.oa.bean.http;

import com.zalnovan.oa.bean.Order;

import java.util.ArrayList;

public class FollowOrder {

	private Head Head;
	
	public Head getHead() {
		return Head;
	}

	public void setHead(Head head) {
		Head = head;
	}

	private FollowOrderContent Content;

	
	public FollowOrderContent getContent() {
		return Content;
	}

	public void setContent(FollowOrderContent content) {
		Content = content;
	}


	public class FollowOrderContent {
		
		/**
		 * Count is stored separately and is not derived from the list's size.
		 */
		public int	Count;

		public ArrayList<Order> List;
		
	}
}
