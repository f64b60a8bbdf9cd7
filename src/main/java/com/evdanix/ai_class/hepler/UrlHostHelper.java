package com.evdanix.ai_class.hepler;

/**
 * Base URL of the class API (requests are pointed at the API host setting by the network layer).
 */
public class UrlHostHelper {
    private static final String API_URL = "https://ai.api.school.example/";

    public static String apiURL() {
        return API_URL;
    }
}
