/*
 * Selectable sort option whose id is a String, unlike the int ids of Rank and Repayment.
 */
package com.zalnovan.oa.bean;

public class SortBean {
	public String name;
	public String id;
	public boolean isSelected;
}
