/*
 * Holds the third-party login kinds and a token prefix.
 */
package com.galnovex.yht.sdkutils;

/**
 * @description 常量类
 */
public class Constants {
    public enum ThirdLoginType {
        qq, wechat
    }
    public static final String BTMPTOKEN_PREFIX = "btt";
}
