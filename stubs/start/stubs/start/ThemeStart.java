// Start command of the theme flow (README): under Robolectric, with the stand-in server, launches StartActivity,
// agrees to the privacy dialog, follows LauncherActivity to MainActivity and shows each screen (texts + screenshot).
package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.prisanex.theme.activty.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeStart {
    @Test
    public void start() throws Exception {
        StubServer.start(8990);
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.show(activity, "theme-1-start");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("== privacy dialog, pressing: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        for (int screen = 2; screen <= 3; screen++) {
            Intent next = null;
            for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(activity).getNextStartedActivity();
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Screens.show(activity, "theme-" + screen + "-" + activity.getClass().getSimpleName());
        }
    }
}
