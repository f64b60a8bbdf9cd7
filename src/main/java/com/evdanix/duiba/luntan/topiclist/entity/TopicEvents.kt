package com.evdanix.duiba.luntan.topiclist.entity

/** Bus events forum screens post so that lists showing the topic update. */
class EventBusCancelCollectSuccess(val topicId: Long)

class EventBusDianTaiLessonedSuccess(val topicId: Long)

class EventBusJoinHuoDongSuccess(val joinNum: Int, val topicId: Long)

class EventBusReplySuccess(val topicId: Long)

class EventBusViewSuccess(val viewNum: Int, val topicId: Long)

class EventBusZanSuccess(val topicId: Long, val newUpNum: Int)

/** Posted after the user sent a new topic. */
class EventBusSendTopicSuccess
