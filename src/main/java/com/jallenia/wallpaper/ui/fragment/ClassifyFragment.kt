/*
 * Shows a category screen with eight avatar thumbnails, three group thumbnails and a feed ad slot.
 * initView starts two independent requests on the IO dispatcher. Each request copies a non-empty
 * result into its own list, then switches to Main to bind each image by position. The click
 * listeners read those same lists and open a preview at the tapped slot's index. Two EventBus
 * handlers switch the ad-removed flag and the ad container together, and the add event also
 * reloads the ad.
 */
package com.jallenia.wallpaper.ui.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentClassifyBinding
import com.jallenia.wallpaper.event.AddAdStartFeed
import com.jallenia.wallpaper.event.RemoveAdStartFeed
import com.jallenia.wallpaper.model.AvRecord
import com.jallenia.wallpaper.model.GRecord
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.ClassifyWallPaperActivity
import com.jallenia.wallpaper.ui.activity.HeadImageBrowseActivity
import com.jallenia.wallpaper.util.CommonUtil
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig2
import unnamed.apiCall
import unnamed.apiService
import unnamed.debounceClick
import unnamed.handleFailure
import unnamed.handleSuccess

/**
 * 分类界面
 */

class ClassifyFragment : BaseLazyFragment<BaseViewModel<*>, FragmentClassifyBinding>() {

    override fun regEvent() = true

