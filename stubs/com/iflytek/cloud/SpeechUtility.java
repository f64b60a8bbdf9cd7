// Stand-in for the iFlytek speech SDK (not served): parses and keeps the set-up parameters ("key=value,...").
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final Map<String, String> params = new HashMap<>();

    private SpeechUtility(String param) {
        // Only splits the parameters into key-value pairs and starts no speech service, unlike
        // iFlytek's createUtility, which initializes the SDK with them.
        for (String part : param.split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) params.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
    }

    public static synchronized SpeechUtility createUtility(Context context, String param) {
        utility = new SpeechUtility(param == null ? "" : param);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public String getParameter(String key) {
        return params.get(key);
    }
}
