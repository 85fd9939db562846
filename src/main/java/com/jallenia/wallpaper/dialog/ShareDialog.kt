/*
 * Presents a share dialog built on QQClearDialog with dialog_share_layout and forwards the chosen
 * target to a caller-supplied callback as an integer code. A caller constructs it with an activity
 * and sets the callback; bindViews then routes three buttons to onClick.
 */
package com.jallenia.wallpaper.dialog

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.prisanex.theme.R

class ShareDialog : QQClearDialog  , View.OnClickListener{

    private var shareCallback : ((Int) -> Unit)?= null
    private var activity : AppCompatActivity ?= null

    constructor():super()
    constructor(mActivity : AppCompatActivity):super(      R.layout.dialog_share_layout){
        activity = mActivity
    }


    fun setShareCallback(callback : (Int) -> Unit){
        shareCallback = callback
    }

    override fun bindViews(viewLayout: View) {
        super.bindViews(viewLayout)
        // The no-argument constructor leaves activity null, so such an instance binds no click
        // listeners.
        if(activity == null){
            return
        }
        setCancelable(true)
        viewLayout.findViewById<View>(R.id.but_dialog_share_dismiss).apply {
            setOnClickListener(this@ShareDialog)
        }
        viewLayout.findViewById<View>(R.id.but_dialog_share_wx_friend).apply {
            setOnClickListener(this@ShareDialog)
        }
        viewLayout.findViewById<View>(R.id.but_dialog_share_wx_circle).apply {
            setOnClickListener(this@ShareDialog)
        }
    }

    /**
     * Dismisses first, then reports 1 for but_dialog_share_wx_friend and 2 for
     * but_dialog_share_wx_circle. The dismiss button matches no branch and only closes the dialog,
     * as does any click when no callback was set.
     */
    override fun onClick(v: View) {
        dismiss()
        when(v.id){
            R.id.but_dialog_share_wx_friend->{
                shareCallback?.invoke(1)
            }
            R.id.but_dialog_share_wx_circle->{
                shareCallback?.invoke(2)
            }
        }
    }


}
