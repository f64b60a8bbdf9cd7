package com.evdanix.duiba.luntan.util

/** Plain text of an HTML fragment: tags removed, common entities decoded, blanks collapsed. */
class HtmlUtils {
    fun removeHtmlTags(html: String): String =
        html.replace(Regex("(?is)<(script|style)[^>]*>.*?</\\1>"), "")
            .replace(Regex("<[^>]*>"), "")
            .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
            .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
            .replace(Regex("\\s+"), " ")
            .trim()
}
