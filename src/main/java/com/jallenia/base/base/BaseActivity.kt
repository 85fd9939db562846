package com.jallenia.base.base

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.jallenia.ad.SQAdBridge
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.listener.FeedAdListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus
import unnamed.AdConfig2
import unnamed.ClassUtil

/**
 * Base of the wallpaper screens: data binding of [getLayoutId], the ViewModel named by the VM type argument,
 * EventBus registration when [regEvent] says so, status bar, and the ad entry points (through [SQAdBridge]).
 */
abstract class BaseActivity<VM : BaseViewModel<*>, DB : ViewDataBinding> : AppCompatActivity(),
    CoroutineScope by MainScope() {

    lateinit var viewModel: VM
    lateinit var mDataBinding: DB
    /**
     * Aliases of the same binding and ViewModel; each throws if read before onCreate has set them.
     */
    val mDataBind: DB get() = mDataBinding
    val binding: DB get() = mDataBinding
    val mViewModel: VM get() = viewModel
    fun getDataBinding(): DB = mDataBinding

    private var adEnabled = true
    private var firstResume = true
    private var lastStartTime = 0L
    private var lastClassName: String? = null
    private val adBridge: SQAdBridge by lazy { SQAdBridge(this) }

    /**
     * Messages go to handleMessage on the main thread; onDestroy drops any still pending.
     */
    protected val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) { handleMessage(it) } }

    protected abstract fun getLayoutId(): Int
    protected abstract fun initView()
    protected abstract fun initDataObserver()
    protected open fun initVar() {}
    protected open fun loadData() {}
    open fun initData() {}
    open fun initAd() {}
    open fun regEvent(): Boolean = false
    protected open fun handleMessage(msg: Message): Boolean = false
    open fun getStatusBarView(): View? = null
    open fun getTitleView(): View? = null
    open fun getLogTag(): String = javaClass.simpleName

    /** Called when the app comes back from the background with this screen on top. */
    open fun fromBack() {}

    /** Called on the first onResume. */
    open fun initOnFirstResume() {}

    open fun initImmersionBar() {
        val bar = ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true)
        (getStatusBarView() ?: getTitleView())?.let { bar.titleBar(it) }
        bar.init()
    }

    open fun setStatusBarStyle() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    fun initStatusBar(block: () -> Unit) = block()

    fun setupBaseView(block: () -> Unit) = block()

    /** Must be called before super.onCreate to take effect on the first ad requests. */
    fun setAdEnabled(enabled: Boolean) {
        adEnabled = enabled
    }

    /**
     * Order matters: the binding exists before initView, and the ViewModel before
     * initDataObserver. All hooks run inside super.onCreate, before any code a subclass puts after
     * its super call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        mDataBinding.lifecycleOwner = this
        // VM is erased at run time, so its class has to be looked up for ViewModelProvider.
        viewModel = ViewModelProvider(this).get(ClassUtil.getViewModelClass(this))
        initImmersionBar()
        initVar()
        initView()
        initDataObserver()
        initData()
        loadData()
        initAd()
        // The isRegistered check keeps EventBus from throwing on a second register.
        if (regEvent() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
        // The counters are in the companion and shared by every screen, so only the first screen
        // started after all had stopped calls fromBack.
        if (startedCount++ == 0 && wentBackground) {
            wentBackground = false
            fromBack()
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            initOnFirstResume()
        }
    }

    override fun onStop() {
        super.onStop()
        // A stop for a rotation does not count as going to the background.
        if (--startedCount == 0 && !isChangingConfigurations) wentBackground = true
    }

    override fun onDestroy() {
        // The screen's coroutines are cancelled and its pending messages removed before
        // super.onDestroy, so none of them reaches a dying screen.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        cancel()
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /** Keeps the font scale at 1 at most. */
    override fun getResources(): Resources {
        val resources = super.getResources()
        // The small margin absorbs float noise, and only a scale above 1 is reset. Example: 1.15
        // becomes 1, while 0.85 stays.
        if (resources.configuration.fontScale - 1 > 0.00001) {
            resources.configuration.fontScale = 1f
            resources.updateConfiguration(resources.configuration, resources.displayMetrics)
        }
        return resources
    }

    /** Blocks a second start of the same screen within 500 ms. */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // Intents without a component are keyed by their action, and an intent with neither is
        // never blocked; plain startActivity calls pass through here too.
        val className = intent.component?.className ?: intent.action
        // Example: the same class started at 1000 ms and again at 1400 ms is dropped, but at 1600
        // ms it starts. A dropped start does not move the window.
        if (className != null && className == lastClassName && lastStartTime >= SystemClock.uptimeMillis() - 500) return
        lastClassName = className
        lastStartTime = SystemClock.uptimeMillis()
        super.startActivityForResult(intent, requestCode, options)
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Checked on every request, so a change of switch or VIP state applies to the next ad.
     */
    private fun adsAllowed() = adEnabled && AdConfig2.getAdSwitch().isOpen() && !AdConfig2.isVip()

    fun loadFeedAd(adContainer: ViewGroup?, from: String, autoLoad: Boolean = true, listener: FeedAdListener? = null) {
        // Feeds are also skipped for a channel release and when only the splash ad is on; in that
        // case the listener hears nothing at all.
        if (!adsAllowed() || AdConfig2.getAdSwitch().isChannelRelease() || SQAdManager.isOnlySplashAd()) return
        // With no listener an empty one is passed, so the bridge's callbacks go nowhere.
        adBridge.startFeed(this, adContainer, listener ?: object : FeedAdListener {}, autoLoad)
    }

    fun showFeedAd(adContainer: ViewGroup?, from: String, autoLoad: Boolean = true, listener: FeedAdListener? = null) =
        loadFeedAd(adContainer, from, autoLoad, listener)

    /**
     * These two aliases always auto-load and pass no listener.
     */
    fun loadIntoView(adContainer: ViewGroup?, from: String) = loadFeedAd(adContainer, from)

    fun loadIntoContainer(adContainer: ViewGroup?, from: String) = loadFeedAd(adContainer, from)

    /** Hot-start splash ad: [onDone] runs when it is over (at once when there is none). */
    fun loadSplashAd(adContainer: ViewGroup, onDone: () -> Unit) {
        // With ads off, onDone still runs, so the splash never waits.
        if (!adsAllowed()) onDone() else adBridge.startHotSplash(this, adContainer, onDone)
    }

    fun showInterstitialAd(onClose: () -> Unit = {}) {
        // With ads off, onClose runs at once, so the caller goes on.
        if (!adsAllowed()) onClose() else adBridge.startInterstitial(this, onClose)
    }

    /**
     * These three show an interstitial with nothing to run on close.
     */
    fun loadInterstitialAd() = showInterstitialAd()

    fun loadAd() = showInterstitialAd()

    fun showAd() = showInterstitialAd()

    /** Rewarded ad: [onReward] runs only when the ad was watched, so never when no ad fills. */
    fun showRewardAd(onReward: () -> Unit) {
        if (adsAllowed()) adBridge.startReward(this, onReward)
    }

    /** Runs [action] for a VIP (or while ads are off), else [vipAction] (e.g. the member page). */
    fun checkVipAction(vipAction: () -> Unit, action: () -> Unit) {
        if (AdConfig2.isVip()) action() else vipAction()
    }

    /** Runs [action] when storage access is granted, else [onPermissionGranted] asks for it. */
    fun runWithPermission(onPermissionGranted: () -> Unit, action: () -> Unit) {
        if (unnamed.PermissionHelper.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) action()
        else onPermissionGranted()
    }

    /** Runs [onStart] (the hook before the action), then [onFinish] (the action). */
    fun runWithCallbacks(onStart: () -> Unit, onFinish: () -> Unit) {
        onStart()
        onFinish()
    }

    companion object {
        /**
         * Counts the started screens of the whole app; only touched from lifecycle calls on the
         * main thread.
         */
        private var startedCount = 0
        private var wentBackground = false
    }
}
