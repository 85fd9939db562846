/*
 * Demo screen whose four buttons each launch the media picker with a different request: one
 * picture, up to nine pictures, up to nine videos or up to nine audio files. The launcher is
 * registered in onAttach and fired from the click handlers set in initKotlinWidget. One shared
 * callback tells the results apart by request code and reports them as a tip on the top bar.
 */
package com.prisanex.theme.fragment

import android.content.Context
import android.widget.Button
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.PickerMediaResutl
import com.prisanex.theme.R
import com.prisanex.theme.base.BaseFragment

class TestFragment : BaseFragment() {
    /**
     * Null until onAttach registers it; the button handlers use a safe call, so no launch happens
     * before that.
     */
    private var pickerMeida: ActivityResultLauncher<PickerMediaParameter>? = null

    override fun getLayoutId(): Int = R.layout.fragment_test

    /**
     * Left empty; all view setup happens in initKotlinWidget.
     */
    override fun init() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach because activity-result launchers must be registered before the
        // fragment reaches the started state, and registering later throws.
        pickerMeida =
            registerForActivityResult(PickerMediaContract(),
                ActivityResultCallback<PickerMediaResutl> { resutl ->
                    if (resutl.isPicker()) {
                        // Results that were not picked are ignored, and request codes outside 1 to
                        // 4 fall through without a tip.
                        when(resutl.requestCode){
                            1 -> {
                                // The single-picture request shows only the first result's path,
                                // while the other codes show how many items were chosen.
                                showNormalTip(requireView().findViewById<QMUITopBarLayout>(R.id.topBar), resutl.resultData[0].path)
                            }
                            2 -> {
                                showNormalTip(requireView().findViewById<QMUITopBarLayout>(R.id.topBar), "选择了${resutl.resultData.size}张图片")
                            }
                            3 -> {
                                showNormalTip(requireView().findViewById<QMUITopBarLayout>(R.id.topBar), "选择了${resutl.resultData.size}个视频")
                            }
                            4 -> {
                                showNormalTip(requireView().findViewById<QMUITopBarLayout>(R.id.topBar), "选择了${resutl.resultData.size}个音频")
                            }
                        }
                    }
                })
    }

    override fun initKotlinWidget() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar)
            .setTitle(R.string.app_name)
        // Each button's request code matches one branch in the onAttach callback, so changing a
        // code here needs the same change there.
        requireView().findViewById<Button>(R.id.btn_picker1).setOnClickListener {
            //选择图片
            pickerMeida?.launch(
                PickerMediaParameter().picture().requestCode(1)
            )
        }
        requireView().findViewById<Button>(R.id.btn_picker2).setOnClickListener {
            //选择9张图像
            pickerMeida?.launch(
                PickerMediaParameter().picture().max(9).requestCode(2)
            )
        }
        requireView().findViewById<Button>(R.id.btn_picker3).setOnClickListener {
            //选择9个视频
            pickerMeida?.launch(
                PickerMediaParameter().video().max(9).requestCode(3)
            )
        }
        requireView().findViewById<Button>(R.id.btn_picker4).setOnClickListener {
            //选择9首音乐
            pickerMeida?.launch(
                PickerMediaParameter().audio().max(9).requestCode(4)
            )
        }
    }

}
