/*
 * Per-thread holder for the caller's IP and a cache of load-balancing picks, which lets the
 * load-balancer rule reuse one pick for the same caller and service while this instance is bound.
 */
package com.lc.ibps.cloud.request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestLocal {

	/**
	 * InheritableThreadLocal hands the same instance to threads started afterwards from the
	 * setting thread. The ConcurrentHashMap below lets those threads update the cache at the same
	 * time.
	 */
	private static final ThreadLocal<RequestLocal> CURRENT_LOCAL = new InheritableThreadLocal<>(); //TODO 需要注意threadLocal释放问题
	
	/**
	 * 当前loadBalance缓存，{MD5(ip+"_"+serviceName):MD5(address+"_"+serviceName),...}
	 */
	private Map<String, String> loadBalanceCache = new ConcurrentHashMap<String, String>();
	/**
	 * 访问服务器的ip地址
	 */
	private String ip;
	/**
	 * 最大负载超时时间
	 */
	private int maxTimeOut;
	
	public static RequestLocal current(){
		return CURRENT_LOCAL.get();
	}
	
	public static void setCurrent(RequestLocal current){
		CURRENT_LOCAL.set(current);
	}
	
	public void putLoadBalance(String key, String data) {
		this.loadBalanceCache.put(key, data);
	}
	
	public String getLoadBalance(String key) {
		return this.loadBalanceCache.get(key);
	}
	
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getMaxTimeOut() {
		return maxTimeOut;
	}

	public void setMaxTimeOut(int maxTimeOut) {
		this.maxTimeOut = maxTimeOut;
	}
	
	
}
