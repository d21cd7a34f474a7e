/*
 * Holds the code and msg of a server reply. toString returns msg, or an empty string when msg is
 * null, so callers can show it directly.
 */
package com.dramelia.mlds.common.base.bean;

/**
 * 服务端应答：{"code": "...", "msg": "...", "data": ...}，请求失败时交给界面显示msg
 */
public class BaseJson {

	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * 返回提示信息，调用处直接显示给用户
	 */
	@Override
	public String toString() {
		return msg == null ? "" : msg;
	}
}
