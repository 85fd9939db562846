// Start command of the wallpaper flow (README): under Robolectric, with the stand-in server, launches
// WallpaperSplashActivity, agrees to the privacy dialog, follows it to MainActivity and shows each of its four tabs
// (texts + screenshot).
package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jallenia.wallpaper.ui.activity.WallpaperSplashActivity;
import com.prisanex.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperStart {
    @Test
    public void start() throws Exception {
        System.setProperty("wallpaper.api.baseUrl", StubServer.start(8990));
        Activity splash = Robolectric.buildActivity(WallpaperSplashActivity.class).setup().get();
        Screens.show(splash, "wallpaper-1-splash");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== privacy dialog, pressing the agree button");
            dialog.findViewById(R.id.buAgree).performClick();
        }
        Intent next = null;
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav);
        int[] tabs = {R.id.test_1, R.id.test_2, R.id.test_3, R.id.test_4};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            for (int t = 0; t < 20; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            Screens.show(main, "wallpaper-" + (i + 2) + "-main-tab" + (i + 1));
        }
    }
}
