/*
 * Builds forum web page URLs. page joins HttpUrlUtils.getBangWapBaseUrl with a path, appends each
 * pair as a query parameter in the order given, and passes the result through
 * ApiHostHelper.rewriteUrl. The public methods only choose the path and parameters.
 */
package com.evdanix.duiba.luntan.api

import android.content.Context
import android.net.Uri
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.tool_core.helper.ApiHostHelper

/** The forum's web pages: a topic's detail page (ordinary, special, exercise) and its share page. */
object TopicUrlBuilder {

    private fun page(path: String, vararg params: Pair<String, Any?>): String {
        val builder = Uri.parse(HttpUrlUtils.getBangWapBaseUrl() + path).buildUpon()
        // A null value is sent as an empty string, so the key still appears: getExeTiTopicUrl(5,
        // null) yields topic/exeti?tid=5&did= before rewriting. The Uri builder percent-encodes
        // keys and values.
        for ((key, value) in params) builder.appendQueryParameter(key, value?.toString() ?: "")
        return ApiHostHelper.rewriteUrl(builder.build().toString())
    }

    fun getTopicUrl(context: Context, userId: Int, password: String, appType: Int, topicId: Long, groupId: Int): String =
        page("topic/detail", "tid" to topicId, "uid" to userId, "pwd" to password, "appType" to appType, "gid" to groupId)

    fun getSpecialTopicUrl(context: Context, userId: Int, password: String, appType: Int, topicId: Long, groupId: Int): String =
        page("topic/special", "tid" to topicId, "uid" to userId, "pwd" to password, "appType" to appType, "gid" to groupId)

    fun getExeTiTopicUrl(topicId: Long, deviceId: String?): String =
        page("topic/exeti", "tid" to topicId, "did" to deviceId)

    /**
     * share, from and appType are copied into the query as given.
     */
    fun getTopicShareUrl(topicId: Long, deviceId: String?, groupId: Int, share: Int, from: Int, appType: Int): String =
        page("topic/share", "tid" to topicId, "did" to deviceId, "gid" to groupId, "share" to share, "from" to from, "appType" to appType)

    fun getSpecialTopicShareUrl(topicId: Long, deviceId: String?, groupId: Int, share: Int, from: Int, appType: Int): String =
        page("topic/special-share", "tid" to topicId, "did" to deviceId, "gid" to groupId, "share" to share, "from" to from, "appType" to appType)
}
