/*
 * Adds process-wide static fields for the token, device identity, message and code.
 */
package com.dortatix.jieruyixue.bean;

/**
 * 用户（旧版名称），即 entity.User；旧版页面把最近一次响应的令牌、提示和代码放在静态字段里
 */
public class User extends com.dortatix.jieruyixue.entity.User {
    private static final long serialVersionUID = 1L;
    /**
     * These fields are static, so every instance shares them and serialization skips them.
     */
    public static String AccessToken;
    public static String DevIdentity;
    public static String msg;
    public static int code;
}
