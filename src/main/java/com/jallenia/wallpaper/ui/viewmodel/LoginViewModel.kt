/*
 * Requests an SMS verification code for a phone number and reports the outcome as a Boolean on
 * sendResult.
 */
package com.jallenia.wallpaper.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.net.apiService
import kotlinx.coroutines.launch

class LoginViewModel : BaseViewModel<BaseRepository<*>>() {

    /**
     * 发送验证码结果
     * true - 发送成功
     * false - 发送失败
     */
    val sendResult = MutableLiveData<Boolean>()

    fun sendCode(phone: String) {
        viewModelScope.launch {
            runCatching {
                // The request body carries a single "mobile" entry holding the phone string as
                // given, with no validation here.
                val hashMap = hashMapOf<String, String>()
                hashMap["mobile"] = phone
                apiService().sendMobileCode(hashMap)
            }.onSuccess {
                // Only the exact code "200" counts as sent; any other code and any thrown error
                // both post false, so observers cannot tell a rejected number from a network
                // failure.
                if (it.code == "200") {
                    sendResult.value = true
                } else {
                    sendResult.value = false
                }
            }.onFailure {
                sendResult.value = false
            }
        }
    }
}
