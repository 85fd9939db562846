/*
 * Top-level shortcuts to the wallpaper ApiService and to result handling. apiCall wraps a request
 * into a Result, and three extensions each act on one outcome and return the same Result, so they
 * can be chained.
 */
package unnamed

import com.jallenia.base.data.net.BaseResponse
import com.jallenia.wallpaper.net.ApiService

fun apiService(): ApiService = com.jallenia.wallpaper.net.apiService()

fun getApiService(): ApiService = com.jallenia.wallpaper.net.apiService()

suspend fun <T> apiCall(block: suspend () -> BaseResponse<T>): Result<T> = com.jallenia.base.data.net.apiCall(block)

suspend inline fun <T> Result<T>.handleSuccess(block: suspend (T) -> Unit): Result<T> {
    // Runs block only on success; a success value of null is skipped too, since getOrNull cannot
    // tell it apart from a failure.
    getOrNull()?.let { block(it) }
    return this
}

/** Logs a failure. */
fun <T> Result<T>.handleFailure(): Result<T> {
    exceptionOrNull()?.let { LogUtil.e("request failed: ${it.message}") }
    return this
}

/** Shows the failure message, if any. */
fun <T> Result<T>.handleResult(): Result<T> {
    // Failures without a message show nothing, and so do successes.
    exceptionOrNull()?.message?.let { ToastUtils.show(it) }
    return this
}
