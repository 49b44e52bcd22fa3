/*
 * Ribbon rule that first draws a random reachable server through RandomRule. It then hands that
 * server, together with the full reachable list, to BasicLoadBalancerRandomRule, and whatever that
 * returns is the final choice.
 */
package com.lc.ibps.cloud.ribbon.loadbalancer;

import com.netflix.loadbalancer.RandomRule;
import com.netflix.loadbalancer.Server;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Ribbon 负载规则：随机选取服务后，交由 BasicLoadBalancerRandomRule 根据请求ip选取。
 * 每个 Ribbon 客户端各用一个实例（规则持有其客户端的负载均衡器）。
 *
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class ClientIpLoadBalancerRule extends RandomRule {

	@Autowired
	private BasicLoadBalancerRandomRule basicLoadBalancerRandomRule;

	@Override
	public Server choose(Object key) {
		// When there are no servers, super.choose returns null, and the proxy receives that null
		// unchanged.
		return basicLoadBalancerRandomRule.proxy(getLoadBalancer().getReachableServers(), super.choose(key));
	}

}
