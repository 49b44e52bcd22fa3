/*
 * Servlet filter that lets a request continue only when no client whitelist is configured or the
 * caller's IP, resolved by RequestUtil, is on it. Otherwise it writes an ILLEGAL_REQUEST APIResult
 * to the response and stops the chain. The whitelist is read from the shared ClientIpConfig on
 * every request.
 */
package com.lc.ibps.cloud.filter;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.cloud.config.ClientIpConfig;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.utils.RequestUtil;

import java.io.IOException;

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
 * 客户端白名单过滤的过滤器
 *
 */
public class ClientWhiteIpFilter implements Filter, Ordered {
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Autowired
	private ClientIpConfig ipConfig;
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		logger.debug("clientWhiteIpFilter initial.");
	}
	
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// Encoding is set before anything reads the request or writes the rejection body, so the
		// text printed below goes out as UTF-8.
		httpRequest.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		String ip = RequestUtil.getIpAddr(httpRequest);
		logger.debug("client white ip filter.");
		logger.debug("request ip is {}.", ip);
		
		// 如果配置了 client white ip ，则进行过滤；
		// 如果没有配置，则默认全部都允许。
		if(BeanUtils.isEmpty(ipConfig.getWhite()) || ipConfig.isWhite(ip)) {
			logger.debug("execute next filter.");
            chain.doFilter(request, response);
		} else {
			APIResult<Void> result = new APIResult<>();
	        result.setState(StateEnum.ILLEGAL_REQUEST.getCode());
	        result.setMessage(StateEnum.ILLEGAL_REQUEST.getText());
	        result.setCause(StateEnum.ILLEGAL_REQUEST.getText());
			logger.error("{}:{}", result.getCause(), ip);
            // The chain is not called on this path, so no later filter or servlet sees the
            // request, and the response status is left as it was.
            response.getWriter().print(result.toString());
		}
		
	}
	
	@Override
	public void destroy() {
		
	}
	
	@Override
	public int getOrder() {
		// Lower Ordered values come first, so this filter sorts after GatewayFilter, which returns
		// 0.
		return 1;
	}

}
