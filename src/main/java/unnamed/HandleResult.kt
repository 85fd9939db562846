package unnamed

/** Shows the failure message of [result], if any. */
fun <T> handleResult(result: Result<T>): Result<T> = result.handleResult()

/**
 * The action runs only when the result holds a non-null value, so a success carrying null skips
 * it.
 */
inline fun <T> Result<T>.onSuccess(action: (T) -> Unit): Result<T> {
    getOrNull()?.let(action)
    return this
}
