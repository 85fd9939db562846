/*
 * Main screen with four bottom tabs, each paired with one fragment in a pager that cannot be
 * swiped. init builds the four tabs first, then the four pages, and links them through
 * setupWithViewPager using the tabs already added rather than adapter titles, so tab index i
 * selects page i. Unless ads are disabled, it then starts loading a full-screen video ad and fills
 * the banner container.
 */
package com.prisanex.theme;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.prisanex.theme.ad.AdActivity;
import com.prisanex.theme.ad.AdConfig;
import com.prisanex.theme.ad.AdManager;
import com.prisanex.theme.base.BaseFragment;
import com.prisanex.theme.fragment.HomeFrament;
import com.prisanex.theme.fragment.SettingFragment;
import com.prisanex.theme.fragment.Tab2Frament;
import com.prisanex.theme.fragment.Tab3Frament;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity {

    @BindView(R.id.viewPager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabSegment)
    QMUITabSegment tabSegment;
    private ArrayList<BaseFragment> mPages;
    /**
     * This id comes from another module's R class, so the layout must contain a view with that id.
     */
    @BindView(com.quexin.pickmedialib.R.id.bannerView)
    FrameLayout bannerView;
    private Map<String, Boolean> dialogMap = new HashMap<>();

    @Override
    protected void init() {
        // Fade animation for the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPages();
        showDialogAd();
    }

    private void showDialogAd() {
        // AdConfig.adDisable skips both the video ad and the banner.
        if (AdConfig.adDisable) return;
        AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        showSecondPage_SmallBanner(bannerView);
    }

    private void initTabs() {
        // One builder is reused for all four tabs. Typeface, text size and icon settings set here
        // carry into every build, while the drawables and text are replaced before each build.
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        // The first argument is null, and the bold typeface is passed as the second.
        tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
        // Both states get the same size, 13sp converted to pixels, so selecting a tab does not
        // change its text size.
        tabBuilder.setSelectedIconScale(1)
                .setTextSize(QMUIDisplayHelper.sp2px(this, 13),
                        QMUIDisplayHelper.sp2px(this, 13))
                .setDynamicChangeIconColor(false);
        QMUITab segment = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("壁纸")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);
        QMUITab segment1 = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("美文")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);
        QMUITab segment2 = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setText("换图标")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);
        QMUITab segment3 = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
                .setText("我的")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        // Tab order must match page order in initPages: the tab at index 0 selects HomeFrament,
        // and the tab at index 3 selects SettingFragment.
        tabSegment.addTab(segment).addTab(segment1).addTab(segment2).addTab(segment3);
        tabSegment.notifyDataChanged();

    }

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new HomeFrament());
        mPages.add(new Tab2Frament());
        mPages.add(new Tab3Frament());
        mPages.add(new SettingFragment());
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        // Pages change only through tab taps, never through swipes.
        viewPager.setSwipeable(false);
        // Passing false keeps the tabs built in initTabs instead of replacing them with adapter
        // page titles, so initTabs must have run first.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_theme_main;
    }

    /**
     * Serves fragments from the fixed list. getItem returns the same instances instead of creating
     * new ones, and the count follows the list size, which is four here.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
