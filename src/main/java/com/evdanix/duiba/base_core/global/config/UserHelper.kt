package com.evdanix.duiba.base_core.global.config

/** The signed-in user as the forum sees it; the app writes it on start, login and logout. */
object UserHelper {
    var USERID: Int = 0
    var PASSWORD: String = ""
    var USER_IS_SKUVIP: Boolean = false
    /** The user whose posts "my posts" lists. */
    var POST_PERSON_UID: Int = 0
}
