package com.jallenia.wallpaper.event

import androidx.annotation.Keep

//需要移除加载开屏信息流广告
@Keep
class RemoveAdStartFeed
