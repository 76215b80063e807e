/*
 * Holds a Success string and an IsExist flag; the flag's accessors are isExist and setExist.
 */
package com.zalnovan.oa.bean;

public class OneKeyContent {
	private String Success;
	
	private boolean IsExist;
	public String getSuccess() {
		return Success;
	}
	public boolean isExist() {
		return IsExist;
	}
	public void setExist(boolean exist) {
		IsExist = exist;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	
}
