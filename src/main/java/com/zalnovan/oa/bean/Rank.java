/*
 * Selectable option with an int id, a display name and a selection flag.
 */
package com.zalnovan.oa.bean;

/**
 * 流程批示【处理意见】Bean实体类
 */
@SuppressWarnings("rawtypes")

public class Rank {
	public int id;
	public String name;
	public boolean isSelected;
}
