/*
 * Shows one essay passed in through the launching intent: its title and text, a three-column grid
 * of images from the intent's image list, and a small ad banner. init checks the extras, stores
 * the model and then calls initView, which reads that model, so this order matters. Tapping the
 * text copies it to the clipboard and shows a confirmation tip over the top bar.
 */
package com.prisanex.theme.activty

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.prisanex.theme.R
import com.prisanex.theme.ad.AdActivity
import com.prisanex.theme.adapter.IvAdapter
import com.prisanex.theme.entity.BellesLettresModel
import com.prisanex.theme.entity.ImgBean

/**
 * 美文页
 */
class BellesLettresDetailsActivity : AdActivity() {


    override fun getContentViewId(): Int {
        return R.layout.activity_belles_lettres_details
    }

    var list: ArrayList<ImgBean> = arrayListOf()
    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.topbar_right_btn)
            .setOnClickListener { finish() }
        val extra = intent.getParcelableExtra<BellesLettresModel>("model")
        // Without a model the screen closes before initView runs, so the lateinit field is never
        // read while unset.
        if (extra == null) {
            finish()
            return
        }
        // The image list extra is required here, and the !! throws if it is absent.
        list = intent.getParcelableArrayListExtra("imgbean")!!
        bellesLettresModel = extra
        initView()

        showSecondPage_SmallBanner(findViewById(R.id.bannerView))

    }

    private lateinit var bellesLettresModel: BellesLettresModel
    private fun initView() {
        val textView = findViewById<TextView>(R.id.tv_belles_lettres_details)
        textView.text = bellesLettresModel.content
        val titleTextView = findViewById<TextView>(R.id.tv_belles_lettres_details_title)
        titleTextView.text = bellesLettresModel.title
        val ivAdapter = IvAdapter(arrayListOf())
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = GridLayoutManager(activity, 3)
        findViewById<RecyclerView>(R.id.rv).adapter = ivAdapter
        // The adapter starts empty, and this call swaps in the images from the intent.
        ivAdapter.setNewInstance(list)

        findViewById<TextView>(R.id.tv_belles_lettres_details).setOnClickListener {
            // The copied text is the model's full content, and "simple text" is only the clip
            // label.
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("simple text", bellesLettresModel.content)
            clipboard!!.setPrimaryClip(clip)
            showSuccessTip(findViewById<QMUITopBarLayout>(R.id.topBar), "复制成功")

        }
    }


}
