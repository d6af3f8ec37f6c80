/*
 * Exercises the main screen under Robolectric against AppTest's fake server. It covers launch from
 * the splash screen, feed rows, tab switching, follow, collect and cart actions that need a login,
 * the heartbeat that marks unread chats, and the URL router CommonConfiguration.skipNewPage.
 * Robolectric doesn't really start activities, so each navigation is checked by taking the next
 * started Intent from the source activity's shadow and building the target from it with open().
 * row() waits, scrolls and lays out a RecyclerView until the wanted position has a view holder.
 * visible() reads the tab fragments by their index.
 */
package com.belvebex.modelclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.activity.ArticleDetailsActivity;
import com.belvebex.modelclass.activity.LoginVerificationCodeActivity;
import com.belvebex.modelclass.activity.MainActivity;
import com.belvebex.modelclass.activity.ModelDetailsActivity;
import com.belvebex.modelclass.activity.SplashActivity;
import com.belvebex.modelclass.activity.UserInfoActivity;
import com.belvebex.modelclass.activity.WebActivity;
import com.belvebex.modelclass.adapter.HomeFindAdapter;
import com.belvebex.modelclass.frank.HeartBeatRequest;
import com.belvebex.modelclass.http.CommonConfiguration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTest {

    /**
     * The splash screen must finish itself and start the next screen with
     * FLAG_ACTIVITY_CLEAR_TASK; MainActivity is then built from that very intent.
     */
    private MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the next queued intent, so each open() consumes exactly
        // one navigation and fails if it targets another class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The view of the list row showing adapter position pos (after the rows are laid out). */
    private View row(Activity a, int list, int pos, int id) {
        RecyclerView r = a.findViewById(list);
        // Feed data arrive asynchronously, so this first waits for at least pos+1 items. For pos 3
        // that is 4 items, the header row included. The second wait covers the layout pass that
        // binds the scrolled-to row.
        waitUntil(() -> r.getAdapter().getItemCount() > pos);
        r.scrollToPosition(pos);
        waitUntil(() -> r.findViewHolderForAdapterPosition(pos) != null);
        View item = r.findViewHolderForAdapterPosition(pos).itemView;
        // An id of 0 returns the whole row view, which the tests use to click a row or a category.
        return id == 0 ? item : item.findViewById(id);
    }

    private String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private boolean visible(MainActivity main, int tab) {
        // Assumes the fragment manager lists the tab fragments in tab order 0 to 3; a tab counts
        // as shown while its fragment is not hidden.
        Fragment f = main.getSupportFragmentManager().getFragments().get(tab);
        return !f.isHidden();
    }

    // The feed, newest first after its header row: 1 a3 (u1), 2 a2 (u3), 3 a1 (u2)
    @Test
    public void launchShowsFeedAndSwitchesTabs() {
        MainActivity main = launch();
        // Position 2 holds a2, and position 3 holds a1, written by u2 (小红).
        assertEquals("打印支撑怎么加", text(row(main, R.id.recycler_main_article, 2, R.id.tv_home_find_article_title)));
        assertEquals("小红", text(row(main, R.id.recycler_main_article, 3, R.id.tv_home_find_name)));
        assertTrue(visible(main, 0) && !visible(main, 1));
        // The fragment switch follows the click rather than happening inside it, so each tab
        // change is awaited before the selected state is checked.
        main.findViewById(R.id.tv_main_tab_model).performClick();
        waitUntil(() -> visible(main, 1) && !visible(main, 0));
        assertTrue(main.findViewById(R.id.tv_main_tab_model).isSelected());
        main.findViewById(R.id.tv_main_tab_shopping).performClick();
        waitUntil(() -> visible(main, 2) && !visible(main, 1));
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        waitUntil(() -> visible(main, 3) && !visible(main, 2));
    }

    @Test
    public void rowOpensDetailsAvatarOpensUserPageImagesOpenBigView() {
        MainActivity main = launch();
        // Position 1 is a3, so the detail screen must load its title.
        row(main, R.id.recycler_main_article, 1, R.id.rl_home_find_all).performClick();
        ArticleDetailsActivity details = open(main, ArticleDetailsActivity.class);
        waitUntil(() -> text(details.findViewById(R.id.tv_article_details_title)).equals("我的建模工作流"));
        // the feed image and a user page's article image open the big image
        row(main, R.id.recycler_main_article, 3, R.id.iv_home_find_image).performClick();
        // The big image opens as a dialog; dismissing it lets the next image check read a fresh
        // latest dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        row(main, R.id.recycler_main_article, 3, R.id.iv_home_find_head_portrait).performClick();
        // Tapping the avatar on a1's row opens the author's page, and that page's own list has its
        // first article at position 1.
        UserInfoActivity user = open(main, UserInfoActivity.class);
        waitUntil(() -> text(user.findViewById(R.id.tv_user_info_name)).equals("小红"));
        assertEquals("第一次3D打印手办", text(row(user, R.id.recycler_user_info, 1, R.id.tv_home_follow_article_title)));
        row(user, R.id.recycler_user_info, 1, R.id.iv_home_follow_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void followAndCollectNeedLoginThenReachTheServer() {
        MainActivity main = launch();
        // While logged out, follow and collect on a2's row both lead to the login screen, and no
        // server record is made.
        row(main, R.id.recycler_main_article, 2, R.id.tv_home_find_is_follow).performClick();
        open(main, LoginVerificationCodeActivity.class);
        row(main, R.id.recycler_main_article, 2, R.id.tv_home_find_collect).performClick();
        open(main, LoginVerificationCodeActivity.class);
        login("u1");
        row(main, R.id.recycler_main_article, 2, R.id.tv_home_find_is_follow).performClick();
        // The follow record must link u1 to u3, the author of a2.
        waitUntil(() -> server.db.filter("follows", f -> f.get("userId").getAsString().equals("u1")
                && f.get("followUserId").getAsString().equals("u3")).size() == 1);
        RecyclerView feed = main.findViewById(R.id.recycler_main_article);
        HomeFindAdapter adapter = (HomeFindAdapter) feed.getAdapter();
        // Adapter data index 1 is list position 2, because position 0 is the header row.
        waitUntil(() -> adapter.getData().get(1).getFollow());
        TextView collect = (TextView) row(main, R.id.recycler_main_article, 2, R.id.tv_home_find_collect);
        collect.performClick();
        // The collect count changes to 3 as soon as the button is clicked, before the server
        // record is awaited.
        assertEquals("3", text(collect));
        waitUntil(() -> server.db.list("collects").size() == 1);
    }

    @Test
    public void modelHomeCategoryDetailsAndCart() {
        MainActivity main = launch();
        // setTabSelect(1) switches straight to the model tab without a click.
        main.setTabSelect(1);
        assertEquals("镂空花瓶", text(row(main, R.id.recycler_main_model, 0, R.id.tv_model_buy_name)));
        // Tapping the second category, at position 1, reloads the model list, which is then
        // awaited until it shows a single model.
        row(main, R.id.recycler_main_model_type, 1, 0).performClick();
        RecyclerView models = main.findViewById(R.id.recycler_main_model);
        waitUntil(() -> models.getAdapter().getItemCount() == 1);
        assertEquals("Q版小猫手办", text(row(main, R.id.recycler_main_model, 0, R.id.tv_model_buy_name)));
        row(main, R.id.recycler_main_model, 0, 0).performClick();
        ModelDetailsActivity details = open(main, ModelDetailsActivity.class);
        // The price is shown with a ￥ sign and two decimals.
        waitUntil(() -> text(details.findViewById(R.id.tv_model_details_price)).equals("￥19.90"));
        // Adding to the cart while logged out also leads to the login screen; once u3 is logged
        // in, the same tap stores m1 in u3's cart.
        row(main, R.id.recycler_main_model, 0, R.id.tv_model_buy_add_shopping).performClick();
        open(main, LoginVerificationCodeActivity.class);
        login("u3");
        row(main, R.id.recycler_main_model, 0, R.id.tv_model_buy_add_shopping).performClick();
        waitUntil(() -> "已加入购物车".equals(toast()));
        assertEquals("m1", server.db.find("cart", "userId", "u3").get("modelId").getAsString());
    }

    /**
     * EventBus subscriber that keeps the last list of NewChat objects it received, so the
     * heartbeat test can read it.
     */
    public static class Listener {
        List<HeartBeatRequest.NewChat> got;

        @Subscribe
        public void on(List<HeartBeatRequest.NewChat> event) {
            got = event;
        }
    }

    @Test
    public void heartBeatMarksUnreadPostsEventAndRepeatsUntilDestroyed() {
        // unreadMsgSet is static, so entries left by other tests are cleared first.
        MainActivity.unreadMsgSet.clear();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        login("u1");
        message("u2", "u1", "你好");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> listener.got != null && MainActivity.unreadMsgSet.contains("u2"));
        assertEquals(1, listener.got.get(0).unreadCount);
        message("u3", "u1", "你好");
        // Advancing the main looper by 10 s must trigger a further heartbeat that picks up u3's
        // message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> MainActivity.unreadMsgSet.contains("u3"));
        // After destroy, 30 s of looper time and 500 ms of wall time pass. The message from
        // service must still never be marked, which shows the heartbeat stopped.
        main.destroy();
        message("service", "u1", "你好");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        long end = System.currentTimeMillis() + 500;
        // The condition depends only on the clock, so this simply holds the test until the 500 ms
        // have passed.
        waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(MainActivity.unreadMsgSet.contains("service"));
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void skipNewPageReachesEachBranch() {
        MainActivity main = launch();
        String api = CommonConfiguration.getApiUrl();
        CommonConfiguration.skipNewPage(main, api + "model/home");
        waitUntil(() -> visible(main, 1) && !visible(main, 0));
        CommonConfiguration.skipNewPage(main, api + "article/home");
        waitUntil(() -> visible(main, 0) && !visible(main, 1));
        CommonConfiguration.skipNewPage(main, api + "article/detail?id=a1");
        assertEquals("a1", open(main, ArticleDetailsActivity.class).getIntent().getStringExtra("id"));
        CommonConfiguration.skipNewPage(main, api + "model/detail?id=m3");
        assertEquals("m3", open(main, ModelDetailsActivity.class).getIntent().getStringExtra("id"));
        CommonConfiguration.skipNewPage(main, "https://example.org/help");
        WebActivity web = open(main, WebActivity.class);
        assertEquals("https://example.org/help", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void unknownArticleShowsTheServerError() {
        MainActivity main = launch();
        // start() only queues the intent; the server's error shows up as a toast once the built
        // screen has loaded.
        ArticleDetailsActivity.start(main, "nope", false);
        open(main, ArticleDetailsActivity.class);
        waitUntil(() -> "文章不存在".equals(toast()));
    }
}
