package com.evdanix.duiba.base_core.eventbus

/** Posted when a user has signed in, so forum screens reload for that user. */
class LoginSuccessEvent
