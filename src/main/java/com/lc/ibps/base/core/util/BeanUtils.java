/*
 * Emptiness checks that defer to Hutool's ObjectUtil; isNotEmpty is the plain negation, so null
 * counts as empty.
 */
package com.lc.ibps.base.core.util;

import cn.hutool.core.util.ObjectUtil;

/**
 * 对象工具类
 *
 */
public class BeanUtils {

	/**
	 * 是否为空：null、空字符串、空集合、空Map或空数组
	 */
	public static boolean isEmpty(Object obj) {
		return ObjectUtil.isEmpty(obj);
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

}
