/*
 * BaseBean response whose Content holds a single ProductDetailBean.
 */
package com.zalnovan.oa.bean;

@SuppressWarnings("rawtypes")
public class ProductDetailDataBean extends BaseBean{
	public ProductDetailBean Content;
}
