/*
 * Runs one long test: it builds SplashActivity, then builds MainActivity from the intent the
 * splash itself started, so the launch path is the app's own. For each tab index it selects the
 * tab, keeps the test alive for three seconds of wall-clock time, then walks the decor view's
 * visible text and draws the decor view into a bitmap.
 */
package com.belvebex.modelclass;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvebex.modelclass.activity.MainActivity;
import com.belvebex.modelclass.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.ObjectStoreServer;

/**
 * The app's start (README): the backend server and object store, then the launcher as a person opens
 * it: SplashActivity, MainActivity on its first tab. Prints what each of the four tabs shows and writes target/screens/*.png.
 * Not a test: surefire's default includes leave it out; run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        // The property hands the store's URL to the app before the splash is built; the store is
        // left running until the test ends.
        System.setProperty("modelclass.oss", ObjectStoreServer.start(server).url());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Throws if the splash started no activity during setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        new File("target/screens").mkdirs();
        String[] names = {"article", "model", "shopping", "mine"};
        for (int i = 0; i < names.length; i++) {
            main.setTabSelect(i);
            // The condition turns true only after the deadline, so the test runs three seconds per
            // tab and the tab content has time to load before capture.
            long end = System.currentTimeMillis() + 3000;
            waitUntil(() -> System.currentTimeMillis() > end);
            View root = main.getWindow().getDecorView();
            System.out.println("== tab " + i + " (" + names[i] + ")");
            print(root);
            // Drawing uses the decor view's laid-out size. NATIVE graphics mode gives real pixels,
            // and the fixed qualifiers give a known screen size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens", i + "-" + names[i] + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("-> " + file);
        }
    }

    /**
     * Prints non-empty TextView text in tree order. A view that is not shown is skipped together
     * with its whole subtree.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
