package com.prisanex.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.prisanex.theme.activty.LauncherActivity;
import com.prisanex.theme.activty.StartActivity;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    @BeforeClass
    public static void server() throws Exception {
        ThemeTesting.startServer();
    }

    private static StartActivity start() {
        // setup() runs create, start and resume, so the consent dialog is already showing when
        // this returns.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void agreeReachesMainWithFourTabsAndIsRemembered() throws Exception {
        StartActivity start = start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effects, starting the next activity and finishing this one, are posted to
        // the main looper; idling runs them before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Intent launcher = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // The launcher is built from the very intent StartActivity sent, so any extras it carries
        // reach it.
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class, launcher).setup().get();
        // The splash moves on only after looper work or a timed delay, so this polls with the
        // looper clock advancing, for up to 15 s.
        Intent main = ThemeTesting.waitForStart(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Lets the work posted during setup run, so the tab segment and pager are filled before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        QMUITabSegment tabs = activity.findViewById(R.id.tabSegment);
        assertEquals(4, tabs.getTabCount());
        QMUIViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("壁纸", tabs.getTab(0).getText().toString());

        // Clears the recorded dialogs, so a null below means the second StartActivity showed none.
        ShadowAlertDialog.reset();
        StartActivity again = start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingClosesTheApp() {
        StartActivity start = start();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the refusal's posted work; a null next intent then shows that nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
