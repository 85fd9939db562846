package com.prisanex.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import stubs.server.StubServer;

/** Starts the stand-in server and runs the main looper. */
public final class ThemeTesting {
    /**
     * Starts the stand-in server on a free loopback port; theme.baseUrl and the asset pictures name
     * localhost:8990, so requests for that address are sent to it as to a proxy.
     */
    public static void startServer() throws Exception {
        // start(0) picks a free port; the port is read back from the base URL it returns.
        InetSocketAddress server = new InetSocketAddress("127.0.0.1", URI.create(StubServer.start(0)).getPort());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                boolean stub = "localhost".equals(uri.getHost()) && uri.getPort() == 8990;
                return List.of(stub ? new Proxy(Proxy.Type.HTTP, server) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // called from a test (not @BeforeClass), the App made its client before this selector was set: make it again
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Null outside a running test, when no App has been made yet.
        if (app != null) com.prisanex.theme.util.RxHttpManager.init(app);
    }

    /** Forgets the subscribers that earlier tests' screens (never destroyed) left on the shared EventBus. */
    public static void resetEventBus() throws Exception {
        // Both maps are cleared together so EventBus's two indexes of subscribers stay consistent;
        // these are private EventBus field names read by reflection.
        for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber"}) {
            java.lang.reflect.Field field = EventBus.class.getDeclaredField(name);
            field.setAccessible(true);
            ((java.util.Map<?, ?>) field.get(EventBus.getDefault())).clear();
        }
    }

    /** Runs the main looper (its clock too) until the activity starts another one; fails after 15 s. */
    public static Intent waitForStart(Activity activity) throws InterruptedException {
        // The 15 s limit is wall-clock time, while each turn advances the looper clock by 100 ms,
        // so delayed posts such as a splash delay still fire.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            // The sleep lets background threads, such as network calls, make progress between
            // turns.
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started by " + activity);
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // A condition that already holds returns without running the looper at all.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
