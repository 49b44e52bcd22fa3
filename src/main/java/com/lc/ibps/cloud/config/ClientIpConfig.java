/*
 * Binds client.ip.white into a list of allowed IPs, empty by default.
 */
package com.lc.ibps.cloud.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 客户端ip白名单配置：client.ip.white
 *
 */
@Component
@ConfigurationProperties(prefix = "client.ip")
public class ClientIpConfig {

	private List<String> white = new ArrayList<>();

	public List<String> getWhite() {
		return white;
	}

	public void setWhite(List<String> white) {
		this.white = white;
	}

	/**
	 * This is an exact string match, so an empty list rejects every IP, and ranges or wildcards
	 * match only their literal text.
	 */
	public boolean isWhite(String ip) {
		return white.contains(ip);
	}

}
