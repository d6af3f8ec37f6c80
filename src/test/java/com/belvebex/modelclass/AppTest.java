package com.belvebex.modelclass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.luck.picture.lib.utils.DoubleUtils;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Base of the app's tests: a fresh backend server for each test, and the app pointed at it. */
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
        System.setProperty("modelclass.server", server.url());
        // PictureSelector's double-tap guard keeps a static time that an earlier test's clock left behind
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("modelclass.server");
    }

    /** Logs the seeded user in, as a successful login leaves MMKV. */
    protected void login(String userId) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("userTokenInfo", server.db.issueToken(userId));
        kv.encode("userIdInfo", userId);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
