/*
 * Shows the user's saved icon themes in a slide-to-delete list, lets them create or delete themes,
 * and opens the icon screen for a chosen theme once a video ad closes. getPermission asks for
 * storage permission first. On success it builds the list once through initData, and the add
 * button leads through an optional guidance dialog to addTheme. Choosing or creating a theme
 * stores it in model and calls showVideoAd. fragmentAdClose later reads model to start
 * IconsActivity and then clears it, so model is the hand-off between those two steps, and isEmpty
 * refreshes the empty-state image after each list change.
 */
package com.prisanex.theme.fragment

import android.Manifest
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.prisanex.theme.App
import com.prisanex.theme.R
import com.prisanex.theme.activty.IconsActivity
import com.prisanex.theme.ad.AdFragment
import com.prisanex.theme.adapter.Main1Adapter
import com.prisanex.theme.entity.ThemeModel
import com.prisanex.theme.util.FileUtils
import com.prisanex.theme.util.MyPermissionsUtils
import com.prisanex.theme.util.SpUtils
import com.prisanex.theme.util.ThisUtils
import com.prisanex.theme.view.AddThemeDialog
import com.prisanex.theme.view.SlideRecyclerView
import com.prisanex.theme.view.ThemeGuidanceDialog
import org.jetbrains.anko.internals.AnkoInternals

class Tab3Frament : AdFragment() {
    var adapter: Main1Adapter? = null
    /**
     * The theme waiting to be opened when the next ad closes; null means closing an ad opens
     * nothing.
     */
    var model: ThemeModel? = null
    /**
     * Built on the first addTheme call and reused afterwards, so its listener is attached only
     * once.
     */
    private var addThemeDialog: AddThemeDialog? = null
    /**
     * Created on the first add press that has permission, reading the theme_guidance preferences.
     */
    var spUtils: SpUtils? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab3
    }

    override fun initKotlinWidget() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar)
            .setTitle("换图标")
            .setTextColor(Color.parseColor("#000000"))

        view!!.findViewById<QMUIAlphaImageButton>(R.id.ib_main1_add).setOnClickListener { getPermission(true) }

        // Runs the check without the add flow: on success it shows a video ad while model is still
        // null, so closing that ad opens nothing, and it fills the list.
        getPermission(false)

    }

    private fun getPermission(isAdd: Boolean) {
        MyPermissionsUtils.requestPermissionsTurn(activity, object : MyPermissionsUtils.HavePermissionListener {
            override fun havePermission() {
                if (!isAdd) {
                    showVideoAd()
                }

                // Guard so the adapter and list are built only on the first successful check;
                // later checks, including add presses, reuse them.
                if (adapter == null) {
                    initData()
                }

                if (isAdd){ // 有权限
                    if (spUtils == null) spUtils = SpUtils(mContext,"theme_guidance")
                    // With a default of 0, the guidance dialog keeps showing until the stored
                    // showCount exceeds 3; a value of 4 or more goes straight to addTheme.
                    if (spUtils?.getValue("showCount",0)!!>3){
                        addTheme()
                    }else{ // 显示引导弹窗
                        ThemeGuidanceDialog(mContext)
                            .setListener(object : ThemeGuidanceDialog.Listener {
                                override fun onFinish() {
                                    addTheme()
                                }
                            })
                            .show()
                    }

                }

            }


        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    fun initData() {
        adapter = Main1Adapter(ThemeModel.loadModels()).also {
            it.setListener(object : Main1Adapter.Listener {
                override fun onItemClick(item: ThemeModel) {
                    model = item
                    showVideoAd()
                }

                override fun onItemDelete(item: ThemeModel) {
                    deleteTheme(item)
                }
            })
        }
        requireView().apply {

            requireView().findViewById<SlideRecyclerView>(R.id.recycler_main1).layoutManager = LinearLayoutManager(this@Tab3Frament.context)
            requireView().findViewById<SlideRecyclerView>(R.id.recycler_main1).adapter = adapter
        }
        isEmpty()
    }

    fun addTheme() {
        // The listener captures the dialog it is given, so the same instance is shown again on
        // later presses.
        if (addThemeDialog == null) {
            addThemeDialog =
                AddThemeDialog(context)
                    .setOnClickBottomListener(object :
                        AddThemeDialog.OnClickBottomListener {
                        override fun onSureClick(
                            dialog: AddThemeDialog,
                            name: String
                        ) {
                            // An empty name only shows a toast and leaves the dialog open for
                            // another try.
                            if (name.length == 0) {
                                Toast.makeText(
                                    context,
                                    "请输入作品名称！",
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                // The returned code picks the outcome: 1 means a theme with that
                                // name already exists, 2 means it was created, and any other value
                                // counts as failure; only code 2 dismisses the dialog.
                                when (ThisUtils.createTheme(context, name)) {
                                    1 -> {
                                        //提示作品已存在
                                        Toast.makeText(context, "作品已存在！", Toast.LENGTH_LONG)
                                            .show()
                                    }
                                    2 -> {
                                        dialog.dismiss()
                                        val path =
                                            App.getContext().getCacheThemeFile().absolutePath
                                        // Builds the entry from the cache theme directory and the
                                        // entered name, appends it to the list, and makes it the
                                        // pending theme so the ad's close opens it.
                                        val model = ThemeModel.getModel(path, name)
                                        adapter?.addData(model)
                                        isEmpty()
                                        this@Tab3Frament.model = model
                                        showVideoAd()
                                    }
                                    else -> Toast.makeText(
                                        context,
                                        "创建失败",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    })
        }
        addThemeDialog?.show()
    }

    private fun deleteTheme(themeModel: ThemeModel) {
        QMUIDialog.MessageDialogBuilder(context)
            .setMessage("确定删除此作品？")
            .addAction(
                "取消"
            ) { dialog, index -> dialog.dismiss() }
            .addAction(
                "确定"
            ) { dialog, index ->
                dialog.dismiss()
                // The entry leaves the list only when its directory is deleted; on failure the
                // item stays and a failure toast shows.
                if (FileUtils.deleteDirectory(themeModel.path)) {
                    Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show()
                    adapter?.remove(themeModel)
                    isEmpty()
                } else {
                    Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG).show()
                }
            }
            .show()
    }

    private fun isEmpty() {
        // The empty image is visible while the adapter is not built yet or has zero items, for
        // example after the last theme is deleted.
        requireView().findViewById<ImageView>(R.id.iv_main1_empty)
            .setVisibility(
                if (adapter != null && adapter!!.itemCount > 0) View.GONE else View.VISIBLE
            )
    }

    override fun fragmentAdClose() {
        // Posting to a view defers the launch to the main thread's queue, after the ad's close
        // handling has returned.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_main1_add).post {
            if (model != null) {
                AnkoInternals.internalStartActivity(requireActivity(), IconsActivity::class.java, arrayOf("data" to model))
            }
            // Cleared whether or not an activity was started, so a later ad close cannot reopen
            // the same theme.
            model = null
        }
    }
}
