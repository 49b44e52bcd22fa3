/*
 * Boots the Spring application, registers the gateway and client-IP whitelist filters as beans,
 * and after startup installs a JVM shutdown hook. The hook's class is read from the @ShutdownHook
 * annotation on this class and is built by reflection. It must therefore be a Thread subclass with
 * a public constructor taking (ApplicationConfig, MailProperties), or hookThread throws.
 */
package com.lc.ibps.cloud;

import com.lc.ibps.cloud.config.ApplicationConfig;
import com.lc.ibps.cloud.config.MailProperties;
import com.lc.ibps.cloud.filter.ClientWhiteIpFilter;
import com.lc.ibps.cloud.filter.GatewayFilter;
import com.lc.ibps.cloud.shutdown.annotation.ShutdownHook;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * 服务启动类：注册过滤器，启动后按 @ShutdownHook 添加关闭钩子
 *
 */
@ShutdownHook
@SpringBootApplication
public class CloudApplication {

	public static void main(String[] args) throws Exception {
		ApplicationContext context = SpringApplication.run(CloudApplication.class, args);
		// The hook is registered only after run() returns, so the context and both config beans
		// already exist when it is built.
		Runtime.getRuntime().addShutdownHook(hookThread(context));
	}

	/**
	 * 以 ApplicationConfig 和 MailProperties 构建 @ShutdownHook 指定的钩子线程
	 */
	public static Thread hookThread(ApplicationContext context) throws Exception {
		ShutdownHook shutdownHook = AnnotationUtils.findAnnotation(CloudApplication.class, ShutdownHook.class);
		// The constructor lookup fails with NoSuchMethodException if the signature differs, and
		// the cast fails if the hook class is not a Thread.
		return (Thread) shutdownHook.hook().getConstructor(ApplicationConfig.class, MailProperties.class)
				.newInstance(context.getBean(ApplicationConfig.class), context.getBean(MailProperties.class));
	}

	@Bean
	public GatewayFilter gatewayFilter() {
		return new GatewayFilter();
	}

	@Bean
	public ClientWhiteIpFilter clientWhiteIpFilter() {
		return new ClientWhiteIpFilter();
	}

}
