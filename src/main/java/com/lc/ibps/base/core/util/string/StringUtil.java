/*
 * Hutool string checks: isEmpty is true only for null or zero length, while isNotBlank also
 * rejects whitespace-only strings.
 */
package com.lc.ibps.base.core.util.string;

import cn.hutool.core.util.StrUtil;

/**
 * 字符串工具类
 *
 */
public class StringUtil {

	public static boolean isNotBlank(String str) {
		return StrUtil.isNotBlank(str);
	}

	public static boolean isEmpty(String str) {
		return StrUtil.isEmpty(str);
	}

}
