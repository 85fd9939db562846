package com.jallenia.wallpaper.event

/** Posted on EventBus when the signed-in user changes. */
class LoginEvent
