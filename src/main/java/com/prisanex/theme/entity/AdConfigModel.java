/*
 * Holds the parsed reply of the config request: a status code, two integer flags and a string map
 * of settings, all exposed through getters only.
 */
package com.prisanex.theme.entity;

import java.util.Map;

/**
 * Reply of api/queryConfigByKey.
 */
public class AdConfigModel {
    private int code;
    private int closeAd;
    private int vacation;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public Map<String, String> getObj() {
        return obj;
    }
}
