/*
 * Turns a possibly relative image path into an encoded absolute URL. Addresses starting with http
 * or Http are only encoded. Other paths get an environment-dependent host, joined by exactly one
 * slash. Null or empty input gives an empty string.
 */
package com.android.duia.courses.helper

import com.evdanix.common.AdConfig
import java.net.URLEncoder

class ImageUrlBuilder {

    companion object {

        fun build(url: String?): String {

            if (url == null || url.isEmpty()) {
                return ""
            }

            if (url.startsWith("http") || url.startsWith("Http")) {
                return encodeUrl(url)
            }

            val sb = StringBuffer()
            sb.append(getBaseHost())
            if (!url.startsWith("/")) {
                sb.append("/")
            }
            sb.append(url)

            return encodeUrl(sb.toString());
        }

        /**
         * Encodes the whole URL, then maps "+" to %20 and restores ":", "/", "?", "=", "&" and "%"
         * so scheme, path, query and existing escapes survive. Returns "" on failure.
         */
        private fun encodeUrl(url: String):String {
            var encode = ""
            try {
                encode = URLEncoder.encode(url, "utf-8")
                encode = encode.replace("\\+".toRegex(), "%20");
                encode = encode.replace("%3A".toRegex(), ":")
                encode = encode.replace("%2F".toRegex(), "/")
                encode = encode.replace("%3F".toRegex(), "?")
                encode = encode.replace("%3D".toRegex(), "=")
                encode = encode.replace("%26".toRegex(), "&")
                // %25 is restored last, so an escape already in the input stays an escape. For
                // example, %3A is encoded to %253A and comes back as %3A instead of being decoded
                // to a colon.
                encode = encode.replace("%25".toRegex(), "%")
            } catch (e: Exception) {
                e.printStackTrace();
            }
            return encode;
        }

        private fun getBaseHost(): String {
            // Only the environment code picks the host, and any unlisted code falls back to the
            // default.
            return when (AdConfig.getEnvironment()) {
                127474 -> "http://images.test.example"
                193010 -> "http://images.staging.example"
                else -> "http://images.example"
            }
        }
    }
}
