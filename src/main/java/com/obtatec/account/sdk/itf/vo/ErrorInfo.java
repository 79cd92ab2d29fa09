/*
 * A mutable code and message. The one-argument constructor leaves msg null, and the empty
 * constructor also leaves code at 0.
 */
package com.obtatec.account.sdk.itf.vo;

/**
 * 错误信息: 错误码和说明.
 */
public class ErrorInfo {
	private int code;
	private String msg;

	public ErrorInfo() {
	}

	public ErrorInfo(int code) {
		this.code = code;
	}

	public ErrorInfo(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
