/*
 * Hosts four fragment pages in a ViewPager2 that only the bottom navigation bar moves, and runs a
 * startup task chain of ads, a member-experience dialog and the privacy agreement dialog. initView
 * starts the chain, builds the pages and wires the pager and the bar so each keeps the other's
 * selection in step. Every page change goes through handlePageSelected, which loads an
 * interstitial at most once per page until fromBack clears the per-page flags. No interstitial is
 * loaded on a page change until the agree callback of the privacy dialog has stored
 * "is_accept_agreement" as true in SpUtils.
 */
package com.jallenia.wallpaper.ui.main

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.taskchain.TaskChain
import com.jallenia.ad.taskchain.TaskType
import com.jallenia.ad.taskchain.listener.TaskChainListener
import com.jallenia.ad.util.ProjectJsonConfig
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.wallpaper.adapter.FragmentAdapter
import com.jallenia.wallpaper.config.AppConfig
import com.jallenia.wallpaper.databinding.ActivityMainBinding
import com.jallenia.wallpaper.dialog.AgreementDialog
import com.jallenia.wallpaper.ui.activity.SearchActivity
import com.jallenia.wallpaper.ui.fragment.ClassifyFragment
import com.jallenia.wallpaper.ui.fragment.FindFragment
import com.jallenia.wallpaper.ui.fragment.HomeFragment
import com.jallenia.wallpaper.ui.fragment.UserFragment
import com.jallenia.wallpaper.util.ClassifyUtils
import com.google.android.material.navigation.NavigationBarView
import com.prisanex.theme.R
import unnamed.AdConfig2
import unnamed.DeviceIdHelper
import unnamed.DialogUtils
import unnamed.GradientOrientation
import unnamed.MemberExperienceManager
import unnamed.PermissionItem
import unnamed.PrivacyDialogConfig
import unnamed.PrivacyDialogManager
import unnamed.SpUtils
import unnamed.ToastUtils
import unnamed.clickWithDebounce

/**
 * 主页面：底部导航 + ViewPager，并按任务链展示广告与隐私弹框
 */
