/*
 * Holds a pair of public strings, a name and a value, with no accessors or logic.
 */
package com.zalnovan.oa.bean.http;

public class LoanProductBean {
	public String dName;
	public String dValue;
}
