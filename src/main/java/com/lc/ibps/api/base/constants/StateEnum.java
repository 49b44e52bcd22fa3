/*
 * Fixed status codes with display text for API responses; its one constant carries the HTTP-style
 * code 403.
 */
package com.lc.ibps.api.base.constants;

/**
 * 接口返回的状态
 *
 */
public enum StateEnum {

	ILLEGAL_REQUEST(403, "非法请求");

	private final int code;
	private final String text;

	StateEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

}
