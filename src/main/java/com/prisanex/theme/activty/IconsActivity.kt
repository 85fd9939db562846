/*
 * Shows the icons stored in a theme's icon archive at themeModel.path + "/icons" in two
 * four-column grids, and lets the user replace any one of them. The archive is read on a
 * background thread, and then the grids are filled on the UI thread. A tap records the grid and
 * position in picking and opens IconsPickerActivity. The image path it returns is compressed off
 * the main thread and written into the zip under the tapped icon's entry name. The cell is then
 * reloaded from the zip. The right top-bar button passes the same theme to ThemeApplyActivity.
 */
package com.prisanex.theme.activty

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.nanchen.compresshelper.CompressHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.prisanex.theme.App
import com.prisanex.theme.R
import com.prisanex.theme.ad.AdActivity
import com.prisanex.theme.adapter.IconsAdapter
import com.prisanex.theme.entity.IconModel
import com.prisanex.theme.entity.ThemeModel
import com.prisanex.theme.util.FileUtils
import com.prisanex.theme.util.ThisUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_icons.*
import org.jetbrains.anko.startActivity
import org.zeroturnaround.zip.FileSource
import org.zeroturnaround.zip.ZipEntrySource
import org.zeroturnaround.zip.ZipUtil

class IconsActivity : AdActivity(), OnItemClickListener {
    lateinit var themeModel: ThemeModel
    // The grid and position of the tapped icon, for the one picker launcher registered below.
    private var picking: Pair<IconsAdapter, Int>? = null
    /**
     * The result callback only receives an ActivityResult, so the target cell comes from picking.
     * A null picking, a non-OK result, or a missing or empty "iconPath" extra ends here with
     * nothing changed.
     */
    private val picker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val (adapter, position) = picking ?: return@registerForActivityResult
        if (result.resultCode == RESULT_OK) {
            result.data?.run {
                getStringExtra("iconPath")?.run {
                    if (isNotEmpty()) {
                        compressIcon(adapter, position, this)
                    }
                }
            }
        }
    }

    override fun init() {
        //返回键
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // If the "data" extra is missing, the activity finishes and returns before any code reads
        // the lateinit themeModel. The back button was already wired above.
        themeModel = intent.getParcelableExtra("data") ?: kotlin.run {
            finish()
            return
        }
        topBar.setTitle(themeModel.name)
        topBar.addRightTextButton("应用", R.id.topbar_right_btn).setOnClickListener {
            startActivity<ThemeApplyActivity>("data" to themeModel)
        }
        // ThisUtils.getIcons reads the archive on this worker thread. The views are only touched
        // inside runOnUiThread, which also hides the loading indicator shown just before the
        // thread starts.
        val task = Thread {
            val iconPath = themeModel.path + "/icons"
            val data = ThisUtils.getIcons(this, iconPath)
            runOnUiThread {
                initData(data)
                hideLoading()
                ll_icons.visibility = View.VISIBLE
            }
        }
        showLoading("正在加载图标...")
        task.start()

        showSecondPage_SmallBanner(bannerView)
    }

    /**
     * Index 0 fills the first grid and index 1 the second; an unreadable zip (empty list) leaves
     * both grids empty.
     */
    fun initData(dataList: ArrayList<ArrayList<IconModel>>) {
        val adapter1 = IconsAdapter(dataList.getOrElse(0) { arrayListOf() }).apply {
            setOnItemClickListener(this@IconsActivity)
        }
        recycler_icons1.layoutManager = GridLayoutManager(this, 4)
        recycler_icons1.adapter = adapter1
        val adapter2 = IconsAdapter(dataList.getOrElse(1) { arrayListOf() }).apply {
            setOnItemClickListener(this@IconsActivity)
        }
        recycler_icons2.layoutManager = GridLayoutManager(this, 4)
        recycler_icons2.adapter = adapter2
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_icons
    }

    /**
     * Both grids register this activity as their listener, so the adapter cast below holds for
     * either grid. Tapping "icon_mask.png" or "icon_shortcut_mask.png" asks the picker for its
     * bundled mask grid instead of the normal icon list.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(this, IconsPickerActivity::class.java)
        val icon = adapter.data[position] as IconModel
        //选择遮罩图
        if (icon.name == "icon_shortcut_mask.png" || icon.name == "icon_mask.png") {
            intent.putExtra("isMask", true)
        }
        // The pair must be stored before launching, because it is the only link between the result
        // and the cell to update.
        picking = Pair(adapter as IconsAdapter, position)
        picker.launch(intent)
    }

    /**
     * Runs on a new thread. The picked image is scaled to fit within 192x192 and saved as a PNG at
     * quality 80 into the cache temp directory. The file is named after the current time in
     * milliseconds.
     */
    private fun compressIcon(adapter: IconsAdapter, position: Int, iconPath: String) {
        Thread {
            val file = CompressHelper.Builder(this)
                .setMaxWidth(192f)
                .setMaxHeight(192f)
                .setQuality(80)
                .setFileName(System.currentTimeMillis().toString())
                .setCompressFormat(Bitmap.CompressFormat.PNG)
                .setDestinationDirectoryPath(App.getContext().cacheTempPath)
                .build()
                .compressToFile(File(iconPath)).apply {
                    // Only the picker's own temporary PNG is deleted; a gallery pick is the user's photo.
                    if (iconPath.startsWith(App.getContext().cacheTempPath)) FileUtils.delFile(iconPath)
                }
            // A null or missing output means compression failed. The user sees a dialog and the
            // archive is left unchanged.
            if (file != null && file.exists()) {
                setIcons(adapter, position, file)
            } else {
                runOnUiThread {
                    QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("图片太大，压缩失败，不可设置为图标！")
                        .addAction("确定") { dialog, index -> dialog.dismiss() }
                        .show()
                }
            }

        }.start()
    }

    /**
     * Called on the compression thread. The zip entry named after the tapped icon is added or
     * replaced with the compressed file, so a replaced "icon_mask.png" keeps that name. The
     * temporary PNG is deleted afterwards. On the UI thread, the image is read back from the zip,
     * so the cell shows exactly what was stored. setData then refreshes that one position.
     */
    private fun setIcons(adapter: IconsAdapter, position: Int, icon: File) {
        val iconPath = themeModel.path + "/icons"
        val baseModel = adapter.data[position]
        ZipUtil.addOrReplaceEntries(
            File(iconPath),
            arrayOf<ZipEntrySource>(
                FileSource(baseModel.name, icon)
            )
        )
        FileUtils.delFile(icon.absolutePath)
        runOnUiThread {
            baseModel.setIcon(ThisUtils.readZipImg(iconPath, baseModel.name))
            adapter.setData(position, baseModel)
            Toast.makeText(this, "图标已更新，需要应用到桌面请点击右上角应用！", Toast.LENGTH_LONG).show()
        }

    }
}
