/*
 * Returns the next Snowflake ID from Hutool's shared generator as a decimal string.
 */
package com.lc.ibps.base.db.id;

import cn.hutool.core.util.IdUtil;

/**
 * 唯一ID生成（雪花算法）
 *
 */
public class UniqueIdUtil {

	public static String getId() {
		return IdUtil.getSnowflakeNextIdStr();
	}

}
