/*
 * Shows emoticon text in a tabbed pager. Five tab labels and five string lists are held side by
 * side, and the pager adapter and the tab mediator in initView both look them up by the same page
 * position. Each page is an EmoticonsFragment built from the list at its position. A tab's label
 * and its content therefore stay matched only while both lists keep the same order and length. The
 * back icon in the included toolbar closes the screen.
 */
package com.jallenia.wallpaper.ui.activity

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityEmoticonsBinding
import com.jallenia.wallpaper.ui.fragment.EmoticonsFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.prisanex.theme.R

class EmoticonsActivity : BaseActivity<BaseViewModel<*>, ActivityEmoticonsBinding>(){

    /**
     * Tab labels in page order. Its size is the page count, and the label at index i names the
     * emoticon list categories[i].
     */
    private val titles = arrayListOf(
        "卖萌", "惊讶", "生气", "开心", "难过"
    )

    /**
     * One list per tab, in the same order as titles. The page at position p gets categories[p]
     * whole. A new tab needs a label in titles and a list here at the same index, or
     * createFragment reads past the end of this list.
     */
    private val categories = arrayListOf(
        // ========== 卖萌 ==========
        arrayListOf(
            "(づ●─●)づ<()>",
            "(｀)(＾ω＾)",
            "(︶)(╯╰)",
            "(‵)()",
            "(〃'▽'〃) (ω)",
            "(*ω< ) (〃-ω)",
            "ヽ(ω)( ω` )",
            "( ω )ヾ(=ω=)o",
            "(￣.￣)（￣︶￣）↗",
            "o(*￣3￣)o o(￣▽￣)ｄ",
            "(￣３￣)a ￣▽￣",
            "o(￣ε￣*) ╮(￣▽￣)╭",
            "（づ￣3￣）づ╭～ｂ（￣▽￣）ｄ",
            "╰(￣▽￣)╭\\（￣︶￣）/",
            "(*￣￣*) ㄟ( ▔",
            " ▔ )ㄏ",
            "(=ω)∠( °ω°)／",
            "(灬°ω°灬) (o°ω°o)",
            "(*￣￣*) ㄟ( ▔",
            " ▔ )ㄏ",
            "(=ω)∠( °ω°)／",
            "(o°ω°o)(oω`o)",
            "ヾ(^ω^)ヾ(ω*)",
            "(*ω)ヾ(ω`。)",
            "ヾ(ω`)/ (〃^ω^)",
            "(ω)(ω)",
            "(*◎ｖ◎*) (3`)",
            "ヾ(*ΦωΦ)ツ(`)",
            "(●˙˙●)()",
            "(●˙˙●) ()",
            "()('ω')(.ω.)",
            "(`)()",
            "( _ )(_)",
            "()(★ ω ★)",
            "つ _ つ(o゜▽゜)o☆",
            "\\(0^◇^0)/~o( =∩ω∩= )m",
            "\\_(ツ)_/ ( )"
        ),

        // ========== 惊讶 ==========
        arrayListOf(
            "（⊙ｏ⊙）\\(°_o)/",
            "┗|｀O′|┛嗷~~w(Д)w",
            "(ω`)?(￣┰￣*)",
            "щ()щ(*Φ皿Φ*)",
            "ミД彡(｀Д)!!",
            "(#Д)┌(。Д。)┐",
            "(Д)ノヽ(Д)",
            "щ(Дщ) ヽ(；Д｀)",
            "(￣□￣；)(」゜ロ゜)」",
            "(0)~w(°ｏ°)w",
            "乂(Д三Д)乂 ('')",
            "问候",
            "ヾ(ω`)o \\(￣︶￣*\\)) 啊",
            "(* ￣3)(ε￣ *) －O－",
            "(*￣3￣)╭( )",
            "(._.`)()",
            "o(*￣▽￣*) ブ(_　_)。啊",
            "゜zｚＺ(ToT)/~~~ (∪.∪ )...zzz",
            "!(*￣(￣　*) (￣o￣)",
            ". z Z(o-ωｑ)).oO 困 (づ￣ 3￣)づ",
            "（＾＾●）（づ￣3￣）づ╭～",
            "\\(@^0^@)/ヾ(^▽^*)))",
            "(づ￣ 3￣)づ(～﹃～)~zZ☆⌒(*＾-゜)v",
            "(￣o￣) . z Z(*￣;(￣ *)||",
            "ヽ(*￣▽￣*)ノ ⌒(*＾-゜)v(＾Ｕ＾)ノ~",
            "o(*°▽°*)o ヾ(￣▽￣)",
            "( д)つ ()",
            "(o゜▽゜)o☆ (￣▽￣*)b",
            "＜（＾－＾）＞嗯~ o(*￣▽￣*)o",
            "o(￣▽￣)ｄ ( )",
            "(uu)(▽｀)(╯▽╰ )",
            "ヽ(▽)ノ (＠＾０＾)",
            "ゞ( . )（。＾▽＾）",
            "Ψ(￣￣)Ψ*★",
            "°*:.☆(￣▽￣)/$:*.°★* 。",
            "b(￣▽￣)d~ \\(≧▽≦)/~",
            "(。)ノo(^▽^)o",
            "(ヮ) (ヮ)",
            "()(_)"
        ),

        // ========== 生气 ==========
        arrayListOf(
            "(◣_◢)",
            "ಠ_ಠ",
            "⋋_⋌",
            "눈_눈",
            "ಠ⌣ಠ",
            "ಠ▃ಠ",
            "ఠ \u035fಠ",
            "ノಠ_ಠノ",
            "(¬_¬)",
            "(｀ε´)",
            "(｀Д´)",
            "(ಠ⌣ಠ)",
            "(¬▂¬)",
            "(┳◇┳)",
            "(눈_눈)",
            "(¬､¬)",
            "(`A´)",
            "(▽д▽）",
            "-`д´-",
            "(’益’)",
            "(⋋▂⋌)",
            "〴⋋_⋌〵",
            "(◔ д◔)",
            "☜(`o´)",
            "(ʘдʘ╬)",
            "(♯▼皿▼)",
            "(#｀皿´)",
            "(╬ಠ益ಠ)",
            "(ಠ ∩ಠ)",
            "ლಠ益ಠ)ლ"
        ),

        // ========== 开心 ==========
        arrayListOf(
            "(●ˇˇ●)",
            "♥♥(o￫ܫ￩o)♫",
            "(●''●)",
            "(*^_^*) ()",
            "( ω ) *^____^*",
            "(￣▽￣) ~*(￣▽￣)／",
            "(*￣︶￣) (ノ￣▽￣)",
            "( ω ) []~(￣▽￣)~*",
            "φ(゜▽゜*) <(￣︶￣)↗",
            "o(*^＠^*)o O(∩_∩)O",
            "()`(*>﹏<*)′",
            "(*^▽^*)（*＾-＾*）",
            "(*^_^*)(`)",
            "(≧≦) (▽`)○",
            "( ＾皿＾)っ Hiahiahia…",
            "(￣y▽￣)╭ Ohohoho.....",
            "\\^o^/()",
            "╰(*°▽°*)╯ (〃￣︶￣)人...",
            "(￣︶￣〃) o(*^▽^*)┛o",
            "(*￣▽￣*)ブ (^_-)a啊",
            "(-_^) o(*￣▽￣*)ブ",
            "(^^*) (≧≦)ゞ",
            "o(*￣︶￣*)o ノo(*≧▽≦)ツ",
            "(/≧▽≦)/ ( $ _ $ )",
            "(☆▽☆)^o^",
            "ㄟ(≧◇≦)ㄏ o((>ω< ))o",
            "( *︾▽︾)ヾ(≧ ▽ ≦)ゝ",
            "(▽｀)( *^-^)",
            "ρ(^0^* ) ~~~///(^v^)\\\\\\~~~",
            "(^///^)(p≧w≦q)",
            "o(*￣▽￣*)o( ω )y",
            "(o゜▽゜)o☆ ()",
            "ヾ(▽)ノ ()",
            "ヾ(°°) ヾ()\"",
            "(><) ()\"\"\"",
            "(*｀) ヽ()()",
            "(*｀) ヽ()()",
            "ヾ(^Д^*)/ヾ(o｀o)",
            "ヾ(@^▽^@)ノ(`)*",
            "(`) (((((())))))"
        ),

        // ========== 难过 ==========
        arrayListOf(
            "(＞﹏＜)",
            "X﹏X",
            "(#｀-_ゝ-)心",
            "(┬＿┬)↘",
            "(＞﹏＜)",
            "（；´д｀）ゞ",
            "╥﹏╥...",
            "(;´༎\u0eb6Д༎\u0eb6`)",
            "(ノへ`、)",
            "o(一︿一+)o",
            "(。_。)",
            "( > c < )",
            "(T_T)",
            "(*_* )",
            "T_T",
            "(｡•\u0301︿•\u0300｡)",
            "(ノ_<。)",
            "(-_-)",
            "(´-ω-`)",
            ".･ﾟﾟ･(／ω＼)･ﾟﾟ･.",
            "(μ_μ)",
            "(ﾉД`)",
            "(-ω-、)",
            "。゜゜(´Ｏ`) ゜゜。",
            "o(TヘTo)",
            "( ; ω ; )",
            "(｡╯︵╰｡)",
            "｡･ﾟﾟ*(>д<)*ﾟﾟ･｡",
            "( ﾟ，_ゝ｀)",
            "(个_个)",
            "(╯︵╰)",
            "｡･ﾟ(ﾟ><ﾟ)ﾟ･｡",
            "( ╥ω╥ )",
            "(╯_╰)",
            "(╥_╥)",
            ".｡･ﾟﾟ･(＞_＜)･ﾟﾟ･｡.",
            "(／ˍ・、)",
            "(ノ_<、)",
            "(╥﹏╥)"
        )
    )

