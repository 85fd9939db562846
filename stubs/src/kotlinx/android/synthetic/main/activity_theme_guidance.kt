// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout activity_theme_guidance (the plugin is gone from current Kotlin).
package kotlinx.android.synthetic.main.activity_theme_guidance

import android.app.Activity
import com.prisanex.theme.R

val Activity.topBar: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.topBar)
