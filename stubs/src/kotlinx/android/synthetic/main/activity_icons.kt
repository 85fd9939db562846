// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout activity_icons (the plugin is gone from current Kotlin).
package kotlinx.android.synthetic.main.activity_icons

import android.app.Activity
import com.prisanex.theme.R

/**
 * Each access calls findViewById here, unlike the plugin, which caches found views.
 */
val Activity.topBar: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.ll_icons: android.widget.LinearLayout get() = findViewById(R.id.ll_icons)
val Activity.recycler_icons1: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_icons1)
val Activity.recycler_icons2: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_icons2)
val Activity.bannerView: android.widget.FrameLayout get() = findViewById(R.id.bannerView)
