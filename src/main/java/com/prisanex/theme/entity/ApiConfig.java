package com.prisanex.theme.entity;

public class ApiConfig {
    /**
     * Every endpoint constant below is a relative path that is appended to this base, so the base
     * keeps its trailing slash and the paths have no leading slash. It is the setting theme.baseUrl
     * (a system property), by default the address given here.
     */
    public static final String baseUrl = System.getProperty("theme.baseUrl", "http://203.0.113.10/m/");
    //登录
    public static final String login = "api/dologin";
    //注册
    public static final String register  = "api/doRegister";
    //修改密码
    public static final String modifyPw  = "api/updatePsw";
    //修改VIP
    public static final String modifyVip  = "api/updateVip";
    //注销账户
    public static final String delAccount  = "api/delAccount";
    // 通过key查配置
    public static final String queryConfigByKey  = "api/queryConfigByKey";
    // 通过key查VIP会员价格
    public static final String queryVipPriceByKey  = "api/queryVipPriceByKey";
}
