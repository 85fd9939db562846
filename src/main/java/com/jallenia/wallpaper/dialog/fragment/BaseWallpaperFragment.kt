/*
 * Shows either a grid of wallpaper models or a grid of videos inside a lazily loaded fragment, and
 * isVideoMode decides which. The first lazyLoadData call builds the layout manager and adapter
 * through loadListData and sets dataLoaded; after that, initView rebuilds them, so a recreated
 * view gets its list back. The nested BaseWallpaperAdapter sizes each cover from the screen size
 * and spanCount, may turn some rows into feed ads, and loads images with Glide. Clicks go to
 * onWallpaperItemClick or onVideoItemClick, which read the fragment's flags and lists to choose a
 * search, group preview, image preview or video browser screen.
 */
package com.jallenia.wallpaper.dialog.fragment

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.tools.databinding.FragmentWallpaperBinding
import com.jallenia.wallpaper.adapter.NewestVideoAdapter
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.jallenia.wallpaper.model.NewestVideoModel
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import unnamed.DensityUtil
import unnamed.EmptyViewUtil
import unnamed.LogUtil
import unnamed.ScreenUtil

/**
 * The click handlers index wallpaperModels and videoModels by adapter position, so those lists
 * must stay in the same order as the rows the adapters show.
 */
class BaseWallpaperFragment : BaseLazyFragment<BaseViewModel<*>, FragmentWallpaperBinding>() {

    /**
     * 已加载数据
     */
    private var dataLoaded = false

    /**
     * 预览前是否需要登录
     */
    private var needLoginPreview = false

    /**
     * 进入前是否需要登录
     */
    private var needLogin = false

    /**
     * 是否分组
     */
    private var isGroupMode = false

    /**
     * 是否单个预览
     */
    private var singlePreview = false

    /**
     * 是视频还是壁纸
     */
    private var isVideoMode = false

    /**
     * 壁纸类型
     */
    private var wallpaperType = -1

    /**
     * 每行数量
     */
    var spanCount = -1

    /**
     * 壁纸数据列表
     */
    private var wallpaperModels: MutableList<BaseWallpaperModel> = mutableListOf()

    /**
     * 视频数据列表
     */
    private val videoModels: MutableList<NewestVideoModel> = mutableListOf()

    /**
     * Created only in the video branch of loadListData; reading it before that branch has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mNewestVideoAdapter: NewestVideoAdapter

    /**
     * Builds a new layout manager and adapter on every call, so a view rebuilt through initView
     * gets new objects bound to the same lists.
     */
    private fun loadListData() {
        if (isVideoMode) {
            // GridLayoutManager rejects a span count below 1, so spanCount must be changed from
            // its -1 default before this runs.
            mDataBinding.rcvList.layoutManager = GridLayoutManager(requireContext(), spanCount)
            mNewestVideoAdapter = NewestVideoAdapter(videoModels)
            mDataBinding.rcvList.adapter = mNewestVideoAdapter
            mNewestVideoAdapter.setOnItemClickListener { adapter, view, position ->
                onVideoItemClick(
                    this, adapter, view, position
                )
            }
            // Shows the empty-data view in place of the list when there are no videos at the
            // moment of binding.
            nullDataView(videoModels.isEmpty())
        } else {
            val gridLayoutManager = GridLayoutManager(requireContext(), spanCount)
            mDataBinding.rcvList.layoutManager = gridLayoutManager

            val baseWallpaperAdapter = BaseWallpaperAdapter(
                wallpaperModels,
                spanCount,
                isGroupMode,
                mActivity = requireActivity()
            )
            mDataBinding.rcvList.adapter = baseWallpaperAdapter

            nullDataView(wallpaperModels.isEmpty())

            baseWallpaperAdapter.setOnItemClickListener { _, itemView, position ->
                onWallpaperItemClick(this, baseWallpaperAdapter, itemView, position)

            }
        }
        // Set last, so initView rebuilds only a list that lazyLoadData has already built at least
        // once.
        dataLoaded = true
    }

