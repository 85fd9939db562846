package unnamed

import com.jallenia.base.data.net.BaseResponse

/** Result of a raw response: success only for code "200". */
fun <T> handleResult(response: BaseResponse<T>): Result<T> =
    if (response.code == "200") Result.success(response.data) else Result.failure(Exception(response.msg))
