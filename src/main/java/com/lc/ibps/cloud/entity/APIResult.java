/*
 * Response body carrying state, message and cause, written out as JSON by toString.
 */
package com.lc.ibps.cloud.entity;

import cn.hutool.json.JSONUtil;

/**
 * 接口返回的结果，toString() 为其 JSON
 *
 */
public class APIResult<T> {

	private int state;
	private String message;
	private String cause;

	public void setState(int state) {
		this.state = state;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	@Override
	public String toString() {
		// Hutool's default JSONObject skips null values, so an unset message or cause is left out,
		// while state always appears, with 0 if it was never set.
		return JSONUtil.createObj().set("state", state).set("message", message).set("cause", cause).toString();
	}

}
