/*
 * Loads the Java SPI providers of a service type through the thread context class loader.
 */
package com.lc.ibps.base.core.util;

import java.util.ServiceLoader;

/**
 * SPI 服务加载
 *
 */
public class SpiServiceUtil {

	public static <T> ServiceLoader<T> loadAll(Class<T> clazz) {
		return ServiceLoader.load(clazz);
	}

}
