/*
 * Wraps Hutool's MD5 digest and returns the 16-byte hash as 32 hex characters.
 */
package com.lc.ibps.base.core.encrypt;

import cn.hutool.crypto.digest.DigestUtil;

/**
 * 加密工具类
 *
 */
public class EncryptUtil {

	/**
	 * MD5，十六进制
	 */
	public static String encryptMd5(byte[] data) {
		return DigestUtil.md5Hex(data);
	}

}
