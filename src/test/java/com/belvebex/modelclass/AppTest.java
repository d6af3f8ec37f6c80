package com.belvebex.modelclass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.event.LoginStateEvent;
import com.google.gson.JsonObject;
import com.hjq.http.config.EasyConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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
        // this test's requests end here, so no late reply reaches the next test
        waitForRequests();
        server.stop();
        System.clearProperty("modelclass.server");
    }

    /** Waits until no request of the app's is running. */
    protected void waitForRequests() {
        waitUntil(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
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

    /** Stores an unread chat message on the server. */
    protected void message(String from, String to, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", server.db.newId());
        m.addProperty("fromUserId", from);
        m.addProperty("toUserId", to);
        m.addProperty("content", content);
        m.addProperty("sendTime", "2024-01-01 10:00:00");
        m.addProperty("read", false);
        server.db.list("messages").add(m);
    }

    /** Taps the view past the click debounce windows and runs what it posts; returns the screen it started, if any. */
    protected static Intent click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The newest toast's text (ToastUtils draws it in its own view), or null. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast() : text(t.getView(), android.R.id.message);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews under v, each followed by "|". */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : b.toString();
    }

    /** The item view at the list's adapter position, after laying the list out at 1080x1920. */
    protected static View row(RecyclerView list, int position) {
        list.measure(1080 | View.MeasureSpec.EXACTLY, 1920 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Stands in for the user's pick in the open PictureSelector gallery: a small PNG, returned. */
    protected static File pickImage() throws IOException {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setRealPath(png.getPath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        return png;
    }

    /** Collects the LoginStateEvent states posted while registered on EventBus. */
    public static class LoginStates {
        final List<Integer> got = new ArrayList<>();

        @Subscribe
        public void on(LoginStateEvent e) {
            got.add(e.getState());
        }
    }
}
