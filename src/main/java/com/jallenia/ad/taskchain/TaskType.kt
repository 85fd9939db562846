/*
 * The kinds of start task that TaskChain runs in list order.
 */
package com.jallenia.ad.taskchain

enum class TaskType { INTERSTITIAL_1, INTERSTITIAL_2, CUSTOM_1, PRIVACY }