class MainActivity : BaseActivity<BaseViewModel<*>, ActivityMainBinding>(),
    TaskChainListener {

    /**
     * Last page passed to showInterstitialAdForPage; fromBack reuses it, and initView selects it
     * as the starting page.
     */
    private var lastPageIndex = 0
    private var agreementDialog: AgreementDialog? = null
    private var lastBackPressTime = 0L // 上次按返回键的时间
    /**
     * Page index that is saved into and restored from the instance state bundle under
     * "bottom_position".
     */
    private var bottomPosition = 0
    private var fragmentAdapter: FragmentAdapter? = null
    
    // 各页面是否已触发插屏广告（1 表示已触发）
    private val adStateFlags = arrayListOf(1, 0, 0, 0)

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        // Requests a device ID only when none is available yet; the request's callback is left
        // empty.
        DeviceIdHelper.getInstance().currentId().let {
            if (it.isNullOrEmpty()) {
                DeviceIdHelper.getInstance().request {}
            }
        }
        startTaskChain()
        ClassifyUtils.initData()

        // 初始化Fragment
        fragmentAdapter = FragmentAdapter(this).apply {
            addFragment(HomeFragment(), 0, 111)
            addFragment(ClassifyFragment(), 1, 222)
            addFragment(FindFragment(), 2, 333)
            addFragment(UserFragment(), 3, 444)
        }

        // Swiping is turned off, so pages change only through the bottom bar or setCurrentItem.
        mDataBinding.viewPager.isUserInputEnabled = false
        // A limit equal to the page count (4) keeps every fragment alive once it has been created.
        mDataBinding.viewPager.offscreenPageLimit = fragmentAdapter!!.itemCount
        mDataBinding.viewPager.adapter = fragmentAdapter

        // Each selection first runs the per-page interstitial check, then hides the guide view,
        // cancels its animation for pages 1 to 3, and mirrors the page on the bottom bar.
        mDataBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                handlePageSelected(position)
                when (position) {
                    0 -> {
                        mDataBinding.guideView.visibility = View.GONE
                        // Setting selectedItemId fires onBottomNavItemSelected, which finds the
                        // pager already on this index and does not switch again, so the two
                        // listeners never loop.
                        mDataBinding.bottomNav.selectedItemId = R.id.test_1
                    }

                    1 -> {
                        mDataBinding.guideView.visibility = View.GONE
                        mDataBinding.guideView.animation?.cancel()
                        mDataBinding.bottomNav.selectedItemId = R.id.test_2
                    }

                    2 -> {
                        mDataBinding.guideView.visibility = View.GONE
                        mDataBinding.guideView.animation?.cancel()
                        mDataBinding.bottomNav.selectedItemId = R.id.test_3
                    }

                    3 -> {
                        mDataBinding.guideView.visibility = View.GONE
                        mDataBinding.guideView.animation?.cancel()
                        mDataBinding.bottomNav.selectedItemId = R.id.test_4
                    }
                }
                bottomPosition = position
            }
        })

        mDataBinding.bottomNav.apply {
            inflateMenu(R.menu.main_bottom_menu)
            // A null tint list lets the menu icons keep their own drawable colors, and LABELED
            // shows a label under every item.
            itemIconTintList = null
            labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
        }

        mDataBinding.bottomNav.setOnItemSelectedListener { menuItem ->
            onBottomNavItemSelected(menuItem)
        }

        mDataBinding.search.clickWithDebounce(2000L) {
            startActivity(Intent(this, SearchActivity::class.java))
        }

        // 设置ViewPager位置
        mDataBinding.viewPager.setCurrentItem(lastPageIndex)
    }

    /**
     * 处理页面选择
     */
    private fun handlePageSelected(position: Int) {
        showInterstitialAdForPage(position)
    }

    /**
     * 显示页面对应的插屏广告
     */
    private fun showInterstitialAdForPage(position: Int) {
        println("handleMemberExperience_startInterstitialAd $position ${adStateFlags[position]}")
        // This is stored before the agreement check, so fromBack returns to the right page even
        // while the agreement is still unaccepted.
        lastPageIndex = position
        
        // 检查是否同意协议
        val isAcceptAgreement = SpUtils.get("is_accept_agreement", false) as Boolean
        if (!isAcceptAgreement) {
            return
        }

        // 检查广告状态，如果已经显示过就不再显示
        if (adStateFlags[position] == 0) {
            adStateFlags[position] = 1
            loadInterstitialAd()
        }
    }

    /**
     * 启动任务链
     */
    private fun startTaskChain() {
        val adConfig = AdConfig2
        val isRemoveAdAd = adConfig.switches().isRemoveAd()
        
        // 创建任务列表
        val taskList = mutableListOf<TaskType>()
        val isExperiencing = MemberExperienceManager.isExperiencing()
        
        // The first interstitial and the experience dialog are both skipped while a member
        // experience is active. Example: with every switch off, no active experience, not
        // splash-only and interstitials enabled, the list becomes INTERSTITIAL_1, CUSTOM_1,
        // INTERSTITIAL_2, PRIVACY, in that order.
        if (!adConfig.switches().isSkipMemberGuide() && !isExperiencing) {
            if (!SQAdManager.isOnlySplashAd()) { // 不是仅使用开屏广告
                taskList.add(TaskType.INTERSTITIAL_1)
            }
            taskList.add(TaskType.CUSTOM_1)
        }
        
        // 添加其他任务
        if (!adConfig.switches().isSkipSecondInterstitial()) {
            if (!SQAdManager.isOnlySplashAd() && !adConfig.isInterstitialDisabled()) { // 不是仅使用开屏广告
                taskList.add(TaskType.INTERSTITIAL_2)
            }
        }
        
        // 隐私弹框
        if (!isRemoveAdAd) {
            // The privacy task is queued only when ad removal is off, so without it the agreement
            // dialog is never shown by the chain.
            taskList.add(TaskType.PRIVACY)
        }

        // This activity is passed as the listener, so the chain's callbacks land in task() and
        // taskComplete().
        TaskChain.setTask(this, taskList, this)
        TaskChain.startTask(this@MainActivity)
    }

    override fun initDataObserver() {
    }

    override fun fromBack() {
        // 重置广告状态，允许用户从后台返回后重新显示广告
        println("handleMemberExperience_onResume")
        // Clearing all four flags lets every page load an interstitial again after a return from
        // the background, beginning at once with the current page.
        adStateFlags[0] = 0
        adStateFlags[1] = 0
        adStateFlags[2] = 0
        adStateFlags[3] = 0
        
        // 显示插屏广告
        showInterstitialAdForPage(lastPageIndex)
    }

    override fun taskComplete() {
    }

    /**
     * Only PRIVACY and CUSTOM_1 have work here; every other task type falls into the empty branch.
     */
    override fun task(type: TaskType): Unit = when (type) {
        TaskType.PRIVACY -> showAgreementDialog()
        TaskType.CUSTOM_1 -> showFreeExperienceDialog()
        else -> {
        }
    }

    /**
     * 显示协议对话框
     */
    private fun showAgreementDialog() {
        val config = PrivacyDialogConfig(this).apply {
            // The same strict setting also picks the strict variants of the checkbox icons below.
            setStrictMode(AppConfig.current().isStrict())
            setShowAd(true)
            setBusinessIdProvider(BusinessIdProvider)
            setTopIcon(R.drawable.icon_top_safe)
            setPermissionList(
                arrayListOf(
                    PermissionItem("1、设备信息权限", "用于区分识别用户唯一ID，提供更精准的功能服务。"),
                    PermissionItem("2、存储空间权限", "用于优化应用缓存垃圾文件占用空间，提升手机性能"),
                    PermissionItem("3、地理位置权限", "用于定位更精确，供区域化的服务。"),
                    PermissionItem("4、应用安装列表权限", "用于识别设备存在风险的应用，提供更安全的功能服务")
                )
            )
            setContentColor("#FF000000")
            setHighlightColor("#1DCCC5")
            setUncheckedIcon(
                if (AppConfig.current().isStrict()) 
                    R.drawable.icon_privacy_no_check_strict 
                else 
                    R.drawable.icon_privacy_no_check
            )
            setCheckedIcon(
                if (AppConfig.current().isStrict()) 
                    R.drawable.icon_privacy_check_strict 
                else 
                    R.drawable.icon_privacy_check
            )
            setOnServiceAgreementClick {
                val intent = Intent(this@MainActivity, WebViewActivity::class.java)
                intent.putExtra("url", ProjectJsonConfig.serviceLink)
                startActivity(intent)
            }
            setOnPrivacyPolicyClick {
                val intent = Intent(this@MainActivity, WebViewActivity::class.java)
                intent.putExtra("url", ProjectJsonConfig.policyLink)
                startActivity(intent)
            }
            // Declining the agreement closes every activity listed by AdConfig2.
            setOnDisagree(FinishAllActivitiesAction)
            // Loads a feed ad into the dialog's ad container under the tag "AgreementDialog".
            setOnAdContainerReady { adView ->
                loadFeedAd(adView, "AgreementDialog")
            }
            setBackgroundStartColor("#FFFFFFFF")
            setBackgroundOrientation(GradientOrientation.TOP_BOTTOM)
            setBackgroundEndColor("#FFFFFFFF")
            setButtonRadius(60f)
            setDialogRadius(20f)
            setButtonOrientation(GradientOrientation.LEFT_RIGHT)
            setButtonStartColor("#1DCCC5")
            setButtonEndColor("#1DCCC5")
            setOnAgree {
                // Storing this flag is what allows showInterstitialAdForPage to load interstitials
                // from now on.
                SpUtils.put("is_accept_agreement", true)
                agreementDialog?.dismiss()
            }
        }

        PrivacyDialogManager.show(config)
    }

    /**
     * 显示体验弹窗，关闭后继续下一个任务
     */
    private fun showFreeExperienceDialog() {
        // DialogDismissAction, passed as the dismiss handler, closes the dialog and starts the
        // member experience when it is invoked. The chain moves past CUSTOM_1 only from the
        // trailing callback.
        DialogUtils.showExperienceDialog(this, DialogDismissAction) {
            TaskChain.nextTask(this, TaskType.CUSTOM_1)
        }
    }

    override fun onResume() {
        super.onResume()
        MemberExperienceManager.checkState()
    }

    override fun onBackPressed() {
        // 按两次返回键退出应用
        val currentTime = SystemClock.elapsedRealtime()
        // Example: a press at 10,000 ms shows the toast. A second press at 11,500 ms is 1,500 ms
        // later, within 2,000, and finishes the activity. A second press at 12,500 ms instead
        // shows the toast again and restarts the window.
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.show("再按一次退出应用")
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the page index that onSaveInstanceState stored before the activity was
        // recreated.
        savedInstanceState?.let {
            if (it.containsKey("bottom_position")) {
                bottomPosition = it.getInt("bottom_position")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("bottom_position", bottomPosition)
    }

    /**
     * 底部导航栏点击事件处理
     */
    private fun onBottomNavItemSelected(menuItem: MenuItem): Boolean {
        // Unknown menu IDs map to -1, which neither switches the page nor accepts the selection.
        val targetIndex = when (menuItem.itemId) {
            R.id.test_1 -> 0
            R.id.test_2 -> 1
            R.id.test_3 -> 2
            R.id.test_4 -> 3
            else -> -1
        }

        // Skipping when the pager is already on the target avoids firing onPageSelected again when
        // that callback is the one that set the bar.
        if (targetIndex != -1 && mDataBinding.viewPager.currentItem != targetIndex) {
            mDataBinding.viewPager.setCurrentItem(targetIndex, false) // 无动画切换
        }

        return targetIndex != -1
    }
}
