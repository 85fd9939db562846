/*
 * Lets the user edit a theme's metadata and pack it back into its archive. init takes the
 * ThemeModel from the intent, and showInfo fills the form from the theme folder's description.xml.
 * The apply button runs check, which copies the form back into themeModel and can stop the flow,
 * and then update. update writes a new description file and puts it into theme.hwt together with
 * the icons folder. It then copies the archive out and opens the guidance screen.
 */
package com.prisanex.theme.activty

import android.text.TextUtils
import android.widget.Toast

import com.prisanex.theme.App
import com.prisanex.theme.R
import com.prisanex.theme.ad.AdActivity
import com.prisanex.theme.entity.ThemeModel
import com.prisanex.theme.util.FileUtils
import com.prisanex.theme.util.ThisUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_theme_apply.*
import org.jetbrains.anko.startActivity
import org.zeroturnaround.zip.FileSource
import org.zeroturnaround.zip.ZipEntrySource
import org.zeroturnaround.zip.ZipUtil

class ThemeApplyActivity : AdActivity() {
    override fun getContentViewId(): Int = R.layout.activity_theme_apply
    override fun init() {
        topBar.setTitle("应用到主题")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Without the "data" extra there is no theme folder to read or write, so the screen closes
        // before anything else runs.
        val extra = intent.getParcelableExtra<ThemeModel>("data")
        if (extra == null) {
            finish()
            return
        }
        themeModel = extra
        showInfo()

        iv_theme_apply.setOnClickListener {
            // check must run first: it is what copies the edited text and version into themeModel,
            // which update then reads.
            if (check()) {
                update()
            }
        }

        showSecondPage_SmallBanner(bannerView)
    }

    /**
     * Set in init before showInfo or any click; reading it earlier throws because it is lateinit.
     */
    private lateinit var themeModel: ThemeModel

    private fun showInfo() {
        val str = ThisUtils.getString("${themeModel.path}/description.xml")
        // Each field is the text between its opening and closing tag, with the "&lt;" and "&amp;"
        // that ThisUtils.writeXml writes read back as "<" and "&"; a missing tag gives "".
        fun tag(name: String) = str.substringAfter("<$name>", "").substringBefore("</$name>", "")
            .replace("&lt;", "<").replace("&amp;", "&")
        themeModel.nameEn = tag("title")
        et_theme_apply1.setText(themeModel.nameEn)
        themeModel.nameCn = tag("title-cn")
        et_theme_apply2.setText(themeModel.nameCn)
        themeModel.author = tag("author")
        et_theme_apply3.setText(themeModel.author)
        themeModel.designer = tag("designer")
        et_theme_apply4.setText(themeModel.designer)
        themeModel.des = tag("briefinfo")
        et_theme_apply5.setText(themeModel.des)

        themeModel.version = tag("version")
        // Only these two exact strings select the first two buttons. Any other value checks the
        // third, including "" when the tag is missing, and check maps that to "11.0.0", so a theme
        // read as "10.0.0" is saved as "11.0.0".
        when (themeModel.version) {
            "9.0.100" -> {
                rb_theme_apply1.isChecked = true
            }
            "10.0.100" -> {
                rb_theme_apply2.isChecked = true
            }
            else -> {
                rb_theme_apply3.isChecked = true
            }
        }
    }

    /**
     * Fields are read in form order and the first empty one stops the check with a toast; fields
     * before it have already been written into themeModel.
     */
    private fun check(): Boolean {
        themeModel.nameEn = et_theme_apply1.text.toString()
        if (TextUtils.isEmpty(themeModel.nameEn)) {
            Toast.makeText(this, "请输入主题名称-EN", Toast.LENGTH_LONG).show()
            return false
        }
        themeModel.nameCn = et_theme_apply2.text.toString()
        if (TextUtils.isEmpty(themeModel.nameCn)) {
            Toast.makeText(this, "请输入主题名称-CN", Toast.LENGTH_LONG).show()
            return false
        }
        themeModel.author = et_theme_apply3.text.toString()
        if (TextUtils.isEmpty(themeModel.author)) {
            Toast.makeText(this, "请输入开发者", Toast.LENGTH_LONG).show()
            return false
        }
        themeModel.designer = et_theme_apply4.text.toString()
        if (TextUtils.isEmpty(themeModel.designer)) {
            Toast.makeText(this, "请输入设计师", Toast.LENGTH_LONG).show()
            return false
        }
        themeModel.des = et_theme_apply5.text.toString()
        if (TextUtils.isEmpty(themeModel.des)) {
            Toast.makeText(this, "请输入主题简介", Toast.LENGTH_LONG).show()
            return false
        }

        when {
            rb_theme_apply1.isChecked -> {
                themeModel.version = "9.0.100"
            }
            rb_theme_apply2.isChecked -> {
                themeModel.version = "10.0.100"
            }
            else -> {
                themeModel.version = "11.0.0"
            }
        }
        return true
    }

    private fun update() {
        val descriptionFile = ThisUtils.writeXml(themeModel)
        if (descriptionFile != null) {
            // The two entries are named "description.xml" and "icons", so they replace entries of
            // the same names in theme.hwt or are added if missing. theme.hwt is changed in place
            // even if the copy below fails.
            val entries = arrayOf<ZipEntrySource>(FileSource("description.xml", descriptionFile), FileSource("icons", File("${themeModel.path}/icons")))
            ZipUtil.addOrReplaceEntries(File("${themeModel.path}/theme.hwt"), entries)
            // The copy is named after nameEn, so a nameEn of "Blue" is copied as Blue.hwt.
            if (FileUtils.copyFile("${themeModel.path}/theme.hwt", "${App.getContext().getHuaweiThemeFile().absolutePath}/${themeModel.nameEn}.hwt")) {
                // isApply true makes the guidance screen show its success title.
                startActivity<ThemeGuidanceActivity>("isApply" to true)
                Toast.makeText(this, "应用成功！", Toast.LENGTH_LONG).show()
                finish()
            } else {
                Toast.makeText(this, "应用失败，请稍后再试！", Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(this, "应用失败！", Toast.LENGTH_LONG).show()
        }
    }
}
