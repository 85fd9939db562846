/*
 * Gives splash screens a shared start-up. onCreate sets a transparent status bar, inflates the
 * binding layout and gets the view model, then runs the subclass hooks in a fixed order and may
 * register with EventBus. Ad calls go through a lazily built bridge, but only when the ad switch
 * allows them. onDestroy undoes EventBus registration, the coroutine scope and any pending handler
 * messages.
 */
package com.jallenia.base.base

import android.annotation.SuppressLint
import android.content.res.Resources
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.jallenia.ad.SQAdBridge
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.listener.FeedAdListener
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus
import unnamed.AdConfig2
import unnamed.ChannelUtil
import unnamed.ClassUtil

/**
 * The view model class comes from ClassUtil.getViewModelClass(this). Delegating to MainScope lets
 * subclasses launch main-thread coroutines, and onDestroy cancels them.
 */
@SuppressLint("Registered")
abstract class SplashBaseActivity<VM : BaseViewModel<*>, DB : ViewDataBinding> : AppCompatActivity() , CoroutineScope by MainScope(){

    protected lateinit var viewModel: VM

    protected lateinit var mDataBinding: DB

    /**
     * 上一次启动Activity的时间和类名
     */
    private var lastStartTime: Long = 0
    /**
     * Both fields are written on every checked launch, even a refused one, so rapid repeated taps
     * keep pushing the 500 ms window forward.
     */
    private var lastClassName: String? = null

    private var needsRefresh = false;

    private val adBridge: SQAdBridge by lazy { SQAdBridge(this) }

    private val tag: String = "tag"

    private var channelId:String=ChannelUtil.getChannel()


    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    //当进来activity并且有dataBinding时， 可能view还没有全部加载出来， 可以在loadData()
    // 中返回dataBinding.ob.set(),来及时更新数据
    protected open fun loadData(){

    }

    protected open fun initVar() {

    }

    open fun regEvent(): Boolean {
        return false
    }

    /**
     * 开屏页-冷启动
     * onShow 展示开屏广告的行为
     * 如果没有开屏广告, onComplete 回调相当于当前页面的 initView
     */
    fun startColdLaunchSplash(adContainer: ViewGroup ,onShow: (()-> Unit) = {}, onComplete: (() -> Unit)?){
        // When a channel release or the switch disables ads, onComplete runs at once on the
        // caller's thread and onShow is never called, so normal start-up belongs in onComplete.
        if(AdConfig2.getAdSwitch().isChannelRelease()) {
            onComplete?.invoke()
            return
        }
        if(!AdConfig2.getAdSwitch().isOpen()){
            onComplete?.invoke()
            return
        }
        adBridge.startColdLaunchSplash(this,adContainer, onShow = onShow, onComplete=onComplete)
    }

    fun loadFeedAd(
        adContainer: ViewGroup?,
        from: String,
        autoLoad: Boolean = true,
        listener: FeedAdListener? = null
    ) {

        // Either gate returns without touching the listener, so a caller waiting for feed
        // callbacks gets none while ads are off.
        if (!AdConfig2.getAdSwitch().isOpen()) {
            return
        }

        if (AdConfig2.getAdSwitch().isChannelRelease() || SQAdManager.isOnlySplashAd()) {
            return
        }

        // A null listener is replaced by the no-op class, so the bridge always receives a non-null
        // FeedAdListener.
        val feedListener = listener ?: DefaultFeedAdListener()

        adBridge.startFeed(
            this,
            adContainer,
            feedListener,
            autoLoad = autoLoad
        )
    }

    /**
     * 未传入监听时使用的空实现
     */
    private class DefaultFeedAdListener : FeedAdListener

    /**
     * Built on first access; its return value from handleMessage tells the handler whether the
     * message was consumed.
     */
    protected val mHandler: Handler by lazy {
        Handler(
            Looper.getMainLooper(),
            Handler.Callback {
                handleMessage(it)
            }
        )
    }

    protected open fun init() {
        initVar()
        initView()
    }

    /**
     * 子类重写该方法, 处理 getMHandler 的消息
     * 流程 : 1. 如果子类需要获取消息, 他们可以调用 getMHandler
     *      2. 子类需要处理消息, 只需要重写这个方法就可以处理消息了, 不需要手动销毁, 手动添加监听器,  这个基类 BaseActivity
     *          会帮助子类实现
     *      3. BaseActivity onCreate 就会去调用 regEvent 方法, 判断子类是否需要监听事件
     */
    protected open fun handleMessage(msg: Message): Boolean {
        return false
    }



    /**
     * dataBinding初始化后回调
     */
    protected abstract fun initDataObserver()


    /**
     * Binding and viewModel are assigned before init, so both lateinit fields are ready in every
     * hook. EventBus registration comes after loadData, and the isRegistered check avoids
     * registering twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if("com.cstoolswallpaper.perfect".equals(packageName)){
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        }else{
            ImmersionBar.with(this).transparentStatusBar().init()
        }

        mDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        mDataBinding.lifecycleOwner = this
        viewModel = ViewModelProvider(this).get(ClassUtil.getViewModelClass(this))


        init()
        initDataObserver()
        loadData()

        if (regEvent() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Cancelling the MainScope stops coroutines launched here. Touching mHandler builds it if it
     * was never used, and clearing its queue keeps posted work from reaching a destroyed activity.
     */
    override fun onDestroy() {
        if (regEvent() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        cancel()
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * 屏蔽app应用内修改字体大小
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        // Only scales above 1 are reset: 1.15 gives 0.15 and becomes 1, while 0.85 gives a
        // negative value and is kept.
        if (configuration.fontScale - 1 > 0.00001) {
            configuration.fontScale = 1f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }


    /**
     * A duplicate launch is dropped entirely, so no result comes back for that request code.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (startActivitySelfCheck(intent)) {
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    /**
     * 检查是否重复开启同一个 Activity
     *
     * @return `true`：不重复开启<br></br>`false`：重复开启
     */
    protected fun startActivitySelfCheck(intent: Intent): Boolean {
        // 默认检查通过
        var result = true
        val className: String
        val component = intent.component
        if (component != null) {
            className = intent.component!!.className
        } else {
            // An intent with neither component nor action passes without updating the remembered
            // class or time.
            if (intent.action == null) {
                return result
            }
            className = intent.action!!
        }
        // Example: the same class at uptime 1000 and again at 1400 gives 1000 >= 900, so the
        // second launch is refused. At 1600 it would pass.
        if (className == lastClassName && lastStartTime >= SystemClock.uptimeMillis() - 500) {
            result = false
        }
        lastClassName = className
        lastStartTime = SystemClock.uptimeMillis()
        return result
    }


    open fun onResumeRefresh() {

    }

    override fun onResume() {
        super.onResume()
        // onResumeRefresh runs only while needsRefresh is true.
        if(needsRefresh){
            onResumeRefresh()
        }
    }


}
