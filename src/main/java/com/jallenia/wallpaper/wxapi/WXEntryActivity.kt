/*
 * Receives the results the WeChat SDK sends back after sharing or login. Each incoming intent,
 * whether at creation or as a new intent, goes to the SDK's handleIntent, which calls onResp, and
 * a delayed message 1 is armed for 2 seconds. If no response clears that message first,
 * handleMessage reports a cancel and leaves. onResp posts share results on EventBus and hands
 * login codes to LoginRepository, then finishes the activity.
 */
package com.jallenia.wallpaper.wxapi

import android.content.Intent
import android.os.Message

import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.WeiXin
import com.jallenia.wallpaper.databinding.ActivityWxBinding
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.prisanex.theme.R

import org.greenrobot.eventbus.EventBus
import unnamed.LogUtil
import unnamed.LoginRepository
import unnamed.WxUtils

class WXEntryActivity:BaseActivity<BaseViewModel<*>, ActivityWxBinding>(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_wx
    }

    override fun initView() {
        wxApi = WXAPIFactory.createWXAPI(this, WxUtils.getWxAppId(packageName), true)
        wxApi!!.registerApp(WxUtils.getWxAppId(packageName))
        wxApi!!.handleIntent(intent, this)
        // Removing the message first keeps just one timeout pending and restarts the 2-second wait
        // each time an intent arrives.
        mHandler.removeMessages(1)
        mHandler.sendEmptyMessageDelayed(1, 2000)
    }

    override fun initDataObserver() {

    }

    /**
     * Runs when the timeout fires and treats any message it gets the same way, showing the
     * cancelled toast and going back.
     */
    override fun handleMessage(msg: Message): Boolean {
        showToast("微信已取消！")
        onBackPressed()
        return super.handleMessage(msg)
    }

    override fun onStart() {
        super.onStart()
        LogUtil.i("WXEntryActivity----->onStart")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        wxApi!!.handleIntent(intent, this)
        mHandler.removeMessages(1)
        mHandler.sendEmptyMessageDelayed(1, 2000)
    }

    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResp(baseResp: BaseResp) {
        mHandler.removeMessages(1)
        // Share results are posted as a WeiXin with type 2 and the SDK's error code, so EventBus
        // subscribers judge the outcome from that code.
        if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            val weiXin = WeiXin(2, baseResp.errCode,"","")
            EventBus.getDefault().post(weiXin)
        } else if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            //登录回调
            val resp = baseResp as SendAuth.Resp
            // A cancelled or denied login answers with no code; like an empty one, it skips the login call.
            val code: String = resp.code ?: ""
            if (code.length > 0) {
                // The callback gets true when LoginRepository reports success and shows a toast in
                // both cases.
                LoginRepository.instance.wxLogin(resp.code) {
                    if (it) {
                        showToast("微信登录成功！")
                    } else {
                        showToast("微信登录未成功！")
                    }
                }
            }
        }
        // Every response ends the activity whatever its type, including types neither branch
        // handles.
        finish()
    }
}
