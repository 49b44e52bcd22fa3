/*
 * Binds the gateway.* settings: a switch that turns the gateway restriction off, URL patterns
 * exempt from it, and the shared secret expected in request headers.
 */
package com.lc.ibps.cloud.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * gateway 配置：gateway.disable=false 时只允许经 gateway 或内部的请求
 *
 */
@Component
@ConfigurationProperties(prefix = "gateway")
public class GatewayConfig {

	/**
	 * Defaults to true, so the gateway restriction stays off unless gateway.disable=false is
	 * configured.
	 */
	private boolean disable = true;
	/**
	 * 无需走 gateway 的url，可为正则表达式
	 */
	private List<String> ignoreUrls = new ArrayList<>();
	/**
	 * gateway 及内部调用在请求头中带上的密钥，空则不信任任何请求头
	 */
	private String secret;

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	public List<String> getIgnoreUrls() {
		return ignoreUrls;
	}

	public void setIgnoreUrls(List<String> ignoreUrls) {
		this.ignoreUrls = ignoreUrls;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

}
