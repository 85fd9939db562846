package com.prisanex.theme;

import static com.prisanex.theme.ThemeTesting.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.prisanex.theme.activty.BzListActivity;
import com.prisanex.theme.activty.BzflActivity;
import com.prisanex.theme.activty.ImgDetailActivity;
import com.prisanex.theme.ad.AdConfig;
import com.prisanex.theme.adapter.Tab2ImgAdapter;
import com.prisanex.theme.entity.ImgBean;
import com.prisanex.theme.fragment.HomeFrament;
import com.prisanex.theme.fragment.Tab2SingleFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTabTest {
    @BeforeClass
    public static void server() throws Exception {
        ThemeTesting.startServer();
    }

    @Before
    public void noAds() {
        // Reset before every test, because allCategoriesShowEighteenTabsEachWithItsList switches
        // ads on.
        AdConfig.adDisable = true;
        // The storage permission is granted up front, so app code that checks it finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Returns the first attached fragment of the type and fails if none is attached yet, for
     * example a pager tab that has not been made.
     */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError("no " + c);
    }

    /** The urls an asset list names. */
    static List<String> urls(String asset) {
        // The asset is expected to hold {"data":[{"url":...},...]}, and the urls come back in file
        // order. An IOException is rethrown unchecked, so the lambdas passed to waitUntil can call
        // this.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            List<String> urls = new ArrayList<>();
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().getAsJsonArray("data")) {
                urls.add(e.getAsJsonObject().get("url").getAsString());
            }
            return urls;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static List<String> urls(List<ImgBean> beans) {
        // Keeps the beans' order, so list comparisons check order as well as content.
        return beans.stream().map(b -> b.url).collect(Collectors.toList());
    }

    static List<String> shown(RecyclerView list) {
        // Reads the adapter's data rather than the laid-out rows, so items that are off screen
        // still count.
        return urls(((Tab2ImgAdapter) list.getAdapter()).getData());
    }

    private static View home() {
        // Built with no intent; the home fragment's view is taken from whatever tab MainActivity
        // attaches first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return fragment(main, HomeFrament.class).requireView();
    }

    /** Clicks and runs the main looper (ButterKnife takes one click per looper turn). */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent click(View root, int id) throws InterruptedException {
        tap(root, id);
        // The cast takes the view's context to be the hosting activity, whose started intents
        // waitForStart watches.
        return ThemeTesting.waitForStart((Activity) root.getContext());
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Intent tapItem(RecyclerView list, int position) throws InterruptedException {
        // A row's view holder exists only once the row is laid out, so clicking earlier would hit
        // null.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return ThemeTesting.waitForStart((Activity) list.getContext());
    }

    @Test
    public void homeListsFirstEightAndTogglesAnimated() throws Exception {
        View home = home();
        RecyclerView list = home.findViewById(R.id.list);
        // The home list shows only the first eight entries of 35.json; iv2 switches it to the
        // first eight of gif.json.
        waitUntil(() -> shown(list).equals(urls("35.json").subList(0, 8)));
        tap(home, R.id.iv2);
        waitUntil(() -> shown(list).equals(urls("gif.json").subList(0, 8)));
        // the animated choice holds when the tab's view is made again
        QMUIViewPager pager = ((Activity) home.getContext()).findViewById(R.id.viewPager);
        // Moving to tab 3 and back lets the pager drop and remake the home fragment's view. The
        // fragment is then looked up again, because the old view and list are no longer the ones
        // shown.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        View made = fragment((FragmentActivity) home.getContext(), HomeFrament.class).requireView();
        RecyclerView again = made.findViewById(R.id.list);
        waitUntil(() -> shown(again).equals(urls("gif.json").subList(0, 8)));
        // iv1 switches back to the still list, now on the remade view.
        tap(made, R.id.iv1);
        waitUntil(() -> shown(again).equals(urls("35.json").subList(0, 8)));
    }

    @Test
    public void categoryButtonsOpenTheirListAndMoreTheAnimatedOne() throws Exception {
        View home = home();
        // iv2 is tapped first, so that "more" opens the animated list rather than the still one.
        tap(home, R.id.iv2);
        Intent love = click(home, R.id.qib2);
        assertEquals("30", love.getStringExtra("tag"));
        RecyclerView list = open(BzListActivity.class, love).findViewById(R.id.list);
        // The category screen shows the whole of 30.json, not just the first eight entries.
        waitUntil(() -> shown(list).equals(urls("30.json")));

        // The same home view is clicked again; the earlier waitForStart already took the first
        // intent, so this one sees only the new start.
        Intent more = click(home, R.id.qibmore);
        RecyclerView gifs = open(BzListActivity.class, more).findViewById(R.id.list);
        waitUntil(() -> shown(gifs).equals(urls("gif.json")));
        Intent detail = tapItem(gifs, 1);
        assertEquals(ImgDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Items opened from the animated list are marked as GIFs for the viewer.
        assertTrue(detail.getBooleanExtra("isgif", false));
    }

    @Test
    public void allCategoriesShowEighteenTabsEachWithItsList() throws Exception {
        // with ads on, as the stand-in server's config has them: the tap goes on when the (never filled) video ad closes
        ThemeTesting.resetEventBus();
        AdConfig.adDisable = false;
        BzflActivity all = open(BzflActivity.class, click(home(), R.id.qib4));
        // Expects eighteen category tabs on the all-categories screen.
        assertEquals(18, ((QMUITabSegment) all.findViewById(R.id.tabs)).getTabCount());
        ((QMUIViewPager) all.findViewById(R.id.pager)).setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        Tab2SingleFragment love = null;
        for (Fragment f : all.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && "30".equals(f.getArguments().getString("tag"))) love = (Tab2SingleFragment) f;
        }
        RecyclerView list = love.requireView().findViewById(R.id.list);
        waitUntil(() -> shown(list).equals(urls("30.json")));
        Intent detail = tapItem(list, 1);
        // The viewer gets the tapped index and the full category list, so it can page through the
        // other images.
        assertEquals(1, detail.getIntExtra("position", -1));
        assertEquals(urls("30.json"), urls(detail.<ImgBean>getParcelableArrayListExtra("imgList")));
    }

    private static byte[] saved(Activity viewer, String toast) throws Exception {
        viewer.findViewById(R.id.ivDownload).performClick();
        // The toast text is the signal that the download finished, whether it succeeded or failed.
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        File[] files = new File(App.getContext().getWallPagerPath()).listFiles();
        // Returns the first file in the wallpaper folder, or null when the folder is empty,
        // meaning nothing was written.
        return files.length == 0 ? null : Files.readAllBytes(files[0].toPath());
    }

    @Test
    public void viewerPagesOneImageAtATimeAndDownloadsTheShownOne() throws Exception {
        Intent intent = tapItem(home().findViewById(R.id.list), 1);
        ImgDetailActivity viewer = open(ImgDetailActivity.class, intent);
        RecyclerView pages = viewer.findViewById(R.id.rvImage);
        LinearLayoutManager lm = (LinearLayoutManager) pages.getLayoutManager();
        // The viewer opens at the tapped position 1.
        waitUntil(() -> lm.findFirstCompletelyVisibleItemPosition() == 1);
        pages.scrollBy(40, 0); // a swipe: a drag, then a strong fling
        pages.fling(20000, 0);
        // Even after a strong fling, the viewer must settle exactly one page further on, at
        // position 2.
        waitUntil(() -> pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && lm.findFirstCompletelyVisibleItemPosition() == 2);
        // The expected bytes are fetched from the same URL through the proxy, so they match what
        // the server sends for that image.
        byte[] expected = new URL(urls("35.json").get(2)).openStream().readAllBytes();
        assertArrayEquals(expected, saved(viewer, "下载成功"));
    }

    @Test
    public void animatedDownloadIsSavedAsGifAndAddedToTheGallery() throws Exception {
        View home = home();
        tap(home, R.id.iv2);
        RecyclerView list = home.findViewById(R.id.list);
        waitUntil(() -> shown(list).equals(urls("gif.json").subList(0, 8)));
        ImgDetailActivity viewer = open(ImgDetailActivity.class, tapItem(list, 0));
        // A GIF file begins with "GIF8", so these four bytes show that the animated image was
        // saved unconverted.
        assertEquals("GIF8", new String(saved(viewer, "下载成功"), 0, 4));
        assertTrue(new File(App.getContext().getWallPagerPath()).listFiles()[0].getName().endsWith(".gif"));
        // The first insert on the content resolver is the gallery entry, and its mime_type must be
        // image/gif.
        ContentValues gallery = shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/gif", gallery.getAsString("mime_type"));
    }

    @Test
    public void viewerOpenedWithPlainUrlsShowsAndDownloadsThem() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = urls("35.json").get(3);
        // Opens the viewer from a plain activity, with a list of one bare URL at index 0 instead
        // of image beans.
        ImgDetailActivity.startTouxiang(from, 0, new ArrayList<>(List.of(url)));
        ImgDetailActivity viewer = open(ImgDetailActivity.class, shadowOf(from).getNextStartedActivity());
        assertArrayEquals(new URL(url).openStream().readAllBytes(), saved(viewer, "下载成功"));
    }

    @Test
    public void downloadAnsweredWithHttpErrorFailsAndWritesNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgDetailActivity.class)
                .putParcelableArrayListExtra("imgList", new ArrayList<>(Arrays.asList(new ImgBean("x", "http://localhost:8990/none.png", ""))));
        ImgDetailActivity viewer = Robolectric.buildActivity(ImgDetailActivity.class, intent).setup().get();
        // The failure toast appears and the wallpaper folder stays empty.
        assertEquals(null, saved(viewer, "下载失败"));
        // A failed download adds nothing to the gallery.
        assertFalse(shadowOf(viewer.getContentResolver()).getInsertStatements().iterator().hasNext());
    }
}
