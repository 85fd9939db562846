/*
 * Lets the user choose an icon image and returns its file path to the caller as the "iconPath"
 * extra with RESULT_OK. When "isMask" is true, it shows a grid of eight bundled mask images.
 * Tapping one decodes it, saves it as a PNG and returns that path. Otherwise a ViewPager hosts a
 * single IconsPickerFragment. The gallery button in the top bar first requests storage permission
 * and then opens the media picker. The path of the first picked picture is returned.
 */
package com.prisanex.theme.activty

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.prisanex.theme.R
import com.prisanex.theme.ad.AdActivity
import com.prisanex.theme.adapter.FragmentAdapter
import com.prisanex.theme.adapter.IconsPickerAdapter
import com.prisanex.theme.base.BaseFragment
import com.prisanex.theme.fragment.IconsPickerFragment
import com.prisanex.theme.util.ImageUtils

import kotlinx.android.synthetic.main.activity_icons_picker.*
import org.jetbrains.anko.toast

class IconsPickerActivity : AdActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_icons_picker
    }

    /**
     * Stays null until init registers it, so openGallery does nothing before that point.
     */
    private var pickerMeida: ActivityResultLauncher<PickerMediaParameter>? = null

    override fun init() {
        topBar.setTitle( "选择图标")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(R.mipmap.ic_icons_gallery, R.id.topbar_right_btn).setOnClickListener {
            getPermission()
        }
        // The mask grid and the fragment pager are alternatives. Only one of them is set up for a
        // given launch.
        if (intent.getBooleanExtra("isMask",false)){
            ll_icons_picker.visibility = View.GONE
            recycler_icons_picker.visibility = View.VISIBLE
            val adapter = IconsPickerAdapter(getData())
            adapter.setOnItemClickListener { _, _, position ->
                checkImage(adapter.data[position])
            }
            recycler_icons_picker.layoutManager = GridLayoutManager(this,4)
            recycler_icons_picker.adapter = adapter
        }else{
            val fragments = arrayListOf<BaseFragment>(
                IconsPickerFragment(1)
            )
            vp_icons_picker.adapter = FragmentAdapter(
                supportFragmentManager,
           fragments )
            tl_icons_picker.setupWithViewPager(vp_icons_picker)
        }
        // Only picks with isPicker set and request code 1 are handled; any other result is ignored
        // and the activity stays open. resultData[0] takes the first picked item.
        pickerMeida = registerForActivityResult(PickerMediaContract()) { resutl ->
            if (resutl.isPicker) {
                when (resutl.requestCode) {
                    1 -> {
                        val iconPath = resutl.resultData[0].path
                        setResult(RESULT_OK,Intent().apply {
                            putExtra("iconPath",iconPath)
                        })
                        finish()
                    }
                }
            }
        }
        showSecondPage_SmallBanner(bannerView)
    }


    /**
     * The order of this list is the order of the tiles in the mask grid.
     */
    private fun getData(): ArrayList<Int> {
        return arrayListOf<Int>(
            R.mipmap.ic_mask01,
            R.mipmap.ic_mask02,
            R.mipmap.ic_mask03,
            R.mipmap.ic_mask04,
            R.mipmap.ic_mask05,
            R.mipmap.ic_mask06,
            R.mipmap.ic_mask07,
            R.mipmap.ic_mask08,
        )
    }

    /**
     * A partial grant, where all is false, gets the same toast as a denial. The gallery opens only
     * when every storage permission in the group is granted.
     */
    private fun getPermission() {
        XXPermissions.with(activity)
            .permission(Permission.Group.STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        openGallery()
                    } else {
                        toast("无法访问本地存储！")
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    toast("无法访问本地存储！")
                }

            })
    }
    private fun openGallery() {
        // Request code 1 here matches the only branch handled in the pickerMeida callback.
        pickerMeida?.launch(PickerMediaParameter().picture().requestCode(1))
    }

    /**
     * The drawable is decoded and saved through ImageUtils.saveBitmapPNG. That file's path is
     * returned exactly like a gallery pick. The caller deletes the source after compression only
     * when the path lies under the cache temp directory.
     */
    fun checkImage(imageId:Int){
        var bitmap: Bitmap? =  BitmapFactory.decodeResource(resources,imageId)
        val iconPath = ImageUtils.saveBitmapPNG(this, bitmap)
        setResult(RESULT_OK,Intent().apply {
            putExtra("iconPath",iconPath)
        })
        finish()
    }

}
