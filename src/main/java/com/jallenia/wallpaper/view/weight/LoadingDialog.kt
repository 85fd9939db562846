/*
 * A loading dialog that cannot be cancelled and shows a dimmed card behind a text with animated
 * jumping dots. The view is built in onCreate, which Dialog runs on the first call to show(), so
 * show() fills in the text only after super.show(). Both dismiss and detaching from the window
 * stop the animation and cancel the held job.
 */
package com.jallenia.wallpaper.view.weight

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.prisanex.theme.R

import net.frakbot.jumpingbeans.JumpingBeans

import kotlinx.coroutines.Job

class LoadingDialog(context: Context) : Dialog(context, R.style.CommonDialog) {
    private var loadingText: TextView? = null
    private var cancelHandle: Job? = null
    private var beansAnimation: JumpingBeans? = null

    private fun setLoadingVisible(visible: Boolean) {

    }

    override fun dismiss() {
        super.dismiss()
        cancelHandle?.cancel()
        beansAnimation?.stopJumping()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_layout, null);
        setContentView(view)
        // Back presses and touches outside do not close the dialog, so it goes away only through
        // dismiss().
        setCancelable(false)
        val loadingBG = view.findViewById<CardView>(R.id.dialog_loading_bg)
        // An alpha of 102 out of 255 makes the card black at 40 percent opacity.
        loadingBG.setCardBackgroundColor(Color.argb(102, 0, 0, 0))
        loadingText = view.findViewById(R.id.loading_dialog_txt)
    }

    override fun onDetachedFromWindow() {
        beansAnimation?.stopJumping()
        cancelHandle?.cancel()
        super.onDetachedFromWindow()
    }

    override fun show() {
        super.show()
        setLoadingVisible(true)
        // A new JumpingBeans is built on every show, so resetting the text first removes the dots
        // that a previous show appended.
        loadingText?.setText(context.getText(R.string.loading_txt))
        beansAnimation = JumpingBeans
            .with(
                loadingText!!
            ).appendJumpingDots()
            .setLoopDuration(500)
            .build()
    }
}
