/*
 * A thread that logs the application's name and port when run, then calls each HookService found
 * through the service loader in iteration order. Each service gets the same application and mail
 * settings, fixed at construction. With the one-argument constructor the mail settings stay null,
 * and each service must handle that itself.
 */
package com.lc.ibps.cloud.shutdown.runtime;

import com.lc.ibps.base.core.util.SpiServiceUtil;
import com.lc.ibps.cloud.config.ApplicationConfig;
import com.lc.ibps.cloud.config.MailProperties;
import com.lc.ibps.cloud.shutdown.runtime.spi.HookService;

import java.util.Iterator;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关闭时依次执行所有 SPI 注册的 HookService
 */
public class HookThread extends Thread{
    protected Logger logger = LoggerFactory.getLogger(getClass());
    protected ServiceLoader<HookService> hookServices = SpiServiceUtil.loadAll(HookService.class);

    protected ApplicationConfig appConfig;
    protected MailProperties mailProperties;

    private HookThread(){};

    public HookThread(ApplicationConfig appConfig){
        this();
        this.appConfig = appConfig;
    }

    public HookThread(ApplicationConfig appConfig, MailProperties mailProperties){
        this();
        this.appConfig = appConfig;
        this.mailProperties = mailProperties;
    }

    @Override
    public void run() {
        // appConfig is dereferenced here, but the constructors accept it without a null check.
        logger.warn("Hook: {} Shutdown on port(s) {}.", appConfig.getName(), appConfig.getPort());
        Iterator<HookService> hookServiceIterator = hookServices.iterator();
        HookService hookService = null;
        while (hookServiceIterator.hasNext()){
            hookService = hookServiceIterator.next();
            logger.info("Hook service of type {} executing.", hookService.type());
            // An exception from one service ends run, so the services after it are not called.
            hookService.execute(appConfig, mailProperties);
        }
    }

}
