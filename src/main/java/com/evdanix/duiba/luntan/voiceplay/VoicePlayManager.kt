package com.evdanix.duiba.luntan.voiceplay

/** The radio (电台) audio being played in a topic page: its id, url and name. */
object VoicePlayManager {
    private var playId: String? = null
    private var playUrl: String? = null
    private var playName: String? = null

    fun setPlayId(id: String?) { playId = id }
    fun getPlayId(): String? = playId
    fun setPlayUrl(url: String?) { playUrl = url }
    fun getPlayUrl(): String? = playUrl
    fun setPlayName(name: String?) { playName = name }
    fun getPlayName(): String? = playName
}
