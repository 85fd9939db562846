/*
 * Fetches the copy-writing list for one classId on viewModelScope and publishes it through
 * listLiveData.
 */
package com.jallenia.wallpaper.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.model.CopyWritingList
import kotlinx.coroutines.launch
import unnamed.BaseRepository
import unnamed.apiCall
import unnamed.apiService
import unnamed.handleResult
import unnamed.onSuccess
import java.util.HashMap

class CopyTxtListViewModel : BaseViewModel<BaseRepository<*>>() {

    val listLiveData = MutableLiveData<CopyWritingList>()

    fun loadList(classId: Int) {
        viewModelScope.launch {
            // The request runs inside apiCall; only its onSuccess handler sets listLiveData, and
            // the returned result is then handed to handleResult.
            val result = apiCall {
                val params = HashMap<String,String>()
                params["classId"] = classId.toString()
                apiService.fetchCopyList(params)
            }.onSuccess {
                listLiveData.value = it
            }

            handleResult(result)
        }
    }
}
