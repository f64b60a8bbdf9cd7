// Stand-in for the live-class SDK (not served): one step of the SDK's start chain; loads the chat emoji table, then lets the chain go on.
package duia.living.sdk.core.helper.init.chain.interceptor;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChatEmojiInterceptor {
    private static final Map<String, String> emojis = new LinkedHashMap<>();

    public void intercept(Context context, Runnable next) {
        synchronized (emojis) {
            if (emojis.isEmpty()) {
                String[][] table = {{"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[鼓掌]", "\uD83D\uDC4F"},
                        {"[赞]", "\uD83D\uDC4D"}, {"[爱心]", "\u2764"}, {"[鲜花]", "\uD83C\uDF39"}};
                for (String[] e : table) emojis.put(e[0], e[1]);
            }
        }
        if (next != null) next.run();
    }

    /** The loaded emoji table: chat code -> emoji. */
    public static Map<String, String> getEmojis() {
        synchronized (emojis) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(emojis));
        }
    }
}
