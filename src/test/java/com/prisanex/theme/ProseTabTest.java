/*
 * Tests the prose tab: MainActivity's page 1, which holds an inner pager of three lists. Each list
 * is filled from one asset folder of text articles plus three image urls per row from 30.json. tab
 * switches both pagers, finds the inner fragment by its pager tag and waits for rows, and openRow
 * taps a row and returns the started intent. articles reads the same assets, so expected titles
 * and bodies come from the files rather than from the app.
 */
package com.prisanex.theme;

import static com.prisanex.theme.ThemeTesting.waitUntil;
import static com.prisanex.theme.WallpaperTabTest.urls;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.theme.activty.BellesLettresDetailsActivity;
import com.prisanex.theme.ad.AdConfig;
import com.prisanex.theme.adapter.BellesLettresAdapter;
import com.prisanex.theme.entity.BellesLettresModel;
import com.prisanex.theme.fragment.Tab2Frament;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProseTabTest {
    /**
     * Asset folders for inner tabs 0, 1 and 2, in pager order.
     */
    private static final String[] FOLDERS = {"meiwen/aiqing", "meiwen/shanggan", "meiwen/xingfu"};

    @BeforeClass
    public static void server() throws Exception {
        ThemeTesting.startServer();
    }

    @Before
    public void adsOn() {
        AdConfig.adDisable = false; // the ad stand-in never fills, so each ad-gated tap goes on at once
    }

    /** The articles of an asset folder: {title, body, path}. */
    private static List<String[]> articles(String folder) throws Exception {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        List<String[]> all = new ArrayList<>();
        for (String name : assets.list(folder)) {
            try (InputStream in = assets.open(folder + "/" + name)) {
                // stripTrailing keeps a final newline out of the body. The title is the text up to
                // the first '\n', and a file without one makes substring throw.
                String text = new String(in.readAllBytes(), UTF_8).stripTrailing();
                all.add(new String[]{text.substring(0, text.indexOf('\n')), text.substring(text.indexOf('\n') + 1), folder + "/" + name});
            }
        }
        return all;
    }

    /** Shows MainActivity's prose tab and its inner tab i; returns that tab's list once loaded. */
    private static RecyclerView tab(MainActivity main, int i) throws Exception {
        ((QMUIViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Tab2Frament prose = WallpaperTabTest.fragment(main, Tab2Frament.class);
        QMUIViewPager pager = prose.requireView().findViewById(R.id.pager);
        pager.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
        // how the inner page's fragment is found.
        RecyclerView list = prose.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + i).requireView().findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Taps a row of inner tab i; returns the intent it starts (tab 0 is made too, so both tabs wait on the ad). */
    private static Intent openRow(int i, int row) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 0);
        RecyclerView list = tab(main, i);
        // The row must be bound before its item view can be clicked.
        waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return ThemeTesting.waitForStart(main);
    }

    @Test
    public void eachTabListsItsFolderWithThreeImagesPerRow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            List<String[]> articles = articles(FOLDERS[i]);
            BellesLettresAdapter rows = (BellesLettresAdapter) tab(main, i).getAdapter();
            assertEquals(articles.size(), rows.getData().size());
            for (int r = 0; r < articles.size(); r++) {
                assertEquals(articles.get(r)[1], rows.getItem(r).getContent());
                // Each tab reserves 10 rows of 3 urls. For example, tab 1, row 1 gives first = (10
                // + 1) * 3 = 33, so urls 33 to 35, as tappedRowOpensItsOwnArticle expects.
                int first = (10 * i + r) * 3;
                assertEquals(urls("30.json").subList(first, first + 3), WallpaperTabTest.urls(rows.getList().get(r)));
            }
        }
        // tab 0's view went while tab 2 showed: made again, it lists its folder once
        assertEquals(articles(FOLDERS[0]).size(), tab(main, 0).getAdapter().getItemCount());
    }

    @Test
    public void tappedRowOpensItsOwnArticle() throws Exception {
        Intent intent = openRow(1, 1);
        assertEquals(BellesLettresDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The article travels as a BellesLettresModel carrying its asset path and title, and its
        // images go separately under "imgbean".
        BellesLettresModel model = intent.getParcelableExtra("model");
        String[] article = articles(FOLDERS[1]).get(1);
        assertEquals(article[2], model.getPath());
        assertEquals(article[0], model.getTitle());
        assertEquals(urls("30.json").subList(33, 36), WallpaperTabTest.urls(intent.getParcelableArrayListExtra("imgbean")));
    }

    @Test
    public void aTabMadeAgainAfterATapKeepsItsImages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(main, 0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ThemeTesting.waitForStart(main);
        tab(main, 2); // tab 0's view goes, and comes back below
        BellesLettresAdapter rows = (BellesLettresAdapter) tab(main, 0).getAdapter();
        // After the tap and the view being remade, row 0 still shows urls 0 to 2 from 30.json.
        assertEquals(urls("30.json").subList(0, 3), WallpaperTabTest.urls(rows.getList().get(0)));
    }

    @Test
    public void articleShowsTitleBodyImagesAndCopiesTheBody() throws Exception {
        BellesLettresDetailsActivity details = Robolectric.buildActivity(BellesLettresDetailsActivity.class, openRow(2, 0)).setup().get();
        String[] article = articles(FOLDERS[2]).get(0);
        assertEquals(article[0], ((TextView) details.findViewById(R.id.tv_belles_lettres_details_title)).getText().toString());
        TextView body = details.findViewById(R.id.tv_belles_lettres_details);
        assertEquals(article[1], body.getText().toString());
        // The details screen lists the row's three images.
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.rv)).getAdapter().getItemCount());
        // Tapping the body copies the whole body text to the clipboard.
        body.performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(article[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
