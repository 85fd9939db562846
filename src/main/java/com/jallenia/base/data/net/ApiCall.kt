package com.jallenia.base.data.net

import android.widget.Toast
import com.jallenia.wallpaper.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs a request and unwraps its data: success only for code "200". */
suspend fun <T> apiCall(block: suspend () -> BaseResponse<T>): Result<T> = try {
    val response = block()
    // Any other code, or an exception thrown by the block, becomes a failure; a "200" with null
    // data is still a success.
    if (response.code == "200") Result.success(response.data) else Result.failure(ApiException(response.msg))
} catch (e: Exception) {
    Result.failure(e)
}

class ApiException(message: String) : Exception(message)

/**
 * block runs only for a non-null success value; the result is returned unchanged either way.
 */
suspend inline fun <T> Result<T>.handleSuccess(block: suspend (T) -> Unit): Result<T> {
    getOrNull()?.let { block(it) }
    return this
}

/** Shows the failure message, if any, on the main thread. */
suspend fun <T> Result<T>.handleResult(): Result<T> {
    val message = exceptionOrNull()?.message
    if (!message.isNullOrEmpty()) withContext(Dispatchers.Main) {
        Toast.makeText(App.context, message, Toast.LENGTH_SHORT).show()
    }
    return this
}
