/*
 * Serves as the base for layout-driven dialog fragments. The view is inflated from layoutId, and
 * then setViewData and bindViews receive it in that order, each time the view is created.
 * Subclasses override those two hooks instead of onViewCreated.
 */
package com.jallenia.wallpaper.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * Base of the wallpaper dialogs: shows [layoutId] and hands its view to [setViewData] and [bindViews].
 */
open class QQClearDialog(@LayoutRes private val layoutId: Int = 0) : DialogFragment() {

    /**
     * A layoutId of 0 falls back to the DialogFragment default, which leaves the fragment with no
     * view of its own.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (layoutId != 0) inflater.inflate(layoutId, container, false) else super.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data is filled in before listeners are bound, so listeners see the views already
        // populated.
        setViewData(view)
        bindViews(view)
    }

    open fun setViewData(viewLayout: View) {}

    open fun bindViews(viewLayout: View) {}

    /**
     * Returns false before the dialog exists or after it is destroyed.
     */
    fun isShowing(): Boolean = dialog?.isShowing == true
}
