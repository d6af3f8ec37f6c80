/*
 * Tests the Mine tab and the account screens it leads to, under Robolectric against AppTest's fake
 * server. mineTab() hosts MainMineFragment in a bare AppCompatActivity and keeps both in fields,
 * so reshow() and lifecycle replays can make the fragment reload its card. Other screens are built
 * directly with open(), which also idles the looper. screen() turns a started Intent into a string
 * of the short class name plus its extras, and tests match that string with regexes to check where
 * a tap leads. rows() polls until a list has laid out the expected number of children.
 */
package com.belvebex.modelclass;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.activity.*;
import com.belvebex.modelclass.fragment.MainMineFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTest {
    /**
     * Controller of the host activity, kept so that tests can replay its lifecycle; mineTab() sets
     * it, and reshow() uses it.
     */
    private ActivityController<AppCompatActivity> host;
    private MainMineFragment mine;

    private View mineTab() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        mine = new MainMineFragment();
        // commitNow attaches the fragment synchronously, so requireView() works right away.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine.requireView();
    }

    /**
     * Hiding and then showing the fragment is how the tests make it refresh its card from MMKV and
     * the server.
     */
    private void reshow() {
        host.get().getSupportFragmentManager().beginTransaction().hide(mine).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().show(mine).commitNow();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs posted work and frames (layout). */
    private static void settle() {
        // 100 ms of looper time runs posted messages and the frame callbacks that lay out lists.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String screen(Intent i) {
        // Everything up to the last dot is stripped and the Bundle text is appended. Example:
        // MyOrderActivity with orderId=o1 gives MyOrderActivityBundle[{orderId=o1}]; with no
        // extras the string ends in null.
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + i.getExtras();
    }

    private static Intent to(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        // Settling after setup lets the first posted loads run before the caller inspects the
        // screen.
        settle();
        return a;
    }

    private static <T extends Activity> T open(Class<T> c) {
        return open(c, to(c));
    }

    /** Waits until the list shows n rows. */
    private RecyclerView rows(View root, int listId, int n) {
        // Counts laid-out children, not adapter items, so rows below the screen are left out; each
        // poll settles the looper so layout can catch up.
        waitUntil(() -> { settle(); return ((RecyclerView) root.findViewById(listId)).getChildCount() == n; });
        return root.findViewById(listId);
    }

    private RecyclerView rows(Activity a, int n) {
        // For screens built on the shared common list layout.
        return rows(root(a), R.id.recycler_common_list, n);
    }

    @Test
    public void loggedOutCardGatesEntriesThenLoginReloads() {
        View v = mineTab();
        // The card has loaded once the customer-service label shows 官方客服.
        waitUntil(() -> text(v, R.id.tv_main_mine_gfkf).equals("官方客服"));
        assertTrue(shown(v, R.id.main_mine_login_tip));
        assertFalse(shown(v, R.id.main_mine_name) || shown(v, R.id.main_mine_balance));
        for (int id : new int[]{R.id.main_mine_head_portrait, R.id.ll_main_mine_fans, R.id.ll_main_mine_follow,
                R.id.ll_main_mine_article, R.id.main_mine_order_hyzx, R.id.main_mine_czzzx, R.id.main_mine_yqm,
                R.id.main_mine_wddd, R.id.main_mine_order_wdmx, R.id.main_mine_wdwz, R.id.main_mine_wdsc,
                R.id.main_mine_lljl, R.id.main_mine_shdz, R.id.main_mine_gfkf, R.id.main_mine_login_tip}) {
            // While logged out, every listed entry, the login tip included, must lead to the login
            // screen.
            assertTrue(screen(click(v.findViewById(id))).startsWith("LoginVerificationCodeActivity"));
        }
        // The help center is not gated: it opens WebRichActivity with the HelpCenter key.
        assertTrue(screen(click(v.findViewById(R.id.main_mine_bzzx))).matches("WebRichActivity.*HelpCenter.*"));
        login("u1"); // back from the login screen: onStart reloads the card
        // The full pause-to-resume cycle is needed to reach onStart; resume alone would not call
        // it.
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
        // Fans, follows and articles for u1 are 2, 1 and 2.
        assertEquals("2 1 2", text(v, R.id.tv_main_mine_fans) + " " + text(v, R.id.tv_main_mine_follow) + " " + text(v, R.id.tv_main_mine_article));
        assertTrue(shown(v, R.id.main_mine_wechat_tip) && shown(v, R.id.main_mine_gender));
        assertFalse(shown(v, R.id.main_mine_vip_status) || shown(v, R.id.main_mine_login_tip));
        // Raising u1's level to 2 on the server shows the VIP badge only after the fragment is
        // reshown and fetches again.
        server.db.find("users", "userId", "u1").addProperty("level", 2);
        reshow();
        waitUntil(() -> shown(v, R.id.main_mine_vip_status));
        // Removing the stored token and user id logs out locally. The next reshow resets the card
        // at once, without waiting for the server, and sets the counters back to 0.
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
        // Logged in, the user-center menu lays out three entries; the third is the official
        // website, opened in WebActivity.
        RecyclerView menu = rows(v, R.id.recycler_main_mine_more, 3);
        assertEquals("官方网站", text(menu.getChildAt(2), R.id.tv_mine_more_title));
        assertTrue(screen(click(menu.getChildAt(2))).matches("WebActivity.*https://www.example.com/.*"));
        // The two lookaheads require both extras whatever order the Bundle prints them in.
        assertTrue(screen(click(v.findViewById(R.id.main_mine_gfkf))).matches("ChatDetailActivity(?=.*userId=service)(?=.*phoneNum=4008001234).*"));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        login("u1");
        View v = mineTab();
        // Pairs of a view id and an expected screen pattern. The loop adds Activity to the leading
        // word, so FansAndFollows.*type=0 becomes FansAndFollowsActivity.*type=0.
        Object[] entries = {R.id.main_mine_head_portrait, "PersonalInformation", R.id.main_mine_next, "PersonalInformation",
                R.id.ll_main_mine_follow, "FansAndFollows.*type=0", R.id.ll_main_mine_fans, "FansAndFollows.*type=1",
                R.id.ll_main_mine_article, "MyArticle", R.id.main_mine_wdwz, "MyArticle", R.id.main_mine_order_hyzx, "Vip",
                R.id.main_mine_czzzx, "CreatorCenter.*userId=u1", R.id.main_mine_yqm, "InvitationCode",
                R.id.main_mine_wddd, "MyOrder", R.id.main_mine_order_wdmx, "MyModel", R.id.main_mine_wdsc, "MyCollect",
                R.id.main_mine_lljl, "ArticleHistory", R.id.main_mine_shdz, "AddressList", R.id.main_mine_gywm, "WebRich.*AboutUs"};
        for (int i = 0; i < entries.length; i += 2) {
            String s = screen(click(v.findViewById((int) entries[i])));
            // The actual screen string is the assertion message, so a failure shows where the tap
            // led.
            assertTrue(s, s.matches(entries[i + 1].toString().replaceFirst("^(\\w+)", "$1Activity") + ".*"));
        }
    }

    /** Binds the view of the list's row to the item at position, as scrolling reuses it. */
    @SuppressWarnings("unchecked")
    private static void reuse(RecyclerView list, int row, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(list.findViewHolderForAdapterPosition(row), position);
    }

    @Test
    public void fansArticlesAndWithdrawals() throws Exception {
        login("u1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG served as u2's avatar gives 小红's row a real image. u3 (老王) loses his avatar
        // field, so his row must fall back to the default head icon.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        server.db.files.put("image/avatar_u2.jpg", png.toByteArray());
        server.db.find("users", "userId", "u3").remove("avatar");
        Activity fans = open(FansAndFollowsActivity.class, to(FansAndFollowsActivity.class).putExtra("type", 1));
        RecyclerView list = rows(fans, 2);
        assertEquals("老王", text(list.getChildAt(1), R.id.tv_fans_and_follows_name));
        // 小红's row, reused for 老王 who has no avatar, shows the head icon
        ImageView avatar = list.getChildAt(0).findViewById(R.id.iv_fans_and_follows_portrait);
        // Waits until the first row shows the downloaded image, so that a default icon seen later
        // can only come from rebinding.
        waitUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.icon_head_portrait);
        // Binding row 0's holder to position 1 imitates reuse while scrolling, and the stale
        // avatar must be replaced.
        reuse(list, 0, 1);
        assertEquals(R.drawable.icon_head_portrait, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        RecyclerView rv = rows(open(MyArticleActivity.class), 2);
        // Either row may hold the published article, so its index is found first and the draft is
        // taken as the other row.
        int published = text(rv.getChildAt(0), R.id.tv_my_article_state).equals("【已发布】") ? 0 : 1;
        assertEquals("【草稿】", text(rv.getChildAt(1 - published), R.id.tv_my_article_state));
        // The published article is a3.
        assertTrue(screen(click(rv.getChildAt(published))).matches("ArticleDetailsActivity.*a3.*"));
        Activity creator = open(CreatorCenterActivity.class, to(CreatorCenterActivity.class).putExtra("userId", "u1"));
        rv = rows(creator, 2);
        // The first withdrawal failed with a reason and shows no success time; the second shows
        // its amount, ￥100.00.
        assertEquals("账户信息有误", text(rv.getChildAt(0), R.id.tv_creator_center_sbyy));
        assertFalse(shown(rv.getChildAt(0), R.id.rl_creator_center_txcgsj));
        assertEquals("￥100.00", text(rv.getChildAt(1), R.id.tv_creator_center_txdz));
    }

    @Test
    public void invitationCodeShowsAndCopies() {
        login("u1");
        Activity a = open(InvitationCodeActivity.class);
        // Waits until the screen shows a code, which starts with YQ; tapping the code copies it
        // and raises 已复制.
        waitUntil(() -> text(root(a), R.id.tv_invitation_code).startsWith("YQ"));
        click(a.findViewById(R.id.tv_invitation_code));
        assertEquals("已复制", toast());
    }

    @Test
    public void myOrderOpensDetailsAndEvaluates() throws Exception {
        login("u1");
        View order = rows(open(MyOrderActivity.class), 1).getChildAt(0);
        assertEquals("待发货", text(order, R.id.tv_my_order_item_state));
        View model = rows(order, R.id.recycler_my_order_item_models, 1).getChildAt(0);
        assertEquals("Q版小猫手办", text(model, R.id.tv_my_order_name));
        // The intent from tapping the order's model is kept and used again later to reopen the
        // same order.
        Intent i = click(model);
        Activity details = open(OrderDetailsActivity.class, i);
        View row = rows(root(details), R.id.recycler_order_details, 1).getChildAt(0);
        assertTrue(text(root(details), R.id.tv_order_details_address).contains("东华门街道1号"));
        ((RatingBar) row.findViewById(R.id.rating_order_evaluate_two)).setRating(3);
        ((TextView) row.findViewById(R.id.et_order_evaluate_title_two)).setText("很好");
        // Storage permissions are granted before the add-image tap, so no permission prompt stands
        // between the tap and the image pick.
        shadowOf(details.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        click(row.findViewById(R.id.fl_order_evaluate_image_add_two));
        pickImage();
        RecyclerView images = rows(root(details), R.id.recycler_order_evaluate_image_show_two, 1);
        // The typed comment is still in place after the image has been added.
        assertEquals("很好", text(root(details), R.id.et_order_evaluate_title_two));
        click(details.findViewById(R.id.tv_order_details_submit));
        waitUntil(details::isFinishing);
        JsonObject stored = server.db.find("orders", "id", "o1");
        JsonObject m = stored.getAsJsonArray("modelList").get(0).getAsJsonObject();
        // Submitting stores evaluated=true on the order and the star rating and comment on its
        // first model. The uploaded image's server path under image/ must exist in the server's
        // files.
        assertEquals("true 3 很好", stored.get("evaluated") + " " + m.get("star") + " " + m.get("commentContent").getAsString());
        String path = m.getAsJsonArray("commentImages").get(0).getAsString();
        assertTrue(path.startsWith("image/") && server.db.files.containsKey(path));
        // The screen has finished but its views remain, so deleting the thumbnail still empties
        // the image list.
        click(images.getChildAt(0).findViewById(R.id.iv_order_evaluate_image_delete));
        assertEquals(0, images.getChildCount());
        // Reopened with the same intent, the order is now evaluated, and its submit button is
        // hidden.
        Activity evaluated = open(OrderDetailsActivity.class, i);
        waitUntil(() -> text(root(evaluated), R.id.tv_order_details_state).equals("待发货"));
        assertFalse(shown(root(evaluated), R.id.tv_order_details_submit));
    }

    @Test
    public void reusedEvaluationRowShowsOnlyItsOwnItem() throws Exception {
        login("u1");
        JsonArray models = server.db.find("orders", "id", "o1").getAsJsonArray("modelList");
        // Duplicating the order's only model gives two evaluation rows, so that row 0's holder can
        // be rebound to the second item.
        models.add(models.get(0).deepCopy());
        Activity details = open(OrderDetailsActivity.class, to(OrderDetailsActivity.class).putExtra("orderId", "o1"));
        RecyclerView list = rows(root(details), R.id.recycler_order_details, 1); // the second row lies below the screen
        ((TextView) list.getChildAt(0).findViewById(R.id.et_order_evaluate_title_two)).setText("很好");
        shadowOf(details.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        click(list.getChildAt(0).findViewById(R.id.fl_order_evaluate_image_add_two));
        pickImage();
        rows(root(details), R.id.recycler_order_evaluate_image_show_two, 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        RecyclerView images = row.findViewById(R.id.recycler_order_evaluate_image_show_two);
        assertEquals(1, images.getAdapter().getItemCount());
        // Rebinding row 0 to position 1 must clear the comment text and drop the image adapter
        // left over from item 0.
        reuse(list, 0, 1);
        assertEquals("", text(row, R.id.et_order_evaluate_title_two));
        assertNull(images.getAdapter());
    }

    @Test
    public void myModelsEditPublishAndDelete() {
        login("u1");
        Activity a = open(MyModelActivity.class);
        RecyclerView rv = rows(a, 1);
        assertEquals("镂空花瓶", text(rv.getChildAt(0), R.id.tv_model_delete_name));
        // Tapping the model row starts a screen with the modelId extra m3.
        assertEquals("m3", click(rv.getChildAt(0)).getStringExtra("modelId"));
        Intent publish = click(a.findViewById(R.id.tv_common_list_action));
        // Publishing opens the editor with a null modelId extra.
        assertEquals("EditModelActivityBundle[{modelId=null}]", screen(publish));
        // Deleting removes m3 on the server; the list then lays out no rows and shows the empty
        // view.
        click(rv.getChildAt(0).findViewById(R.id.tv_model_delete));
        waitUntil(() -> server.db.find("models", "id", "m3") == null);
        rows(a, 0);
        assertTrue(shown(root(a), R.id.tv_common_list_empty));
    }

    @Test
    public void collectionsAndHistoryListArticles() {
        login("u1");
        // Records are added straight to the server's tables; Gson's parseString reads the unquoted
        // keys and values leniently.
        server.db.list("collects").add(JsonParser.parseString("{userId:u1,articleId:a1}"));
        server.db.list("history").add(JsonParser.parseString("{userId:u1,articleId:a2}"));
        assertEquals("第一次3D打印手办", text(rows(open(MyCollectActivity.class), 1).getChildAt(0), R.id.tv_home_find_article_title));
        View row = rows(open(ArticleHistoryActivity.class), 1).getChildAt(0);
        assertEquals("打印支撑怎么加", text(row, R.id.tv_home_find_article_title));
        assertTrue(screen(click(row.findViewById(R.id.rl_home_find_all))).matches("ArticleDetailsActivity.*a2.*"));
    }

    @Test
    public void choosingAnAddressMakesItTheDefault() {
        login("u1");
        RecyclerView rv = rows(open(AddressListActivity.class), 2);
        assertTrue(shown(rv.getChildAt(0), R.id.iv_shipping_address_default));
        // Checking the second address makes ad2 the default on the server and clears ad1's flag.
        click(rv.getChildAt(1).findViewById(R.id.ct_shipping_address_check));
        waitUntil(() -> server.db.find("addresses", "id", "ad2").get("defaultFlag").getAsBoolean());
        assertFalse(server.db.find("addresses", "id", "ad1").get("defaultFlag").getAsBoolean());
        // The reloaded list puts the new default address, 李四's, first and shows it as checked.
        waitUntil(() -> { settle(); return rv.getChildCount() == 2 && text(rv.getChildAt(0), R.id.tv_shipping_address_name).equals("李四"); });
        assertTrue(((CheckedTextView) rv.getChildAt(0).findViewById(R.id.ct_shipping_address_check)).isChecked());
    }

    @Test
    public void expiredLoginShowsTheServerMessage() {
        login("u1");
        // Clearing the server's tokens makes the stored login stale, so the next request's error
        // appears as the toast 请先登录.
        server.db.tokens.clear();
        open(MyOrderActivity.class);
        waitUntil(() -> "请先登录".equals(toast()));
    }
}
