/*
 * Checks LauncherActivity's start-up: fetching the api/queryConfigByKey config, deciding whether
 * ads stay on, initialising the ad and analytics SDKs, and ending at MainActivity in every case
 * tested. setUp saves the server's current handler in config so a test can replace it, and
 * tearDown puts it back.
 */
package com.prisanex.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.prisanex.theme.activty.BzflActivity;
import com.prisanex.theme.activty.LauncherActivity;
import com.prisanex.theme.ad.AdConfig;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * The handler in place before the test, kept so tearDown can restore it; one test also
     * forwards to it.
     */
    private StubServer.Handler config;

    @Before
    public void setUp() throws Exception {
        ThemeTesting.startServer();
        ThemeTesting.resetEventBus();
        config = StubServer.handler("api/queryConfigByKey");
        AdConfig.setAdAppId("1");
        AdConfig.setSplashCodeId("");
        AdConfig.adDisable = false;
    }

    @After
    public void tearDown() {
        StubServer.register("api/queryConfigByKey", config);
    }

    private static LauncherActivity launch() {
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    @Test
    public void adsOffGoesStraightToMain() throws Exception {
        // closeAd 1 turns ads off, and the splash code id comes from the obj entry asserted below.
        StubServer.register("api/queryConfigByKey", p -> Map.of("code", 200, "closeAd", 1, "vacation", 0,
                "obj", Map.of("appName", "5000009", "huawei", "887000009", "status", "1")));
        // Cleared first, so the final assertion shows that analytics is not initialised when ads
        // are off.
        UMConfigure.inited = false;
        Intent next = ThemeTesting.waitForStart(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AdConfig.adDisable);
        assertEquals("887000009", AdConfig.getSplashCodeId());
        assertFalse(UMConfigure.inited);
    }

    @Test
    public void adsOnSplashFailsAndMainStartsOnce() throws Exception {
        LauncherActivity splash = launch();
        Intent next = ThemeTesting.waitForStart(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AdConfig.adDisable);
        assertEquals(4, AdConfig.rewardAmount);
        assertTrue(UMConfigure.inited);
        assertTrue(TTAdSdk.isInitSuccess());
        // Runs five seconds of delayed main-looper work to prove that no late timeout starts
        // MainActivity a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void reopenedLauncherRefreshesTheConfigByTheStoredAppId() throws Exception {
        List<String> keys = new ArrayList<>();
        StubServer.register("api/queryConfigByKey", p -> {
            keys.add(p.get("key"));
            return config.apply(p);
        });
        ThemeTesting.waitForStart(launch());
        // The second launch must refresh the config, and the assertion below shows it sets
        // vacation back to 1.
        AdConfig.vacation = 0;
        Intent next = ThemeTesting.waitForStart(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The first query uses the package name as its key; the reopened launcher uses the appName
        // stored from the first response.
        assertEquals(List.of("com.prisanex.theme", "5000001"), keys);
        assertEquals(1, AdConfig.vacation);
    }

    @Test
    public void serverDownTriesThreeTimesThenMain() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        StubServer.register("api/queryConfigByKey", p -> {
            tries.incrementAndGet();
            throw new IllegalStateException("down");
        });
        Intent next = ThemeTesting.waitForStart(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, tries.get());
        assertTrue(AdConfig.adDisable);
    }

    @Test
    public void gatedTapGoesOnWhenTheVideoAdCloses() throws Exception {
        // With vacation set to 1, the qib4 tap goes through the ad gate before it starts
        // BzflActivity.
        AdConfig.vacation = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.qib4).performClick();
        Intent next = ThemeTesting.waitForStart(main);
        assertEquals(BzflActivity.class.getName(), next.getComponent().getClassName());
    }
}
