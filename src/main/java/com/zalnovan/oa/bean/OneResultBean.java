/*
 * Extends BaseBean's Head with one OneKeyContent held in a package-private Content field.
 */
package com.zalnovan.oa.bean;

public class OneResultBean extends BaseBean{
	OneKeyContent Content;

	public OneKeyContent getContent() {
		return Content;
	}

	public void setContent(OneKeyContent content) {
		Content = content;
	}

	
}
