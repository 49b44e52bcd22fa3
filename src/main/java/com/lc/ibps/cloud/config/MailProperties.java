/*
 * Binds the mail.* SMTP settings for the offline notice: the server host and port, the sender
 * address, the login credentials and the recipient list. ShutdownTest points the port at a free
 * local port and sets two recipients separated by a semicolon, then expects one message per
 * address.
 */
package com.lc.ibps.cloud.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 服务下线通知邮件的配置（mail.*）
 *
 */
@Component
@ConfigurationProperties(prefix = "mail")
public class MailProperties {

	private String host;
	/**
	 * The port is boxed, so an unset port stays null rather than 0.
	 */
	private Integer port;
	/**
	 * 发件人地址
	 */
	private String mailAddress;
	private String username;
	private String password;
	/**
	 * 收件人，多个以逗号或分号分隔
	 */
	private String notifyTo;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNotifyTo() {
		return notifyTo;
	}

	public void setNotifyTo(String notifyTo) {
		this.notifyTo = notifyTo;
	}

}
