/*
 * Logs the service name and port(s) from ApplicationConfig when Spring destroys the bean, then
 * calls the subclass's execute hook for its own shutdown work, so appConfig must already be
 * injected when destroy runs.
 */
package com.lc.ibps.cloud.dispose;

import com.lc.ibps.cloud.config.ApplicationConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 抽象Destroy，主要起到尽量做优雅关闭服务的作用。
 *
 */
public abstract class AbstractDisposableBean implements DisposableBean{
	
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Autowired
	protected ApplicationConfig appConfig;

	@Override
	public void destroy() throws Exception {
		logger.info("Dispose: {} destroy on port(s) {}.", appConfig.getName() ,appConfig.getPort());
		execute();
	}
	
	protected abstract void execute();
}
