package com.belvebex.modelclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belvebex.modelclass.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest extends AppTest {

    @Test
    public void failedRequestReachesTheScreensOnFail() {
        // Stopping the server before the screen is built makes its first request fail, which sends
        // the error to the screen's failure path.
        server.stop();
        Robolectric.buildActivity(VipActivity.class).setup();
        waitUntil(() -> toast() != null);
        assertTrue(toast(), toast().contains("127.0.0.1"));
    }

    @Test
    public void dataBinderMapperChecksLayoutTags() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(RuntimeEnvironment.getApplication());
        // A framework layout that the app does not bind gives null rather than an exception.
        assertNull(mapper.getDataBinder(null, view, android.R.layout.simple_list_item_1));
        // An untagged view for a bound layout throws, and a tag naming a different layout throws
        // `IllegalArgumentException`.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.item_chat));
        view.setTag("layout/item_chat_0");
        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.item_chat_detial_left));
        assertEquals(R.layout.item_chat_detial_left, mapper.getLayoutId("layout/item_chat_detial_left_0"));
        // A tag for no known layout maps to 0.
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"));
    }
}
