/*
 * Gson maps the JSON keys dValue and dText to IndustryId and IndustryName in both directions;
 * isSelect keeps its own name.
 */
package com.zalnovan.oa.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Industry implements Serializable {

	@SerializedName("dValue")
	public String IndustryId;
	@SerializedName("dText")
	public String IndustryName;
	public boolean isSelect;
}
