/*
 * Selectable option with an int id, a display name and a selection flag.
 */
package com.zalnovan.oa.bean;

/**
 * 流程批示【回款方式】Bean实体类
 */
@SuppressWarnings("rawtypes")

public class Repayment {
	public int id;//回款方式id--此字段加上“”即可变成code
	public String name;//回款方式名称
	public boolean isSelected;

}
