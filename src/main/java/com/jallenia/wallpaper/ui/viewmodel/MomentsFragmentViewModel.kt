/*
 * Keeps a paged list of moments, ten per request. pageNo holds the next page to fetch and advances
 * after each successful response; page 1 replaces the list and later pages append to it.
 */
package com.jallenia.wallpaper.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.model.MomentsBeanRecord
import kotlinx.coroutines.launch
import unnamed.apiCall
import unnamed.apiService
import unnamed.handleFailure
import unnamed.handleSuccess

class MomentsFragmentViewModel : BaseViewModel<BaseRepository<*>>() {

    private val pageSize = 10
    private var pageNo = 1

    val moments = MutableLiveData<MutableList<MomentsBeanRecord>>()

    fun refresh() {
        pageNo = 1
        loadPage(1)
    }

    fun reload() {
        // After the first page succeeds, pageNo is 2, so reload fetches and appends page 2 rather
        // than repeating page 1.
        loadPage(pageNo)
    }

    /**
     * pageNo is incremented on any success regardless of page: loadPage(5) with pageNo at 2 leaves
     * pageNo at 3.
     */
    fun loadPage(page: Int) {
        viewModelScope.launch {
            apiCall {
                apiService.fetchMoments(
                    hashMapOf(
                        "pageNo" to page.toString(),
                        "pageSize" to pageSize.toString()
                    )
                )
            }
                .handleSuccess { response ->
                    pageNo++
                    if (page == 1) {
                        moments.value = response.records.toMutableList()
                    } else {
                        // If no list has been set yet, list is null and these records are dropped.
                        val list = moments.value
                        list?.addAll(response.records)
                        // Setting the same list again is what notifies observers, since addAll
                        // alone does not change the LiveData value.
                        list?.let { moments.value = it }
                    }
                }
                .handleFailure()
        }
    }
}
