/*
 * Holds one string ID per thread; getId returns null on a thread until setId runs there.
 */
package com.lc.ibps.base.web.context;

/**
 * 当前线程的请求上下文
 *
 */
public class ContextUtil {

	private static final ThreadLocal<String> CURRENT_ID = new ThreadLocal<>();

	public static void setId(String id) {
		CURRENT_ID.set(id);
	}

	public static String getId() {
		return CURRENT_ID.get();
	}

}
