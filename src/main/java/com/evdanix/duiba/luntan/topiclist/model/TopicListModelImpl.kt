/*
 * Adds the paged topic list to TopicListModel. It goes through the inherited request, so results
 * arrive on the main thread, already unwrapped from BaseModle.
 */
package com.evdanix.duiba.luntan.topiclist.model

import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.api.LunTanApiClient
import com.evdanix.duiba.luntan.api.TopicConstants
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral

/** Adds the paged topic lists of the forum screens (all, by label, radio, mine, collected). */
class TopicListModelImpl : TopicListModel() {

    fun getTopicList(filter: String, type: Int, value: String?, page: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>) {
        // For FILTER_MINE the list belongs to POST_PERSON_UID, the person whose posts are shown.
        // Every other filter uses the signed-in USERID.
        val uid = if (filter == TopicConstants.FILTER_MINE) UserHelper.POST_PERSON_UID else UserHelper.USERID
        request(LunTanApiClient.getService().getTopicList(uid, SkuHelper.GROUP_ID, filter, type, value, page, TopicConstants.PAGE_SIZE), listener)
    }
}
