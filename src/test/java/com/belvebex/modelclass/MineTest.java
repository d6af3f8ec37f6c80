package com.belvebex.modelclass;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.activity.*;
import com.belvebex.modelclass.fragment.MainMineFragment;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTest {
    private ActivityController<AppCompatActivity> host;
    private MainMineFragment mine;

    /** The Mine tab in a plain AppCompat host. */
    private View mineTab() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        mine = new MainMineFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine.requireView();
    }

    private void reshow() {
        host.get().getSupportFragmentManager().beginTransaction().hide(mine).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().show(mine).commitNow();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lets the main looper run frames (layout) as well as posted work. */
    private void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps past the debounce window; returns the screen it started, if any. */
    private Intent click(View v) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        v.performClick();
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String screen(Intent i) {
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static String extras(Intent i) {
        Bundle b = i.getExtras();
        return b == null ? "" : b.keySet().toString() + b.size() + b;
    }

    private <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        settle();
        return a;
    }

    /** Waits until the screen's list shows n rows and returns it. */
    private RecyclerView rows(Activity a, int listId, int n) {
        RecyclerView rv = a.findViewById(listId);
        waitUntil(() -> { settle(); return rv.getChildCount() == n; });
        return rv;
    }

    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void loggedOutCardGatesEntriesThenLoginReloads() {
        View v = mineTab();
        waitUntil(() -> text(v, R.id.tv_main_mine_gfkf).equals("官方客服"));
        assertTrue(shown(v, R.id.main_mine_login_tip));
        assertFalse(shown(v, R.id.main_mine_name) || shown(v, R.id.main_mine_balance));
        int[] gated = {R.id.main_mine_head_portrait, R.id.ll_main_mine_fans, R.id.ll_main_mine_follow,
                R.id.ll_main_mine_article, R.id.main_mine_order_hyzx, R.id.main_mine_czzzx, R.id.main_mine_yqm,
                R.id.main_mine_wddd, R.id.main_mine_order_wdmx, R.id.main_mine_wdwz, R.id.main_mine_wdsc,
                R.id.main_mine_lljl, R.id.main_mine_shdz, R.id.main_mine_gfkf};
        for (int id : gated) {
            assertEquals("LoginVerificationCodeActivity", screen(click(v.findViewById(id))));
        }
        Intent help = click(v.findViewById(R.id.main_mine_bzzx));
        assertEquals("WebRichActivity", screen(help));
        assertTrue(extras(help).contains("HelpCenter"));
        // back from a successful login: onStart reloads the card
        login("u1");
        host.pause().stop().restart().start().resume();
        waitUntil(() -> text(v, R.id.main_mine_name).equals("小明"));
    }

    @Test
    public void loggedInCardShowsUserVipAndLogsOut() {
        login("u1");
        View v = mineTab();
        waitUntil(() -> text(v, R.id.main_mine_name).equals("小明"));
        assertEquals("余额：￥123.45", text(v, R.id.main_mine_balance));
        assertEquals("喜欢3D打印的设计师", text(v, R.id.tv_main_mine_title));
        assertEquals("2", text(v, R.id.tv_main_mine_fans));
        assertEquals("1", text(v, R.id.tv_main_mine_follow));
        assertEquals("2", text(v, R.id.tv_main_mine_article));
        assertTrue(shown(v, R.id.main_mine_wechat_tip) && shown(v, R.id.main_mine_gender));
        assertFalse(shown(v, R.id.main_mine_vip_status) || shown(v, R.id.main_mine_login_tip));
        server.db.find("users", "userId", "u1").addProperty("level", 2);
        reshow();
        waitUntil(() -> shown(v, R.id.main_mine_vip_status));
        MMKV.defaultMMKV().removeValuesForKeys(new String[]{"userTokenInfo", "userIdInfo"});
        reshow();
        assertTrue(shown(v, R.id.main_mine_login_tip));
        assertFalse(shown(v, R.id.main_mine_name) || shown(v, R.id.main_mine_vip_status));
        assertEquals("0", text(v, R.id.tv_main_mine_fans));
    }

    @Test
    public void userCenterMenuAndCustomerService() {
        login("u1");
        View v = mineTab();
        RecyclerView menu = v.findViewById(R.id.recycler_main_mine_more);
        waitUntil(() -> { settle(); return menu.getChildCount() == 3; });
        assertEquals("官方网站", text(menu.getChildAt(2), R.id.tv_mine_more_title));
        Intent web = click(menu.getChildAt(2));
        assertEquals("WebActivity", screen(web));
        assertTrue(extras(web).contains("https://www.example.com/"));
        Intent chat = click(v.findViewById(R.id.main_mine_gfkf));
        assertEquals("ChatDetailActivity", screen(chat));
        assertEquals("service", chat.getStringExtra("userId"));
        assertEquals("4008001234", chat.getStringExtra("phoneNum"));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        login("u1");
        View v = mineTab();
        Object[][] entries = {
                {R.id.main_mine_head_portrait, "PersonalInformationActivity"}, {R.id.main_mine_next, "PersonalInformationActivity"},
                {R.id.ll_main_mine_follow, "FansAndFollowsActivity"}, {R.id.ll_main_mine_fans, "FansAndFollowsActivity"},
                {R.id.ll_main_mine_article, "MyArticleActivity"}, {R.id.main_mine_wdwz, "MyArticleActivity"},
                {R.id.main_mine_order_hyzx, "VipActivity"}, {R.id.main_mine_czzzx, "CreatorCenterActivity"},
                {R.id.main_mine_yqm, "InvitationCodeActivity"}, {R.id.main_mine_wddd, "MyOrderActivity"},
                {R.id.main_mine_order_wdmx, "MyModelActivity"}, {R.id.main_mine_wdsc, "MyCollectActivity"},
                {R.id.main_mine_lljl, "ArticleHistoryActivity"}, {R.id.main_mine_shdz, "AddressListActivity"},
                {R.id.main_mine_gywm, "WebRichActivity"}};
        for (Object[] e : entries) {
            Intent i = click(v.findViewById((int) e[0]));
            assertEquals(e[1], screen(i));
            if (e[0].equals(R.id.ll_main_mine_follow) || e[0].equals(R.id.ll_main_mine_fans)) {
                assertEquals(e[0].equals(R.id.ll_main_mine_fans) ? 1 : 0, i.getIntExtra("type", -1));
            }
            if (e[0].equals(R.id.main_mine_czzzx)) {
                assertEquals("u1", i.getStringExtra("userId"));
            }
            if (e[0].equals(R.id.main_mine_gywm)) {
                assertTrue(extras(i).contains("AboutUs"));
            }
        }
    }

    @Test
    public void fansFollowsArticlesAndCreatorCenterList() {
        login("u1");
        Activity fans = open(FansAndFollowsActivity.class, intent(FansAndFollowsActivity.class).putExtra("type", 1));
        RecyclerView rv = rows(fans, R.id.recycler_common_list, 2);
        assertEquals("小红", text(rv.getChildAt(0), R.id.tv_fans_and_follows_name));
        Activity follows = open(FansAndFollowsActivity.class, intent(FansAndFollowsActivity.class));
        assertEquals("小红", text(rows(follows, R.id.recycler_common_list, 1).getChildAt(0), R.id.tv_fans_and_follows_name));

        Activity articles = open(MyArticleActivity.class, intent(MyArticleActivity.class));
        rv = rows(articles, R.id.recycler_common_list, 2);
        Intent details = null;
        for (int i = 0; i < 2; i++) {
            if (text(rv.getChildAt(i), R.id.tv_my_article_state).equals("【已发布】")) {
                details = click(rv.getChildAt(i));
            }
        }
        assertEquals("ArticleDetailsActivity", screen(details));
        assertTrue(extras(details).contains("a3"));

        Activity creator = open(CreatorCenterActivity.class, intent(CreatorCenterActivity.class).putExtra("userId", "u1"));
        rv = rows(creator, R.id.recycler_common_list, 2);
        assertEquals("账户信息有误", text(rv.getChildAt(0), R.id.tv_creator_center_sbyy));
        assertFalse(shown(rv.getChildAt(0), R.id.rl_creator_center_txcgsj));
        assertEquals("￥100.00", text(rv.getChildAt(1), R.id.tv_creator_center_txdz));
    }

    @Test
    public void invitationCodeIsStableAndCopies() {
        login("u1");
        Activity a = open(InvitationCodeActivity.class, intent(InvitationCodeActivity.class));
        waitUntil(() -> text(a.getWindow().getDecorView(), R.id.tv_invitation_code).length() > 0);
        String code = text(a.getWindow().getDecorView(), R.id.tv_invitation_code);
        Activity again = open(InvitationCodeActivity.class, intent(InvitationCodeActivity.class));
        waitUntil(() -> text(again.getWindow().getDecorView(), R.id.tv_invitation_code).equals(code));
        click(a.findViewById(R.id.tv_invitation_code));
        assertEquals("已复制", toast());
    }

    @Test
    public void myOrderOpensDetailsAndEvaluates() {
        login("u1");
        Activity orders = open(MyOrderActivity.class, intent(MyOrderActivity.class));
        View order = rows(orders, R.id.recycler_common_list, 1).getChildAt(0);
        assertEquals("待发货", text(order, R.id.tv_my_order_item_state));
        RecyclerView models = order.findViewById(R.id.recycler_my_order_item_models);
        assertEquals("Q版小猫手办", text(models.getChildAt(0), R.id.tv_my_order_name));
        Intent i = click(models.getChildAt(0));
        assertEquals("OrderDetailsActivity", screen(i));
        Activity details = open(OrderDetailsActivity.class, i);
        View row = rows(details, R.id.recycler_order_details, 1).getChildAt(0);
        assertTrue(text(details.getWindow().getDecorView(), R.id.tv_order_details_address).contains("东华门街道1号"));
        ((RatingBar) row.findViewById(R.id.rating_order_evaluate_two)).setRating(3);
        ((TextView) row.findViewById(R.id.et_order_evaluate_title_two)).setText("很好");
        click(details.findViewById(R.id.tv_order_details_submit));
        waitUntil(details::isFinishing);
        JsonObject stored = server.db.find("orders", "id", "o1");
        JsonObject model = stored.getAsJsonArray("modelList").get(0).getAsJsonObject();
        assertTrue(stored.get("evaluated").getAsBoolean());
        assertEquals(3, model.get("star").getAsInt());
        assertEquals("很好", model.get("commentContent").getAsString());
        Activity evaluated = open(OrderDetailsActivity.class, i);
        waitUntil(() -> text(evaluated.getWindow().getDecorView(), R.id.tv_order_details_state).equals("待发货"));
        assertFalse(shown(evaluated.getWindow().getDecorView(), R.id.tv_order_details_submit));
    }

    @Test
    public void myModelsDeleteEditAndPublish() {
        login("u1");
        Activity a = open(MyModelActivity.class, intent(MyModelActivity.class));
        RecyclerView rv = rows(a, R.id.recycler_common_list, 1);
        assertEquals("镂空花瓶", text(rv.getChildAt(0), R.id.tv_model_delete_name));
        Intent edit = click(rv.getChildAt(0));
        assertEquals("EditModelActivity", screen(edit));
        assertEquals("m3", edit.getStringExtra("modelId"));
        Intent publish = click(a.findViewById(R.id.tv_common_list_action));
        assertEquals(null, publish.getStringExtra("modelId"));
        click(rv.getChildAt(0).findViewById(R.id.tv_model_delete));
        waitUntil(() -> server.db.find("models", "id", "m3") == null);
        rows(a, R.id.recycler_common_list, 0);
        assertTrue(shown(a.getWindow().getDecorView(), R.id.tv_common_list_empty));
    }

    @Test
    public void collectionsAndHistoryListArticles() {
        login("u1");
        JsonObject c = new JsonObject();
        c.addProperty("userId", "u1");
        c.addProperty("articleId", "a1");
        server.db.list("collects").add(c);
        JsonObject h = c.deepCopy();
        h.addProperty("articleId", "a2");
        server.db.list("history").add(h);
        Activity collect = open(MyCollectActivity.class, intent(MyCollectActivity.class));
        assertEquals("第一次3D打印手办", text(rows(collect, R.id.recycler_common_list, 1).getChildAt(0), R.id.tv_home_find_article_title));
        Activity history = open(ArticleHistoryActivity.class, intent(ArticleHistoryActivity.class));
        View row = rows(history, R.id.recycler_common_list, 1).getChildAt(0);
        assertEquals("打印支撑怎么加", text(row, R.id.tv_home_find_article_title));
        assertEquals("ArticleDetailsActivity", screen(click(row.findViewById(R.id.rl_home_find_all))));
    }

    @Test
    public void choosingAnAddressMakesItTheDefault() {
        login("u1");
        Activity a = open(AddressListActivity.class, intent(AddressListActivity.class));
        RecyclerView rv = rows(a, R.id.recycler_common_list, 2);
        assertTrue(shown(rv.getChildAt(0), R.id.iv_shipping_address_default));
        click(rv.getChildAt(1).findViewById(R.id.ct_shipping_address_check));
        waitUntil(() -> server.db.find("addresses", "id", "ad2").get("defaultFlag").getAsBoolean());
        assertFalse(server.db.find("addresses", "id", "ad1").get("defaultFlag").getAsBoolean());
        waitUntil(() -> { settle(); return rv.getChildCount() == 2 && text(rv.getChildAt(0), R.id.tv_shipping_address_name).equals("李四"); });
        assertTrue(((android.widget.CheckedTextView) rv.getChildAt(0).findViewById(R.id.ct_shipping_address_check)).isChecked());
    }

    @Test
    public void expiredLoginShowsTheServerMessage() {
        login("u1");
        server.db.tokens.clear();
        open(MyOrderActivity.class, intent(MyOrderActivity.class));
        waitUntil(() -> "请先登录".equals(toast()));
    }
}
