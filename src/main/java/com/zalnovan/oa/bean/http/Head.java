/*
 * Carries an integer Ret, an integer Code and a text Msg. Each is a public field that also has a
 * getter and setter.
 */
package com.zalnovan.oa.bean.http;

public class Head {

	/**
	 * Ret and Code are primitive ints, so they read 0 when never set.
	 */
	public int Ret;

	public int getRet() {
		return Ret;
	}

	public void setRet(int ret) {
		Ret = ret;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public int Code;

	public String Msg;
}
