/*
 * Checks that the whole value, not just a substring, matches the regex, delegating to Hutool.
 */
package com.lc.ibps.base.core.util.string;

import cn.hutool.core.util.ReUtil;

/**
 * 字符串校验
 *
 */
public class StringValidator {

	/**
	 * 值是否完全匹配正则表达式
	 */
	public static boolean valid(String regex, String value) {
		return ReUtil.isMatch(regex, value);
	}

}
