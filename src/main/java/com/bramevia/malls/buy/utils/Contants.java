/*
 * Holds the app's package name and a debug flag, both compile-time constants.
 */
package com.bramevia.malls.buy.utils;

public class Contants {
    /**
     * 应用包名
     */
    public static final String PACKAGE_NAME = "com.bramevia.malls.buy";

    /**
     * 是否为调试模式
     */
    public static final boolean DEBUG = true;
}
