/*
 * Binds the application.* properties, and reads the service name, port and host IP from Spring's
 * own keys through @Value. Two flags switch load balancing by request IP and the preference for a
 * server on the caller's host. Host weights are kept as configured and read in descending order
 * through getOrderedWeight.
 */
package com.lc.ibps.cloud.config;

import cn.hutool.core.map.MapUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 服务配置：服务名、端口、ip，及根据请求ip负载均衡的配置（application.*）
 *
 */
@Component
@ConfigurationProperties(prefix = "application")
public class ApplicationConfig {

	@Value("${spring.application.name}")
	private String name;
	@Value("${server.port}")
	private String port;
	@Value("${spring.cloud.client.ip-address}")
	private String ipAddress;
	/**
	 * 服务实例标识
	 */
	private String id;
	/**
	 * 是否根据请求ip进行负载均衡
	 */
	private boolean ribbonProxy;
	/**
	 * 是否优先选取与请求ip相同主机的服务
	 */
	private boolean ribbonLocalProxy;
	/**
	 * 服务主机的权重，{host:weight,...}
	 */
	private Map<String, Integer> weight = new HashMap<>();

	public String getName() {
		return name;
	}

	public String getPort() {
		return port;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isRibbonProxy() {
		return ribbonProxy;
	}

	public void setRibbonProxy(boolean ribbonProxy) {
		this.ribbonProxy = ribbonProxy;
	}

	public boolean isRibbonLocalProxy() {
		return ribbonLocalProxy;
	}

	public void setRibbonLocalProxy(boolean ribbonLocalProxy) {
		this.ribbonLocalProxy = ribbonLocalProxy;
	}

	public Map<String, Integer> getWeight() {
		return weight;
	}

	public void setWeight(Map<String, Integer> weight) {
		this.weight = weight;
	}

	/**
	 * 按权重从高到低排列的权重配置
	 */
	public Map<String, Integer> getOrderedWeight() {
		// Hutool sorts by value, descending because the flag is true, into a new LinkedHashMap
		// without changing the stored map; for example, {a:1,b:5,c:3} iterates as b, c, a.
		return MapUtil.sortByValue(weight, true);
	}

}
