/*
 * Public fields for one year-and-month amount, with no accessors or checks.
 */
package com.zalnovan.oa.bean;

public class Commission {
	public boolean isCurrYear;
	public int Month;
	public double Amount;
	public int Year;
}
