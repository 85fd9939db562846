/*
 * Holds one banner page; its root view must be an ImageView, or the cast throws.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class ImageHolder(view:View) :RecyclerView.ViewHolder(view){
    val imageView=view as ImageView
}
