package com.evdanix.tool_core.helper;

import android.content.Context;

import com.evdanix.signature.MD5;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the last successful response text of each request, keyed by its URL and form parameters
 * (buildUrl), in the app's cache directory; ServiceGenerator's client stores them through cacheInterceptor.
 */
public class HttpCacheHelper {

    /** url plus the parameters sorted by name, e.g. "https://h/a?x=1&y=2". */
    public static String buildUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            char sep = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
                sep = '&';
            }
        }
        return sb.toString();
    }

    private static File file(String fullUrl) {
        Context context = AppContextHelper.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "http_cache");
        dir.mkdirs();
        return new File(dir, MD5.GetMD5Code(fullUrl));
    }

    /** The cached response text, or null when there is none. */
    public static String readCache(String fullUrl) {
        File f = file(fullUrl);
        try {
            return f != null && f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeCache(String fullUrl, String body) {
        File f = file(fullUrl);
        if (f == null) {
            return;
        }
        try {
            Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /** Stores the text of every successful response under buildUrl(url, form fields). */
    public static Interceptor cacheInterceptor() {
        return chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);
            if (response.isSuccessful() && response.body() != null) {
                Map<String, String> params = new TreeMap<>();
                if (request.body() instanceof FormBody) {
                    FormBody form = (FormBody) request.body();
                    for (int i = 0; i < form.size(); i++) {
                        params.put(form.name(i), form.value(i));
                    }
                }
                writeCache(buildUrl(request.url().toString(), params), response.peekBody(Long.MAX_VALUE).string());
            }
            return response;
        };
    }
}
