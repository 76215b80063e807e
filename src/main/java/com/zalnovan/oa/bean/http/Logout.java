/*
 * Pairs a Head status block with a single primitive boolean as its content. Content therefore
 * reads false when never set.
 */
package com.zalnovan.oa.bean.http;

public class Logout {

	private Head Head;

	public Head getHead() {
		return Head;
	}

	public void setHead(Head head) {
		Head = head;
	}

	private boolean Content;

	public boolean isContent() {
		return Content;
	}

	public void setContent(boolean content) {
		Content = content;
	}

}
