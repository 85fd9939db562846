/*
 * Callback pair for one download: the saved file path on success, or failure.
 */
package com.prisanex.theme.util

interface DownloadListener {
    fun success(destAddr: String)
    fun fail()
}
