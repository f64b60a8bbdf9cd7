package com.evdanix.tool_core.helper;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The one API-host setting: the system property app.api.host (e.g. "http://127.0.0.1:8089"). When it
 * is set, every request goes to that host with its path unchanged; otherwise the code's own hosts are used.
 */
public class ApiHostHelper {
    public static final String PROPERTY = "app.api.host";
    private static final String DEFAULT_BASE_URL = "https://api.edu-app.example/";

    /** The configured host without a trailing slash, or null when the property is not set. */
    public static String getHost() {
        String host = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** Base URL of the tool_core clients (ends with "/"). */
    public static String getBaseUrl() {
        String host = getHost();
        return host == null ? DEFAULT_BASE_URL : host + "/";
    }

    /** Rewrites scheme, host and port of a URL to the configured host; unchanged without the setting. */
    public static HttpUrl rewrite(HttpUrl url) {
        String host = getHost();
        HttpUrl target = host == null ? null : HttpUrl.parse(host);
        if (target == null) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /** A URL text with its scheme, host and port replaced by the setting (for pages loaded in a WebView). */
    public static String rewriteUrl(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : rewrite(parsed).toString();
    }

    /** OkHttp interceptor that every client adds, so the setting reaches every request. */
    public static Interceptor hostInterceptor() {
        return chain -> {
            Request request = chain.request();
            HttpUrl url = rewrite(request.url());
            if (url != request.url()) {
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        };
    }
}
