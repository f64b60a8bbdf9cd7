package com.evdanix.notice.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The push tags under which notices reach a user: the sku's notices, the sku's VIP notices for a VIP,
 * and the user's own notices when signed in.
 */
public class NoticeUtils {
    private static final NoticeUtils INSTANCE = new NoticeUtils();

    public static NoticeUtils getInstance() {
        return INSTANCE;
    }

    public List<String> getJPushTags(int skuId, long userId, boolean isVip) {
        List<String> tags = new ArrayList<>();
        tags.add("NOTICE_" + skuId);
        if (isVip) {
            tags.add("NOTICE_VIP_" + skuId);
        }
        if (userId > 0) {
            tags.add("NOTICE_USER_" + userId);
        }
        return tags;
    }
}
