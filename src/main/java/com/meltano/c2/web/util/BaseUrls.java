/*
 * Loads every config key of the form c2.ui.base.{app}.url into a static map from app name to URL,
 * once, when the class is initialised. It then joins those base URLs with paths.
 */
package com.meltano.c2.web.util;

import com.meltano.c2.config.ConfigManager;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * 所有前台基础UI资源服务集合
 */
public class BaseUrls {

    private static Map<String, String> baseUrls = new HashMap<String, String>();

    static {
        ConfigManager cm = ConfigManager.getInstance();
        // 获取所有c2.ui.base.{app}.url配置，存到集合里
        Enumeration<String> all = cm.getConfigNames();
        while (all.hasMoreElements()) {
            String key = all.nextElement();
            if (key.startsWith("c2.ui.base") && key.endsWith("url")) {
                // For the key "c2.ui.base.crm.url" this yields "crm". The replace call removes
                // every ".url" in the remainder, not only the suffix.
                String appName = key.substring("c2.ui.base".length() + 1).replace(".url", "");
                String url = cm.getConfig(key);
                baseUrls.put(appName, url);
            }
        }
    }

    public static String getBase(String app) {
        return baseUrls.get(app);
    }

    public static String getUrl(String app, String path) {
        // An unknown app gives an empty base, so getUrl("x", "p") returns "/p".
        String base = baseUrls.containsKey(app) ? baseUrls.get(app) : "";
        if (StringUtils.endsWith(base, "/") && StringUtils.startsWith(path, "/"))
            return base.substring(0, base.length() - 1) + path;
        else if (StringUtils.endsWith(base, "/") || StringUtils.startsWith(path, "/"))
            return base + path;
        else
            return base + "/" + path;
    }

    /**
     * Returns the live static map, so any change a caller makes affects every later lookup.
     */
    public static Map<String, String> getBases() {
        return baseUrls;
    }
}
