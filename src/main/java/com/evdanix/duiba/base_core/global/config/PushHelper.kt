package com.evdanix.duiba.base_core.global.config

/** Push tags the forum needs: replies to the signed-in user's topics, and quality topics of the group. */
class PushHelper {
    companion object {
        fun getTopicReplyJPushTags(): Set<String> {
            val tags = HashSet<String>()
            if (UserHelper.USERID > 0) {
                tags.add("duiba_normal_topic_" + UserHelper.USERID)
                tags.add("duiba_share_topic_" + UserHelper.USERID)
            }
            return tags
        }

        fun getQualityTopicJpushTag(): Set<String> {
            val tags = HashSet<String>()
            if (SkuHelper.GROUP_ID > 0) tags.add("duiba_quality_topic_" + SkuHelper.GROUP_ID)
            return tags
        }
    }
}
