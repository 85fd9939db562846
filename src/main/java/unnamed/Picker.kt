/*
 * Adapts picture loading and cropping for the picture picker. PickerImageEngine loads full images,
 * bounded images and 200-pixel thumbnails with Glide. CropRequest decodes the source on a new
 * thread and cuts the largest centred region with the screen's aspect ratio. It writes that region
 * as JPEG to the destination and then, on the main thread, calls the fragment's onActivityResult
 * with the output URI, as if a crop screen had returned.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/** Glide as the picture picker's image loader. */
object PickerImageEngine {
    /**
     * Each call returns a new engine object; none of them holds state.
     */
    fun create(): ImageEngine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        // Album covers use the same 200×200 centre-cropped thumbnail as grid cells.
        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) = loadGridImage(context, url, imageView)

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
        }

        // Pause and resume are handed to Glide's request manager for that context, for example
        // while a list scrolls.
        override fun pauseRequests(context: Context) = Glide.with(context).pauseRequests()

        override fun resumeRequests(context: Context) = Glide.with(context).resumeRequests()
    }
}

/** Loads pictures for the crop step. */
interface CropImageEngine {
    fun loadImage(context: Context, resource: String?, imageView: ImageView)
    fun loadImageWithCallback(context: Context?, uri: Uri?, width: Int, height: Int, callback: BitmapCallback<Bitmap>?)

    interface BitmapCallback<T> {
        fun onCall(data: T?)
    }
}

/**
 * Crops a picked picture to the screen's aspect ratio (centred) into [dest] and hands the result to the picker's
 * fragment as a crop result.
 */
class CropRequest private constructor(private val src: Uri, private val dest: Uri, private val dataSource: ArrayList<String>) {
    private var engine: CropImageEngine? = null

    fun setImageEngine(engine: CropImageEngine) = apply { this.engine = engine }

    fun start(ctx: Context, fragment: Fragment, requestCode: Int) {
        val metrics = ctx.resources.displayMetrics
        val main = Handler(Looper.getMainLooper())
        Thread {
            val ok = try {
                // The whole source is decoded at full size; if it cannot be opened or decoded, the
                // exception leads to a failed result.
                val bitmap = ctx.contentResolver.openInputStream(src).use { BitmapFactory.decodeStream(it) }
                val ratio = metrics.widthPixels.toFloat() / metrics.heightPixels
                // Example: on a 1080×2400 screen (ratio 0.45), a 3000×4000 picture gives w =
                // min(3000, 1800) = 1800 and h = min(4000, 4000) = 4000. The crop then starts at x
                // 600, y 0.
                val w = minOf(bitmap.width, (bitmap.height * ratio).toInt())
                val h = minOf(bitmap.height, (w / ratio).toInt())
                val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
                // JPEG at quality 95; a null output stream throws and ends up as a failure.
                ctx.contentResolver.openOutputStream(dest)!!.use { cropped.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                true
            } catch (e: Exception) {
                false
            }
            main.post {
                // The destination URI is put under two extra names, so a reader of either name
                // finds it.
                val data = Intent().putExtra(MediaStore.EXTRA_OUTPUT, dest).putExtra("com.yalantis.ucrop.OutputUri", dest)
                // A successful crop returns RESULT_OK; anything else returns 96.
                fragment.onActivityResult(requestCode, if (ok) Activity.RESULT_OK else 96, data)
            }
        }.start()
    }

    companion object {
        fun of(src: Uri, dest: Uri, dataSource: ArrayList<String>) = CropRequest(src, dest, dataSource)
    }
}