    /**
     * Casts the host activity to BaseActivity, so this fragment must be hosted by one; any other
     * host throws ClassCastException here.
     */
    override fun lazyLoadData() {
        (requireActivity() as BaseActivity<*,*>).loadFeedAd(
            binding.adContainer,
            "ClassifyFragment"
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_classify

    override fun initView() {
        // The transparent status bar lets content reach the top edge, and statusBarView is set as
        // the title bar so ImmersionBar offsets it below the status bar.
        ImmersionBar.with(this).transparentStatusBar().titleBar(binding.statusBarView).init()

        // Both requests only launch coroutines and return at once, so the listeners below are
        // attached before any data has arrived.
        getData()
        initListener()
    }

    override fun initDataObserver() {
    }

    /**
     * Written from the IO coroutines in getData and read on the main thread by openPreview, so a
     * click sees whichever list was last stored.
     */
    private val groupRecords = mutableListOf<GRecord>()
    private val avRecords = mutableListOf<AvRecord>()

    private fun getData() {
        // Both coroutines run in lifecycleScope without waiting on each other, and either may
        // finish first; they are cancelled with the fragment's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) {
            apiCall {
                // Requests class "1", first page, eight items, one for each headSlot view.
                apiService.getAvatars(HashMap<String, String>().apply {
                    put("classId", "1")
                    put("pageNo", "1")
                    put("pageSize", "8")
                })
            }.handleSuccess {

                if (it.records.isNotEmpty()) {
                    avRecords.clear()
                    for (record in it.records) {
                        avRecords.add(record)
                    }
                }

                //更新ui
                withContext(Dispatchers.Main) {
                    // A slot with no record (fewer than 8, or none yet) loads nothing. An empty
                    // response keeps the previous list.
                    Glide.with(requireContext()).load(avRecords.getOrNull(0)?.url).into(binding.headSlot0)
                    Glide.with(requireContext()).load(avRecords.getOrNull(1)?.url).into(binding.headSlot1)
                    Glide.with(requireContext()).load(avRecords.getOrNull(2)?.url).into(binding.headSlot2)
                    Glide.with(requireContext()).load(avRecords.getOrNull(3)?.url).into(binding.headSlot3)
                    Glide.with(requireContext()).load(avRecords.getOrNull(4)?.url).into(binding.headSlot4)
                    Glide.with(requireContext()).load(avRecords.getOrNull(5)?.url).into(binding.headSlot5)
                    Glide.with(requireContext()).load(avRecords.getOrNull(6)?.url).into(binding.headSlot6)
                    Glide.with(requireContext()).load(avRecords.getOrNull(7)?.url).into(binding.headSlot7)

                }
            }.handleFailure()
        }

        // Runs the same fetch, fill and bind pattern as the avatar request, but for groups.
        lifecycleScope.launch(Dispatchers.IO) {
            apiCall {
                apiService.getGroups(HashMap<String, String>().apply {
                    // Requests class "0", first page, three items, matching groupSlot0 to
                    // groupSlot2.
                    put("classId", "0")
                    put("pageNo", "1")
                    put("pageSize", "3")
                })
            }.handleSuccess {
                // 更新对应的 groupRecord
                if (it.records.isNotEmpty()) {
                    // Clearing and refilling replaces the list wholesale rather than merging. If a
                    // later response brings two records after an earlier one brought three,
                    // groupSlot2 loads null. An empty response keeps the previous list.
                    groupRecords.clear()
                    for (record in it.records) {
                        groupRecords.add(record)
                    }
                }

                //更新ui
                withContext(Dispatchers.Main) {
                    // A slot with no record (fewer than 3, or none yet) loads nothing.
                    Glide.with(requireContext()).load(groupRecords.getOrNull(0)?.url).into(binding.groupSlot0)
                    Glide.with(requireContext()).load(groupRecords.getOrNull(1)?.url).into(binding.groupSlot1)
                    Glide.with(requireContext()).load(groupRecords.getOrNull(2)?.url).into(binding.groupSlot2)

                }
            }.handleFailure()
        }
    }

    // 监听事件处理
    private fun initListener() {
        binding.apply {

            //更多小组件
            tvMoreGroup.debounceClick(debounceTime = 200) {
                //进入分类详情页面去
                ClassifyWallPaperActivity.start(requireContext(), 2)
            }

            //更多形象
            tvMoreHead.debounceClick(debounceTime = 200) {
                //进入分类详情页面去
                ClassifyWallPaperActivity.start(requireContext(), 3)
            }

            // Each slot passes its own position, so slot 3 opens the browser at avRecords[3].
            headSlot0.setOnClickListener {
                openPreview(true, 0)
            }

            headSlot1.setOnClickListener {
                openPreview(true, 1)
            }

            headSlot2.setOnClickListener {
                openPreview(true, 2)
            }

            headSlot3.setOnClickListener {
                openPreview(true, 3)
            }

            headSlot4.setOnClickListener {
                openPreview(true, 4)
            }

            headSlot5.setOnClickListener {
                openPreview(true, 5)
            }

            headSlot6.setOnClickListener {
                openPreview(true, 6)
            }

            headSlot7.setOnClickListener {
                openPreview(true, 7)
            }

            // 常规小组件
            groupSlot0.setOnClickListener {
                openPreview(false, 0)
            }

            groupSlot1.setOnClickListener {
                openPreview(false, 1)
            }

            groupSlot2.setOnClickListener {
                openPreview(false, 2)
            }

        }
    }

    /**
     * isHead picks which list backs the preview; index is the tapped slot's position.
     */
    private fun openPreview(isHead: Boolean, index: Int) {

        val imageModels = mutableListOf<PreviewImageModel>()
        if (isHead) {
            // 进入到 形象预览去
            HeadImageBrowseActivity.LAUNCHER.start(
                requireActivity(),
                avRecords.map {
                      // The urls and ids come from the same avRecords in the same order, so
                      // position i in both arrays describes the same avatar.
                      it.url
                }.toTypedArray(),
                avRecords.map {
                    it.id.toString()
                }.toTypedArray(),
                index,
                4,
                false
            )
        } else {
            // 进入到小组件预览去
            for (it in groupRecords) {
                // Records with an empty url are dropped, so index refers to the filtered list. For
                // example, with records [a, "", c] the models are [a, c], and tapping groupSlot2
                // passes index 2 into a two-item list.
                if (it.url.isNotEmpty()) {
                    try {
                        imageModels.add(
                            PreviewImageModel(
                                id = it.id,
                                type = 2,
                                url = it.url,
                            )
                        )
                    } catch (e: Exception) {
                    }
                }
            }

            // A new ArrayList copy of the models is handed over, so later changes to imageModels
            // do not reach the call.
            CommonUtil.toImageViewPreviewActivity(
                requireActivity(),
                ArrayList(imageModels),
                false,
                index,
                2,
                true
            )
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread, which the view visibility changes
     * need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        // The flag is set before the container is hidden, so shared ad state and this view change
        // together.
        AdConfig2.setAdRemoved(true)
        binding.adContainer.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        // Re-enabling the ad clears the flag, shows the container again and loads a fresh feed ad
        // into it, with the tag "UserFragment" rather than the "ClassifyFragment" tag used in
        // lazyLoadData.
        AdConfig2.setAdRemoved(false)
        binding.adContainer.visibility = View.VISIBLE
        (requireActivity() as BaseActivity<*,*>).loadFeedAd(
            binding.adContainer,
            "UserFragment"
        )
    }
}
