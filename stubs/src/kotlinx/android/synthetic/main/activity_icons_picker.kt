// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout activity_icons_picker (the plugin is gone from current Kotlin).
package kotlinx.android.synthetic.main.activity_icons_picker

import android.app.Activity
import com.prisanex.theme.R

/**
 * Each access calls findViewById here, unlike the plugin, which caches found views.
 */
val Activity.topBar: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.ll_icons_picker: android.widget.LinearLayout get() = findViewById(R.id.ll_icons_picker)
val Activity.recycler_icons_picker: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_icons_picker)
val Activity.vp_icons_picker: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.vp_icons_picker)
val Activity.tl_icons_picker: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.tl_icons_picker)
val Activity.bannerView: android.widget.FrameLayout get() = findViewById(R.id.bannerView)