    /**
     * Hands the base class hook the status-bar spacer view from the included toolbar binding.
     */
    override fun getStatusBarView(): View {
        return mDataBinding.toolbar.vStatusBar
    }

    /**
     * The layout id comes from the theme module's R, not from this app's package.
     */
    override fun getLayoutId()=R.layout.activity_emoticons

    /**
     * Left empty because the screen's data is the fixed lists above, with nothing to observe.
     */
    override fun initDataObserver() {
    }

    override fun initView() {
        with(mDataBinding) {
            // The toolbar root is painted white before its title text is set.
            toolbar.rootLayout.setBackgroundColor(Color.WHITE)
            // 修改标题栏标题
            toolbar.tvTitle.text = "颜文字"

            // FragmentStateAdapter, bound to this activity, keeps page fragments in the activity's
            // fragment manager and may drop and recreate off-screen pages. For that reason
            // createFragment must be able to rebuild a page from its position alone.
            viewPager.adapter = object : FragmentStateAdapter(this@EmoticonsActivity) {
                // The page count follows titles, not categories. Categories must therefore have at
                // least this many lists.
                override fun getItemCount(): Int = titles.size

                override fun createFragment(position: Int): Fragment {
                    // Position 2, for example, gets the 30-entry list shown under the 生气 label,
                    // which starts with (◣_◢).
                    return EmoticonsFragment.newInstance(categories[position])
                }
            }

            // Attach runs after the adapter is set, because the mediator reads the pager's adapter
            // when it attaches. It labels each tab from titles by the same position the adapter
            // uses, so tab 0 reads 卖萌 and shows categories[0].
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = titles[position]
            }.attach()
        }

        // Called last, once the toolbar views reached through mDataBinding are in place.
        initListener()
    }

    private fun initListener(){
        // The back icon only finishes the activity, and no result is set.
        mDataBinding.toolbar.ivBack.setOnClickListener { finish() }
    }
}
