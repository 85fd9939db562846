/*
 * Loads the copywriting class list and paged copywriting records through the base view model's
 * apiCall, and publishes the results through LiveData. Both onRefresh and loadMore go through
 * getListData. onRefresh first resets page to 1, while loadMore reuses the current value. Each
 * successful list response advances page, so it holds the next page to request. loadingLiveData is
 * set to false on refresh and true on load more, before the request starts.
 */
package com.jallenia.wallpaper.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.model.CopyWritingClassList
import com.jallenia.wallpaper.model.CopyWritingListRecord
import kotlinx.coroutines.launch

class CopyTxtViewModel: BaseViewModel<BaseRepository<*>>() {
    val classLiveData = MutableLiveData<CopyWritingClassList?>()
    /**
     * Holds only the most recent page's records, because each success replaces the value instead
     * of appending to it.
     */
    val listLiveData = MutableLiveData<List<CopyWritingListRecord>>()
    val loadingLiveData = MutableLiveData<Boolean?>()
    //当前页码
    private var page = 1
    //每页显示条数
    private val pageSize = 10

    fun getTypeData() {
        viewModelScope.launch {
            apiCall {
                val service = apiService()

                val hashMap = HashMap<String, String>()
                service.getCopyWritingClassList(
                    params = hashMap
                )
            }.onSuccess {
                classLiveData.value = it
            }.onFailure()
        }
    }


    fun getListData(classId:Int, pageNo:Int) {
        viewModelScope.launch {
            apiCall {
                val params = hashMapOf("pageNo" to pageNo.toString(), "pageSize" to pageSize.toString(),"classId" to classId.toString())
                apiService().getCopyWritingList(params)
            }.onSuccess {
                // For example, a refresh requests page 1 and leaves page at 2, so the next
                // loadMore requests page 2.
                page++
                listLiveData.value = it!!.records.toMutableList()
            }.onFailure()

        }
    }

    fun onRefresh(classId:Int) {
        page = 1
        loadingLiveData.value = false
        // 加载数据...
        getListData(classId, page)
    }

    fun loadMore(classId:Int) {
        loadingLiveData.value = true
        // 加载更多数据...
        getListData(classId, page)
    }
}
