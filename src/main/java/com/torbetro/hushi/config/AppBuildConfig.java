/*
 * Exposes two values fixed at build time by BuildConfig: the application id as the default log
 * tag, and the LOG_DEBUG flag.
 */
package com.torbetro.hushi.config;

import com.torbetro.hushi.BuildConfig;

/**
 * 构建相关的配置
 */
public class AppBuildConfig {

    /** 不带tag的日志使用的tag */
    public static final String DEFAULT_TAG = BuildConfig.APPLICATION_ID;

    /** 是否是开发版本（开发版本才打印日志） */
    public static boolean isCoding() {
        return BuildConfig.LOG_DEBUG;
    }
}
