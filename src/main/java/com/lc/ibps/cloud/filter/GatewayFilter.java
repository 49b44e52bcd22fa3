/*
 * Servlet filter that gives each request a fresh context id and, when IP-based Ribbon proxying is
 * on, binds the caller's IP to the thread in a new RequestLocal. It then decides whether the
 * request may continue. It passes when the gateway check is disabled, the URI matches an ignore
 * rule, or either authorization header equals the configured secret. Otherwise an ILLEGAL_REQUEST
 * APIResult is written and the chain stops. The RequestLocal set here is the one
 * BasicLoadBalancerRandomRule reads through RequestLocal.current() on the same thread.
 */
package com.lc.ibps.cloud.filter;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.config.ApplicationConfig;
import com.lc.ibps.cloud.config.GatewayConfig;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.request.RequestLocal;
import com.lc.ibps.cloud.utils.RequestUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;

/**
 * 如果需要走gateway,则需要在配置文件application.yml或者application.properties中进行以下配置：
 * 	gateway.disable=false
 * 	gateway.secret=xxx（gateway 及内部调用须在 X-Authorization-gateway 或 X-Authorization-inner 请求头中带上此值）
 * 并在对应配置文件（如application-dev.yml）中添加需要客户端直接访问，无需走gateway的url，如：
 * 	gateway:
 *		ignoreUrls:
 *		- "/xxx/localService"
 *
 */
public class GatewayFilter implements Filter, Ordered {
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Autowired
	private GatewayConfig gatewayConfig;
	@Autowired
	private ApplicationConfig applicationConfig;
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		logger.debug("gatewayFilter initial.");
	}
	
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		String url = httpRequest.getRequestURI();
		String fromGateway = httpRequest.getHeader("X-Authorization-gateway");
		String fromInner = httpRequest.getHeader("X-Authorization-inner");
		String ip = RequestUtil.getIpAddr(httpRequest);
		
		// The id is set before the debug lines below, so they and any later code on this thread
		// see the same id.
		ContextUtil.setId(UniqueIdUtil.getId());
		
		logger.debug("client gateway filter.");
		logger.debug("request id is {}.", ContextUtil.getId());
		logger.debug("request url is {}.", url);
		logger.debug("local ip is {}.", ip);
		logger.debug("invoke from gateway is {}.", fromGateway);
		logger.debug("invoke from inner is {}.", fromInner);
		
		if(applicationConfig.isRibbonProxy()) {
			// 当使用负载均衡根据用户ip进行负载时需要加此代码
			RequestLocal current = new RequestLocal();
			current.setIp(ip);
			RequestLocal.setCurrent(current);
		}
		
		// 如果配置了 gateway 则进行过滤；
		// 如果没有配置，则默认全部都允许。
		if(gatewayConfig.isDisable() || 
				isIgnore(url) ||
				isTrusted(fromGateway) || isTrusted(fromInner)) {
			// The conditions short-circuit left to right. isIgnore runs only when the gateway
			// check is enabled, and the header checks run only when the URI is not ignored.
			logger.debug("execute next filter.");
            chain.doFilter(request, response);
		} else {
			APIResult<Void> result = new APIResult<>();
	        result.setState(StateEnum.ILLEGAL_REQUEST.getCode());
	        result.setMessage(StateEnum.ILLEGAL_REQUEST.getText());
	        result.setCause(StateEnum.ILLEGAL_REQUEST.getText());
	        logger.error("{}:{}", result.getCause(), url);
            response.getWriter().print(result.toString());
		}
		
	}
	
	@Override
	public void destroy() {
		
	}
	
	@Override
	public int getOrder() {
		// Order 0 sorts this filter before ClientWhiteIpFilter (order 1), so the gateway check is
		// made first.
		return 0;
	}
	
	/**
	 * Returns false when either the secret or the header is blank, so with no secret configured no
	 * header can admit a request. MessageDigest.isEqual compares the whole byte arrays without
	 * stopping at the first differing byte.
	 */
	private boolean isTrusted(String header) {
		String secret = gatewayConfig.getSecret();
		return StringUtil.isNotBlank(secret) && StringUtil.isNotBlank(header) &&
				MessageDigest.isEqual(secret.getBytes(StandardCharsets.UTF_8), header.getBytes(StandardCharsets.UTF_8));
	}
	
	/**
	 * Tries an exact match against the list first, then each entry as a pattern through
	 * StringValidator.valid. For example, a URI equal to /xxx/localService returns true at the
	 * contains check without entering the loop.
	 */
	private boolean isIgnore(String url) {
		if(BeanUtils.isEmpty(gatewayConfig.getIgnoreUrls())) {
			return false;
		}
		// 如果有则过滤的掉的内部url在ignoreUrl中，遍历list速度会更快些
		if(gatewayConfig.getIgnoreUrls().contains(url)) {
			return true;
		}
		
		for(String ignoreUrl:gatewayConfig.getIgnoreUrls()) {
			if(StringValidator.valid(ignoreUrl, url)) {
				return true;
			}
		}
		return false;
	}
	
}
