/*
 * Adds a CityInfo to BaseBean; CityInfo is a non-static inner class, so creating one needs an
 * enclosing CityBean.
 */
package com.zalnovan.oa.bean;

public class CityBean extends BaseBean {
	CityInfo cityInfo;
	public class CityInfo{
		public String CityID;// 地区编号
		public String CityName;// 地区名称
		public String QuanPin;// 地区名称全拼
	}
}
