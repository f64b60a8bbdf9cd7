// Stand-in for ShareSDK (not served): hands out the platforms by name and records what was shared.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {
    private static final List<String> shared = new ArrayList<>();

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    static synchronized void record(Platform platform, Platform.ShareParams params) {
        shared.add(platform.getName() + " " + params.getUrl());
    }

    /** Every share so far, as "platform url". */
    public static synchronized List<String> getShared() {
        return new ArrayList<>(shared);
    }
}
