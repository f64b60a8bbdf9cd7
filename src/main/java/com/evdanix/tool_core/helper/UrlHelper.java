package com.evdanix.tool_core.helper;

/**
 * Base URL of the web pages (share links, e.g. base + "/openinfo/sku/live") for an API environment
 * ("test", "rdtest", anything else is release); the API-host setting replaces it when set.
 */
public class UrlHelper {
    public static String getBaseUrl(String env) {
        String host = ApiHostHelper.getHost();
        if (host != null) {
            return host;
        }
        if ("test".equals(env)) {
            return "http://m.test.edu-app.example";
        } else if ("rdtest".equals(env)) {
            return "http://m.rd.edu-app.example";
        }
        return "https://m.edu-app.example";
    }
}
