/*
 * Gets the calling client's IP from a servlet request, preferring proxy headers so that relayed
 * requests report the original caller.
 */
package com.lc.ibps.cloud.utils;

import cn.hutool.extra.servlet.ServletUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求工具类
 *
 */
public class RequestUtil {

	/**
	 * 客户端ip：X-Forwarded-For 等代理头中的第一个地址，否则为请求的远程地址
	 */
	public static String getIpAddr(HttpServletRequest request) {
		return ServletUtil.getClientIP(request);
	}

}
