/*
 * Contract for one shutdown action: type() labels it in logs, and execute() performs it.
 */
package com.lc.ibps.cloud.shutdown.runtime.spi;

import com.lc.ibps.cloud.config.ApplicationConfig;
import com.lc.ibps.cloud.config.MailProperties;

/**
 * 服务关闭时执行的钩子服务
 *
 */
public interface HookService {

    String type();

    void execute(ApplicationConfig appConfig, MailProperties mailProperties);

}
