/*
 * Drives MainActivity's icon tab and the icon editor and apply screens under Robolectric, checking
 * that a theme folder is created, listed, deleted, edited and packaged. Before each test, grant
 * turns ads off and grants storage permissions, and adsBack turns ads back on afterwards. Tests
 * either make theme folders directly through theme, or go through the UI with iconTab, click and
 * dialog. Every UI tap idles the main looper so that posted work has run before the assertions.
 * State shared between tests includes the static AdConfig.adDisable flag and the theme_guidance
 * preferences.
 */
package com.prisanex.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.theme.activty.IconsActivity;
import com.prisanex.theme.activty.IconsPickerActivity;
import com.prisanex.theme.activty.ThemeApplyActivity;
import com.prisanex.theme.activty.ThemeGuidanceActivity;
import com.prisanex.theme.ad.AdConfig;
import com.prisanex.theme.entity.ThemeModel;
import com.prisanex.theme.util.ThisUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/** The icon tab: make, list, delete, edit and apply a theme. */
@RunWith(RobolectricTestRunner.class)
public class IconTabTest {
    /**
     * Set in grant before every test to the Robolectric application, so theme and the cache-folder
     * checks always use the same App instance.
     */
    private App app;

    /** Ads off: ADCloseEvent goes to the first registered Tab3Frament, and earlier tests' fragments stay registered. */
    @After
    public void adsBack() {
        // adDisable is static and grant forces it true, so without this reset test classes that
        // run later would start with ads off.
        AdConfig.adDisable = false;
    }

    @Before
    public void grant() {
        AdConfig.adDisable = true;
        app = (App) RuntimeEnvironment.getApplication();
        // Grants the permissions on the shadow application, so code that checks any of these
        // permissions finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ThemeModel theme(String name) {
        // The test requires createTheme to return 2 before it reads the theme back as a ThemeModel
        // from the cache theme folder under the same name.
        assertEquals(2, ThisUtils.createTheme(app, name));
        return ThemeModel.getModel(app.getCacheThemeFile().getAbsolutePath(), name);
    }

