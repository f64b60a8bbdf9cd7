package com.evdanix.duiba.duiabang_core.baseui

/** What a screen hands its view's actions to. */
interface BasePresenter
