/*
 * Lets the crop screen used by CreateTemplateActivity load images through Glide.
 */
package com.jallenia.wallpaper.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import unnamed.CropImageEngine

class GlideImageLoader : CropImageEngine {
    override fun loadImage(context: Context, resource: String?, imageView: ImageView) {
        // Glide ties the request to the given context's lifecycle and accepts a file path or URL
        // string as the resource.
        Glide.with(context).load(resource).into(imageView)
    }

    override fun loadImageWithCallback(
        context: Context?,
        uri: Uri?,
        width: Int,
        height: Int,
        callback: CropImageEngine.BitmapCallback<Bitmap>?
    ) {

    }
}