    /**
     * Requires the host activity to be a BaseActivity; any other activity makes this cast throw
     * ClassCastException.
     */
    private fun nullDataView(empty: Boolean) {
        EmptyViewUtil.showNullData(
            requireActivity() as BaseActivity<*, *>,
            mDataBinding.rcvList,
            mDataBinding.fragmentWallpaperNullData,
            empty
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper

    override fun initDataObserver() {

    }

    override fun initView() {
        // On the first view creation dataLoaded is false and lazyLoadData does the loading; after
        // the view is recreated, this path restores the list.
        if (dataLoaded){
            loadListData()
        }
    }

    override fun lazyLoadData() {
        loadListData()

    }

    class BaseWallpaperAdapter(
        list: MutableList<BaseWallpaperModel>,
        private val spanCount: Int,
        private val centerCrop: Boolean,
        private val resetSize: Boolean = true,
        private val showAd: Boolean = false,
        private val mActivity: FragmentActivity
    ) : BaseQuickAdapter<BaseWallpaperModel, BaseViewHolder>(R.layout.item_base_wallpaper_new, list) {
        /**
         * Returning the position makes every row its own view type, so RecyclerView never reuses a
         * holder from one position at another.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }
        override fun convert(holder: BaseViewHolder, item: BaseWallpaperModel) {
            // Ad slots are the items at indexes 3, 11, 19 and so on, because 11 % 8 = 3. indexOf
            // returns the first equal item, so a duplicated model takes the index of its first
            // copy.
            if (showAd && data.indexOf(item) != 0 && data.indexOf(item) % 8 == 3) {
                // Skips the ad when the item three places back is already marked "ad" (index 8 for
                // index 11). Otherwise this item is marked "ad" and its row gets a feed ad instead
                // of a cover.
                if (data[data.indexOf(item) - 3].english != "ad") {
                    item.english = "ad"
                    (mActivity as BaseActivity<*, *>).showFeedAd(
                        holder.itemView as ViewGroup,
                        "BaseWallpaperFragment"
                    )
                }
            } else {

                val vCover = holder.itemView.findViewById<ImageView>(R.id.iv_video_cover)

                val layoutParams = vCover.layoutParams
                // Cover size comes from the screen: on a 1080 by 2400 screen with spanCount 3, the
                // width is 1080 / 3 - 10 = 350 and the height is 2400 / 5 - 10 = 470.
                layoutParams.width = ScreenUtil.getScreenWidth() / spanCount - 10
                layoutParams.height = ScreenUtil.getScreenHeight() / (spanCount + 2) - 10
                vCover.layoutParams = layoutParams

                if (item.isVideo) holder.setVisible(R.id.iv_flag, true)


                // The name is hidden by default. It is shown, along with the size text, only when
                // isGroup() returns a non-empty string.
                holder.setGone(com.jallenia.ad.R.id.tv_name, true)
                if (item.isGroup().isNotEmpty()) {
                    holder.setVisible(com.jallenia.ad.R.id.tv_size, true)
                    holder.setText(com.jallenia.ad.R.id.tv_size, item.isGroup())

                    holder.setVisible(com.jallenia.ad.R.id.tv_name, true)
                    holder.setText(com.jallenia.ad.R.id.tv_name, item.name)

                }

                // The centerCrop flag and a model's isResetSize each apply the same crop and the
                // same screen-based size as above.
                if (centerCrop) {

                    vCover.scaleType = ImageView.ScaleType.CENTER_CROP

                    val layoutParams2 = vCover.layoutParams
                    layoutParams2.height = ScreenUtil.getScreenHeight() / (spanCount + 2) - 10
                    layoutParams2.width = ScreenUtil.getScreenWidth() / spanCount - 10
                    vCover.layoutParams = layoutParams2
                }
                if (item.isResetSize) {
                    vCover.scaleType = ImageView.ScaleType.CENTER_CROP
                    val layoutParams2 = vCover.layoutParams
                    layoutParams2.height = ScreenUtil.getScreenHeight() / (spanCount + 2) - 10
                    layoutParams2.width = ScreenUtil.getScreenWidth() / spanCount - 10
                    vCover.layoutParams = layoutParams2

                }
                // With resetSize false, the height becomes a fixed 220 pixels instead of the
                // screen-based value.
                if (!resetSize) {
                    vCover.scaleType = ImageView.ScaleType.CENTER_CROP
                    val layoutParams2 = vCover.layoutParams
                    layoutParams.width = ScreenUtil.getScreenWidth() / spanCount - 10
                    layoutParams2.height = 220
                    vCover.layoutParams = layoutParams2
                }
                // Models with an empty url get no image load here.
                if (item.url.isNotEmpty())
                    Glide.with(vCover).applyDefaultRequestOptions(
                        RequestOptions().transform(RoundedCorners(10)).diskCacheStrategy(
                            DiskCacheStrategy.AUTOMATIC
                        ).centerCrop().error(R.mipmap.ic_image_loding)
                    .placeholder(R.mipmap.ic_image_loding)
                    ).load(item.url).transition(DrawableTransitionOptions.withCrossFade())
                        .into(vCover)
                // A classifyImage other than -1 is loaded as a resource into the same cover, and
                // Glide replaces any earlier request on that view. It switches to FIT_XY, a 142 dp
                // height and a width of screen / spanCount - 20, e.g. 1080 / 3 - 20 = 340.
                if (item.classifyImage != -1) {

                    val cLayoutParams = vCover.layoutParams
                    vCover.scaleType = ImageView.ScaleType.FIT_XY
                    vCover.adjustViewBounds = true
                    cLayoutParams.height = DensityUtil.dp2px(142f)
                    cLayoutParams.width = ScreenUtil.getScreenWidth() / spanCount - 20
                    vCover.layoutParams = cLayoutParams
                    Glide.with(vCover).applyDefaultRequestOptions(
                        RequestOptions().transform(RoundedCorners(25)).diskCacheStrategy(
                            DiskCacheStrategy.AUTOMATIC
                        ).error(R.mipmap.ic_image_loding).placeholder(R.mipmap.ic_image_loding)
                    ).load(item.classifyImage).into(vCover)
                }

            }


        }
    }


    /**
     * 壁纸点击事件
     */
    private fun onWallpaperItemClick(
        fragment: BaseWallpaperFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        // The click is handled only when CommonUtil.isFastClick() returns true.
        if (!CommonUtil.isFastClick()) return
        // needLogin takes priority over every preview flag. After checkLogin, the click opens a
        // search for the model's name rather than a preview.
        if (fragment.needLogin) {
            val activity = fragment.requireActivity() as BaseActivity<*, *>
            activity.checkLogin {
                CommonUtil.toSearchActivityWithQueryText(
                    fragment.requireContext(),
                    fragment.wallpaperModels[position].name,
                    fragment.wallpaperModels[position].isVideo
                )
            }
        } else {
            // Group previews apply only when grouping is on and wallpaperType is 3; every other
            // case goes to the image preview further down.
            if (fragment.isGroupMode && (fragment.wallpaperType == 3)) {
                LogUtil.d("点击了" + fragment.isGroupMode)

                // With needLoginPreview set, the whole list is sent to the preview, starting at
                // the clicked position, once checkLogin passes.
                if (fragment.needLoginPreview) {
                    val activity = fragment.requireActivity() as BaseActivity<*, *>
                    activity.checkLogin {
                        val images: MutableList<PreviewImageModel> = mutableListOf()
                        for (model in fragment.wallpaperModels) {
                            // An id such as "12" becomes 12. An empty id becomes 0 without being
                            // parsed, and a non-numeric one throws NumberFormatException, which is
                            // caught and mapped to 0.
                            val id: Int =
                                if (TextUtils.isEmpty(model.id)) 0 else try {
                                    model.id.toInt()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0
                                }
                            images.add(PreviewImageModel(id, fragment.wallpaperType, model.url))
                        }
                        CommonUtil.toImageViewPreviewActivity(
                            fragment.requireActivity(), images, true, position, 3, true
                        )
                    }
                } else {
                    val images: MutableList<PreviewImageModel> = mutableListOf()
                    for (model in fragment.wallpaperModels) {
                        val id: Int =
                            if (TextUtils.isEmpty(model.id)) 0 else try {
                                model.id.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0
                            }
                        images.add(PreviewImageModel(id, fragment.wallpaperType, model.url))
                    }
                    // Without needLoginPreview, the click opens the group's own preview using its
                    // name and groupId, and does nothing when groupId is empty.
                    if (fragment.wallpaperModels[position].groupId.isNotEmpty()) {
                        CommonUtil.toGroupsImageViewPreviewActivity(
                            fragment.requireActivity(),
                            fragment.wallpaperModels[position].name,
                            fragment.wallpaperModels[position].groupId
                        )
                    }
                }
            } else {

                val model = fragment.wallpaperModels[position]
                val id: Int =
                    if (TextUtils.isEmpty(model.id)) 0 else try {
                        model.id.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                // singlePreview sends only the clicked model, at index 0, with type 1 in the model
                // and wallpaperType as the preview's type.
                if (fragment.singlePreview) {
                    CommonUtil.toImageViewPreviewActivity(
                        fragment.requireActivity(),
                        listOf(PreviewImageModel(id, 1, model.url)),
                        true,
                        0,
                        fragment.wallpaperType,
                        false
                    )
                } else {
                    // Otherwise every model is sent, and position selects the clicked one.
                    val images = mutableListOf<PreviewImageModel>()
                    for (i in fragment.wallpaperModels) {
                        // As in the other paths, an empty or non-numeric id becomes 0.
                        images.add(PreviewImageModel(i.id.toIntOrNull() ?: 0, 1, i.url))
                    }
                    CommonUtil.toImageViewPreviewActivity(
                        fragment.requireActivity(), images, false, position, fragment.wallpaperType
                    )
                }
            }
        }
    }

    private fun onVideoItemClick(
        fragment: BaseWallpaperFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        // Builds three parallel arrays from videoModels (urls, covers and ids as strings), so
        // position points to the same video in each.
        val videoUrls = mutableListOf<String>()
        for (v in fragment.videoModels) {
            videoUrls.add(v.url)
        }
        // This cast requires the host activity to be an AppCompatActivity.
        VideoBrowseActivity.launcher.start(
            fragment.requireActivity() as AppCompatActivity,
            videoUrls.toTypedArray(),
            Array(fragment.videoModels.size) { fragment.videoModels[it].cover },
            Array(fragment.videoModels.size) { fragment.videoModels[it].id.toString() },
            position
        )
    }

}
