/*
 * Asks the user to turn a video wallpaper option on or off and reports the choice as a Boolean to
 * the callback set with setResultCallback. The activity constructor stores the activity and
 * whether the "on" button should be hidden; bindViews then wires both buttons.
 */
package com.jallenia.wallpaper.dialog

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jallenia.tools.R

class VideoWallpaperDialog : QQClearDialog {

    private var resultCallback: ((Boolean) -> Unit)?= null
    private var activity: AppCompatActivity ?= null

    constructor():super()
    constructor(mActivity: AppCompatActivity, isOn : Boolean = false):super(R.layout.dialog_video_wallpaper_layout){
        activity = mActivity
        hideOnButton = isOn
    }

    /**
     * Declared below the constructor, but Kotlin runs this false initializer before a secondary
     * constructor body, so the isOn value assigned there is kept.
     */
    private var hideOnButton : Boolean = false



    fun setResultCallback(callback: (Boolean) -> Unit){
        resultCallback = callback
    }

    override fun bindViews(viewLayout: View) {
        super.bindViews(viewLayout)
        // Instances from the no-argument constructor have no activity and skip all button wiring.
        if(activity == null){
            return
        }
        setCancelable(true)
        // Hiding only sets the on button to GONE; it still receives the click listener below.
        if(hideOnButton)   viewLayout.findViewById<View>(R.id.but_dialog_on_voien).visibility = View.GONE
        viewLayout.findViewById<View>(R.id.but_dialog_off_voien).apply {
            setOnClickListener {
                onDisableClick()
            }
        }
        viewLayout.findViewById<View>(R.id.but_dialog_on_voien).apply {
            setOnClickListener {
                onEnableClick()
            }
        }
    }

    /**
     * Both handlers dismiss before invoking the callback, passing false for the off button and
     * true for the on button.
     */
    private fun onDisableClick() {
        dismiss()
        resultCallback?.invoke(false)
    }

    private fun onEnableClick() {
        dismiss()
        resultCallback?.invoke(true)
    }

}
