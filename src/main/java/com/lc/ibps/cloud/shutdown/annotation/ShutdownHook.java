/*
 * Marks a type, at runtime and inheritably by subclasses, with the class to use as its shutdown
 * hook; HookThread is used when none is given.
 */
package com.lc.ibps.cloud.shutdown.annotation;

import com.lc.ibps.cloud.shutdown.runtime.HookThread;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务关闭之前要执行的钩子
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented //是否作为注解文档化
@Inherited  //是否让子类继承该注解【对象】
public @interface ShutdownHook {

    // Class<?> accepts any class, so nothing in the annotation itself checks that the value is a
    // Thread.
    Class<?> hook() default HookThread.class;

}
