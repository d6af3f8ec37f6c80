/*
 * Exposes the WX_APPID string constant to any class that reads it through BaseConfig.
 */
package com.belvebex.modelclass.base;

public interface BaseConfig {
    String WX_APPID = "YOUR_WX_APPID";
}
