/*
 * Chooses which service instance a call goes to, keeping one caller IP on one instance per service
 * while the thread's RequestLocal lives. proxy receives the candidate list and a default server.
 * With IP proxying on and a RequestLocal bound, it returns a cached pick if there is one, or else
 * picks one through putCloseServer and records it. putCloseServer prefers an instance on the
 * caller's own host, then the configured weight order, then the default. Cache keys are MD5 hashes
 * of ip_appName and values are MD5 hashes of hostPort_appName.
 */
package com.lc.ibps.cloud.ribbon.loadbalancer;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.config.ApplicationConfig;
import com.lc.ibps.cloud.request.RequestLocal;
import com.netflix.loadbalancer.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 随机负载方案
 *
 */
@Component
public class BasicLoadBalancerRandomRule {
	private Logger logger = LoggerFactory.getLogger(BasicLoadBalancerRandomRule.class);
	@Autowired
	private ApplicationConfig applicationConfig;

	public Server proxy(List<Server> servers, Server server) {
		
		// With no candidates or no default server there is nothing to choose between, so the
		// default is returned as given.
		if(BeanUtils.isEmpty(servers) || BeanUtils.isEmpty(server)){
			return server;
		}
		logger.debug("loadbalance for {} in {}", server.getMetaInfo().getAppName(), servers);

		RequestLocal requestLocal = RequestLocal.current();
		
		// With IP proxying off, or no RequestLocal on this thread, control falls through to the
		// end and the default server is returned unchanged.
		if(applicationConfig.isRibbonProxy() && requestLocal != null){
			// 根据请求ip进行负载均衡调用
			try{
				logger.debug("start");

				String ip = requestLocal.getIp();
				logger.debug("loadbalance from {} for {}", ip, server.getMetaInfo().getAppName());
				String appName = server.getMetaInfo().getAppName();
				// 根据请求ip+系统名称生成key
				// 加密MD5，减小缓存占用内容
				String key = EncryptUtil.encryptMd5((ip+"_"+appName).getBytes());
				
				// Even a single instance is recorded, so a later call for the same caller and
				// service finds it in the cache.
				if(servers.size() == 1) {
					// 仅有一个服务提供者，则直接进行调用
					this.putServer(key, requestLocal, server);
					logger.debug("only one server available");
					return server;
				}
				// getServer returns null when nothing is cached or the cached instance is no
				// longer in servers, and in that case a new pick is made.
				Server oldServer = this.getServer(key, requestLocal, servers);
				if(oldServer != null) {
					// 如果已经有缓存值，则直接返回
					logger.debug("load old server");
					return oldServer;
				}
				server = this.putCloseServer(key, requestLocal, servers, server);
				logger.debug("load new server");
				return server;
			}finally{
				logger.debug("end");
			}
		}
		
		String serviceName = server.getMetaInfo().getAppName();
		String address = server.getHostPort();
		logger.debug("default loadbalance for {} of {}", serviceName, address);
		return server;
	}
	
	private void putServer(String key, RequestLocal requestLocal, Server server) {
		String serviceName = server.getMetaInfo().getAppName();
		String address = server.getHostPort();
		String md5 = EncryptUtil.encryptMd5((address+"_"+serviceName).getBytes());
		requestLocal.putLoadBalance(key, md5);
		logger.debug("loadbalance for {} of {}", serviceName, address);
	}
	
	private Server putCloseServer(String key, RequestLocal requestLocal, List<Server> servers, Server server) {
		String ip = requestLocal.getIp();
		Server closeServer = null;
		// 优先选取相同ip
		List<Server> closeServers = new ArrayList<>();
		
		if(applicationConfig.isRibbonLocalProxy()) {
			for(Server tserver:servers) {
				String host = tserver.getHost();
				if(ip.equals(host)) {
					closeServers.add(tserver);
				}
			}
		}
		
		if(BeanUtils.isEmpty(closeServers)) {
			// 再次选取配置文件中权重配置的优先级
			if(!BeanUtils.isEmpty(applicationConfig.getWeight())) {
				// Weight hosts are tried in the iteration order of getOrderedWeight, and the first
				// one that has an instance wins. Instances sharing a host collapse to the last one
				// listed in servers.
				Map<String, Integer> weight = applicationConfig.getOrderedWeight();
				Map<String, Server> serversMap = new HashMap<>();
				for(Server tserver:servers) {
					String host = tserver.getHost();
					serversMap.put(host, tserver);
				}
				
				for(String weightHost:weight.keySet()) {
					logger.debug("{} weight={}.", weightHost, weight.get(weightHost));
					closeServer = serversMap.get(weightHost);
					if(BeanUtils.isNotEmpty(closeServer)) {
						break;
					}
				}
				// If none of the weighted hosts has an instance, or no weight is configured, the
				// default server passed in is used.
				if(BeanUtils.isEmpty(closeServer)) {
					// 如果都没有满足条件的，则初始化使用原生对象
					closeServer = server;
				}
			} else {
				closeServer = server;
			}
		} else if(closeServers.size() == 1) {
			closeServer = closeServers.get(0);
		} else {
			// 随机获取
			Random rand = new Random();
			int idx = rand.nextInt(closeServers.size());
			closeServer = closeServers.get(idx);
		}
		// The pick is cached under the caller key, so the next call for this service returns it
		// through getServer.
		this.putServer(key, requestLocal, closeServer);
		return closeServer;
	}
	
	/**
	 * Recomputes each instance's hostPort_appName hash and returns the first one equal to the
	 * cached value.
	 */
	private Server getServer(String key, RequestLocal requestLocal, List<Server> servers) {
		String val = requestLocal.getLoadBalance(key);
		if(StringUtil.isEmpty(val)) {
			return null;
		}
		for(Server server:servers) {
			String address = server.getHostPort();
			String serviceName = server.getMetaInfo().getAppName();
			String md5 = EncryptUtil.encryptMd5((address+"_"+serviceName).getBytes());
			if(val.equals(md5)) {
				logger.debug("loadbalance for {} of {}", serviceName, address);
				return server;
			}
		}
		return null;
	}

}