    /**
     * Builds MainActivity through its whole lifecycle and switches the pager to index 2. It then
     * idles the main looper so the page's fragment views exist before callers look them up.
     */
    private static MainActivity iconTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUIViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The shown view whose text is the given one, clicked. */
    static void click(View root, String text) {
        View v = find(root, text);
        // Fails with the searched text as the message when no shown view carries it.
        assertNotNull(text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Idles so the dialogs the click opens or dismisses are in place before the caller reads
        // the latest dialog or toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View v, String text) {
        // The search is depth-first and pre-order. A TextView matches only on exact text and only
        // while isShown, that is, while it and all its ancestors are visible.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        // The loop condition doubles as the type check: for a non-ViewGroup it runs zero times and
        // the search returns null. Children are tried in index order, so the earliest duplicate in
        // the tree wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static View dialog() {
        // Uses the most recent dialog ShadowDialog recorded, so it picks the dialog opened by the
        // latest click even while earlier ones are still showing.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void addGuidesThenCreatesAThemeAndOpensIt() throws Exception {
        MainActivity main = iconTab();
        // With no theme on disk, the empty-list image is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_main1_empty).getVisibility());
        main.findViewById(R.id.ib_main1_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap on add shows a guidance dialog. Tapping "知道了" there leads to the
        // name-entry dialog, which becomes the latest dialog.
        click(dialog(), "知道了");
        Dialog add = ShadowDialog.getLatestDialog();
        // Confirming with an empty name is refused with a toast, and the same dialog stays usable
        // for the retry below.
        click(add.getWindow().getDecorView(), "确定");
        assertEquals("请输入作品名称！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_dialog_name)).setText("Blue");
        click(add.getWindow().getDecorView(), "确定");

        // Waits for MainActivity to start its next activity; a successful create opens the editor
        // with the new ThemeModel under the "data" extra.
        Intent edit = ThemeTesting.waitForStart(main);
        assertEquals(IconsActivity.class.getName(), edit.getComponent().getClassName());
        ThemeModel model = edit.getParcelableExtra("data");
        assertEquals(new File(app.getCacheThemeFile(), "Blue").getAbsolutePath(), model.getPath());
        // All three entries must exist as regular files inside the new theme folder.
        for (String f : new String[]{"theme.hwt", "icons", "description.xml"}) assertTrue(f, new File(model.getPath(), f).isFile());
        assertEquals(View.GONE, main.findViewById(R.id.iv_main1_empty).getVisibility());
        // The tab's list now shows exactly the one new theme, and the empty image is gone.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycler_main1)).getAdapter().getItemCount());

        main.findViewById(R.id.ib_main1_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog(), "知道了");
        // Confirming the second add without typing a name ends in the toast below, not in the
        // empty-name toast.
        click(dialog(), "确定");
        assertEquals("作品已存在！", ShadowToast.getTextOfLatestToast());
        // Each add showed the guidance once, so the stored count is 2.
        assertEquals(2, app.getSharedPreferences("theme_guidance", 0).getInt("showCount", 0));
    }

    @Test
    public void guideStopsAfterThreeShowings() {
        // With showCount already at 4, the guidance is skipped, so the first dialog after add is
        // already the name-entry one.
        app.getSharedPreferences("theme_guidance", 0).edit().putInt("showCount", 4).commit();
        iconTab().findViewById(R.id.ib_main1_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_name));
    }

    @Test
    public void listsMyThemesAndDeletesThemByButtonOrMenu() throws Exception {
        // Both themes are written to disk before the activity is built, so the tab finds them when
        // it loads.
        theme("One");
        theme("Two");
        MainActivity main = iconTab();
        RecyclerView list = main.findViewById(R.id.recycler_main1);
        // Polls until the list has laid out both rows, since the rows do not appear as soon as the
        // looper is idled.
        ThemeTesting.waitUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.iv_main1_empty).getVisibility());

        // Path one for deleting: the row's ib_item button, then "确定" in the dialog it opens.
        list.getChildAt(0).findViewById(R.id.ib_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog(), "确定");
        ThemeTesting.waitUntil(() -> list.getChildCount() == 1);
        // Path two: a long click on the row opens a dialog offering "删除", followed by the same
        // confirmation.
        list.getChildAt(0).findViewById(R.id.ll_item).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog(), "删除");
        click(dialog(), "确定");
        assertEquals(0, list.getAdapter().getItemCount());
        // Deletion removes the folders from the cache theme folder itself, not only the rows from
        // the adapter.
        assertEquals(0, app.getCacheThemeFile().list().length);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_main1_empty).getVisibility());
    }

    private static IconsActivity icons(ThemeModel model) throws Exception {
        // Waits until ll_icons is visible, which the tests treat as the sign that the icon grids
        // have been loaded.
        IconsActivity icons = Robolectric.buildActivity(IconsActivity.class, new Intent().putExtra("data", model)).setup().get();
        ThemeTesting.waitUntil(() -> icons.findViewById(R.id.ll_icons).getVisibility() == View.VISIBLE);
        return icons;
    }

    /** Taps the grid's icon at pos and returns the picker the tap starts. */
    private static Intent tap(IconsActivity icons, int grid, int pos) throws Exception {
        RecyclerView rv = icons.findViewById(grid);
        // getChildAt indexes laid-out children, which match adapter positions only while the grid
        // is scrolled to its top.
        ThemeTesting.waitUntil(() -> rv.getChildCount() > pos);
        rv.getChildAt(pos).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, and
        // returns null if the tap started nothing.
        return shadowOf(icons).getNextStartedActivity();
    }

    /** How many of this process's open file descriptors point at the file (Linux /proc). */
    private static long openOn(File file) throws Exception {
        // The canonical path lets the comparison succeed when the file is reached through a
        // symbolic link, because readlink reports the resolved target.
        String path = file.getCanonicalPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    // This is a prefix match, so a directory's count includes files under it, and
                    // a sibling whose name starts with the same path is counted too.
                    return Files.readSymbolicLink(fd).toString().startsWith(path);
                } catch (Exception gone) {
                    // A descriptor can close between listing and reading, as the one opened for
                    // the listing itself may. Such a descriptor counts as not pointing at the
                    // file.
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void aPickedPictureReplacesTheIconInTheZip() throws Exception {
        ThemeModel model = theme("Pic");
        IconsActivity icons = icons(model);
        File zip = new File(model.getPath(), "icons");
        // Once the grids are filled, no descriptor may still point at the icons zip.
        assertEquals("the icons zip is closed once listed", 0, openOn(zip));
        RecyclerView system = icons.findViewById(R.id.recycler_icons1);
        // A fresh theme's first grid lists 10 icons.
        assertEquals(10, system.getAdapter().getItemCount());
        // Position 2 of the second grid starts the picker with isMask true, while the first grid's
        // icons start it with isMask false.
        assertTrue(tap(icons, R.id.recycler_icons2, 2).getBooleanExtra("isMask", false));

        Intent pick = tap(icons, R.id.recycler_icons1, 0);
        assertFalse(pick.getBooleanExtra("isMask", false));
        // made again, as on a rotation: the picture fragment comes back and answers to the new activity
        IconsPickerActivity picker = Robolectric.buildActivity(IconsPickerActivity.class, pick).setup().recreate().get();
        View pager = picker.findViewById(R.id.vp_icons_picker);
        ThemeTesting.waitUntil(() -> pager.findViewById(R.id.recycler_icons_picker) != null);
        RecyclerView pictures = pager.findViewById(R.id.recycler_icons_picker);
        // Waits for the picture page to lay out its 16 pictures.
        ThemeTesting.waitUntil(() -> pictures.getChildCount() == 16);
        // Tapping a picture finishes the picker with an "iconPath" result, which is handed back to
        // IconsActivity on the next steps as a successful activity result.
        pictures.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        String temp = result.getStringExtra("iconPath");
        shadowOf(icons).receiveResult(pick, Activity.RESULT_OK, result);
        // The update is only confirmed by this toast, so the test polls for it before reading the
        // zip.
        ThemeTesting.waitUntil(() -> "图标已更新，需要应用到桌面请点击右上角应用！".equals(ShadowToast.getTextOfLatestToast()));

        String name = ((com.prisanex.theme.adapter.IconsAdapter) system.getAdapter()).getData().get(0).getName();
        // Reads the entry named after the first system icon straight from the zip. The new
        // picture's centre pixel must equal pic01's pixel at (48, 48).
        byte[] png = ZipUtil.unpackEntry(new File(model.getPath(), "icons"), name);
        Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
        Bitmap pic01 = BitmapFactory.decodeResource(app.getResources(), R.mipmap.pic01);
        assertEquals(pic01.getPixel(48, 48), stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2));
        // A picture chosen inside the picker arrives as a temporary PNG, which is deleted once it
        // is stored.
        assertFalse("the picker's temporary PNG is removed", new File(temp).exists());
        // Reading the entry back must also leave the icons zip closed.
        assertEquals("the icons zip is closed once the new icon is read back", 0, openOn(zip));

        // a photo from the gallery is the user's own: it stays
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            pic01.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reset so that the wait below sees only the toast from this second replacement.
        ShadowToast.reset();
        Intent again = tap(icons, R.id.recycler_icons1, 1);
        // This result points at a file the test wrote to the public pictures folder, not at a
        // picker temporary file, and that file must survive.
        shadowOf(icons).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra("iconPath", photo.getPath()));
        ThemeTesting.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(photo.exists());
    }

    @Test
    public void anUnreadableIconsZipShowsEmptyGrids() throws Exception {
        ThemeModel model = theme("Broken");
        // Three bytes are not a valid zip. The activity must still reach the visible ll_icons
        // state that icons waits for, and show empty grids.
        Files.write(new File(model.getPath(), "icons").toPath(), new byte[]{1, 2, 3});
        IconsActivity icons = icons(model);
        assertEquals(0, ((RecyclerView) icons.findViewById(R.id.recycler_icons1)).getAdapter().getItemCount());
    }

    @Test
    public void applyWritesTheEnteredFieldsIntoTheHwt() throws Exception {
        ThemeModel model = theme("Sky");
        ThemeApplyActivity apply = Robolectric.buildActivity(ThemeApplyActivity.class, new Intent().putExtra("data", model)).setup().get();
        EditText en = apply.findViewById(R.id.et_theme_apply1), author = apply.findViewById(R.id.et_theme_apply3);
        // A fresh theme's fields start with "MyTheme" as the first title and rb_theme_apply2
        // checked.
        assertEquals("MyTheme", en.getText().toString());
        assertTrue(((RadioButton) apply.findViewById(R.id.rb_theme_apply2)).isChecked());

        // An empty author blocks applying with a toast, and nothing is started.
        author.setText("");
        apply.findViewById(R.id.iv_theme_apply).performClick();
        assertEquals("请输入开发者", ShadowToast.getTextOfLatestToast());
        en.setText("SkyBlue");
        author.setText("Me");
        ((RadioButton) apply.findViewById(R.id.rb_theme_apply3)).setChecked(true);
        apply.findViewById(R.id.iv_theme_apply).performClick();

        // A successful apply opens ThemeGuidanceActivity with the intent checked on the next
        // lines.
        Intent done = shadowOf(apply).getNextStartedActivity();
        assertEquals(ThemeGuidanceActivity.class.getName(), done.getComponent().getClassName());
        // The packaged file is named after the entered first title and lies under external
        // storage, and its description.xml carries the entered fields.
        File hwt = new File(Environment.getExternalStorageDirectory(), "Huawei/Themes/SkyBlue.hwt");
        String xml = new String(ZipUtil.unpackEntry(hwt, "description.xml"), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<title>SkyBlue</title>") && xml.contains("<author>Me</author>")
                && xml.contains("<title-cn>我的主题</title-cn>") && xml.contains("<version>11.0.0</version>"));
        assertTrue(ZipUtil.containsEntry(hwt, "icons"));
        ThemeGuidanceActivity guide = Robolectric.buildActivity(ThemeGuidanceActivity.class, done).setup().get();
        // The guidance screen built from the same intent shows the success title.
        assertEquals("应用成功", ((QMUITopBarLayout) guide.findViewById(R.id.topBar)).getTitleView().getText().toString());
    }

    @Test
    public void anAmpersandOrLessThanKeepsTheXmlReadable() throws Exception {
        ThemeModel model = theme("Amp");
        ThemeApplyActivity apply = Robolectric.buildActivity(ThemeApplyActivity.class, new Intent().putExtra("data", model)).setup().get();
        ((EditText) apply.findViewById(R.id.et_theme_apply3)).setText("Tom & <Jerry>");
        // Applying also rewrites the theme folder's own description.xml. A standard DOM parser
        // must read the raw text back, so '&' and '<' are escaped on write.
        apply.findViewById(R.id.iv_theme_apply).performClick();
        File xml = new File(model.getPath(), "description.xml");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        assertEquals("Tom & <Jerry>", doc.getElementsByTagName("author").item(0).getTextContent());
        ThemeApplyActivity again = Robolectric.buildActivity(ThemeApplyActivity.class, new Intent().putExtra("data", model)).setup().get();
        // Reopening the apply screen unescapes the stored value back to the raw text.
        assertEquals("Tom & <Jerry>", ((EditText) again.findViewById(R.id.et_theme_apply3)).getText().toString());
    }

    @Test
    public void aMissingTagLeavesItsFieldEmpty() throws Exception {
        ThemeModel model = theme("NoDesigner");
        File xml = new File(model.getPath(), "description.xml");
        // Removes the designer element with a regex. '.' does not cross line breaks, so this works
        // only if the element sits on one line.
        Files.writeString(xml.toPath(), ThisUtils.getString(xml.getPath()).replaceAll("<designer>.*</designer>", ""));
        ThemeApplyActivity apply = Robolectric.buildActivity(ThemeApplyActivity.class, new Intent().putExtra("data", model)).setup().get();
        // A missing tag gives an empty field, while the other fields are still read from the file.
        assertEquals("", ((EditText) apply.findViewById(R.id.et_theme_apply4)).getText().toString());
        assertEquals("Prisanex", ((EditText) apply.findViewById(R.id.et_theme_apply3)).getText().toString());
    }
}
