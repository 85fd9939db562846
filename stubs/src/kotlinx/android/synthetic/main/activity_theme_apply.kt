// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout activity_theme_apply (the plugin is gone from current Kotlin).
package kotlinx.android.synthetic.main.activity_theme_apply

import android.app.Activity
import com.prisanex.theme.R

/**
 * Each of these accessors calls findViewById again on every use, whereas the plugin's accessors
 * cache the view for each activity.
 */
val Activity.topBar: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.iv_theme_apply: android.widget.TextView get() = findViewById(R.id.iv_theme_apply)
val Activity.et_theme_apply1: android.widget.EditText get() = findViewById(R.id.et_theme_apply1)
val Activity.et_theme_apply2: android.widget.EditText get() = findViewById(R.id.et_theme_apply2)
val Activity.et_theme_apply3: android.widget.EditText get() = findViewById(R.id.et_theme_apply3)
val Activity.et_theme_apply4: android.widget.EditText get() = findViewById(R.id.et_theme_apply4)
val Activity.et_theme_apply5: android.widget.EditText get() = findViewById(R.id.et_theme_apply5)
val Activity.rb_theme_apply1: android.widget.RadioButton get() = findViewById(R.id.rb_theme_apply1)
val Activity.rb_theme_apply2: android.widget.RadioButton get() = findViewById(R.id.rb_theme_apply2)
val Activity.rb_theme_apply3: android.widget.RadioButton get() = findViewById(R.id.rb_theme_apply3)
val Activity.bannerView: android.widget.FrameLayout get() = findViewById(R.id.bannerView)
