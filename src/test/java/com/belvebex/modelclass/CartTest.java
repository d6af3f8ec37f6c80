/*
 * Robolectric tests of the cart tab and checkout against the fresh seeded backend that AppTest
 * starts. openCart builds MainActivity, finds the cart fragment's view and waits out two loads:
 * the one from setup and the one that showing the tab starts. The tests then tap rows, the footer
 * and dialogs, and check the shown texts, the screens started and the server store. checkout
 * builds the order screen directly from an id list.
 */
package com.belvebex.modelclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.activity.MainActivity;
import com.belvebex.modelclass.activity.ModelDetailsActivity;
import com.belvebex.modelclass.activity.SubmitOrderActivity;
import com.belvebex.modelclass.fragment.MainShoppingFragment;
import com.belvebex.modelclass.frank.BaseAdapter;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The cart tab in MainActivity, SubmitOrderActivity and the cart/order endpoints. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppTest {
    /**
     * Set by openCart. Each call replaces them, so a second login in one test works on a new
     * activity.
     */
    private MainActivity main;
    private View cart;

    /**
     * Advances the main looper by 50 ms each round, so delayed posts run as well, which
     * waitUntil's plain idle alone does not do.
     */
    private void until(BooleanSupplier c) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return c.getAsBoolean();
        });
    }

    /** MainActivity with the cart tab (2) shown, once the refresh that showing it starts is in. */
    private void openCart() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainShoppingFragment) {
                cart = f.getView();
            }
        }
        BaseAdapter<?, ?> adapter = (BaseAdapter<?, ?>) rows().getAdapter();
        // The load from setup has ended once there are rows or the empty view shows.
        until(() -> adapter.getItemCount() > 0 || cart.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // Kept to spot the reload: the tab switch brings new row objects, so a different first
        // element means the reload has arrived.
        Object first = adapter.getItemCount() > 0 ? adapter.getData().get(0) : null;
        main.findViewById(R.id.tv_main_tab_shopping).performClick();
        // With an empty cart there is nothing to compare, so the reload is not awaited.
        until(() -> first == null || adapter.getData().get(0) != first && rows().getChildCount() > 0);
    }

    private RecyclerView rows() {
        return cart.findViewById(R.id.recyclerView);
    }

    private View row(int i) {
        return rows().getChildAt(i);
    }

    /**
     * Looks only under the bottom bar, because rows use the same checkButton id for their own
     * views.
     */
    private TextView footer(int id) {
        return cart.findViewById(R.id.bottom).findViewById(id);
    }

    /** Taps the view of that id under v; returns the screen it started, if any. */
    private Intent click(View v, int id) {
        // Goes through AppTest.click, which first idles 3 s so that debounce windows from earlier
        // taps have passed.
        return click(v.findViewById(id));
    }

    /**
     * Counts the user's cart entries straight from the server store, not from the screen.
     */
    private int cartSize(String user) {
        return server.db.filter("cart", c -> c.get("userId").getAsString().equals(user)).size();
    }

    @Test
    public void cartTabShowsRowsOrEmptyViewWhoseButtonGoesToTabZero() {
        login("u1");
        openCart();
        // u1's seeded cart has two rows. texts ends each shown TextView with |, so the leading |
        // is a shown empty text.
        assertEquals("|Q版小猫手办|￥19.90||桌面收纳盒|￥9.90|", texts(rows()));
        assertFalse(cart.findViewById(R.id.empty).isShown());

        // u3 has an empty cart in the seed, so the same tab shows the empty view instead.
        login("u3");
        openCart();
        assertTrue(cart.findViewById(R.id.empty).isShown());
        ((ViewGroup) cart.findViewById(R.id.empty)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(2).isHidden());
    }

    @Test
    public void footerCountsCheckedRowsAndResetsOnReload() {
        login("u1");
        openCart();
        // Row 1 alone gives count 1 and ￥9.90. Select-all then adds row 0: 19.90 + 9.90 = ￥29.80.
        click(row(1), R.id.checkButton);
        assertEquals("结算(1)", footer(R.id.checkButton).getText().toString());
        assertEquals("￥9.90", footer(R.id.price).getText().toString());
        click(cart, R.id.allCheck);
        assertEquals("结算(2)", footer(R.id.checkButton).getText().toString());
        assertEquals("￥29.80", footer(R.id.price).getText().toString());

        // a reload brings unchecked rows, so the footer and select-all start over
        main.setTabSelect(0);
        // Leaving tab 2 and showing it again starts a new cart load.
        main.setTabSelect(2);
        until(() -> "结算(0)".equals(footer(R.id.checkButton).getText().toString()));
        assertEquals("￥0.00", footer(R.id.price).getText().toString());
        assertFalse(((CompoundButton) cart.findViewById(R.id.allCheck)).isChecked());

        // emptied on the server, the old rows leave the adapter and checkout starts nothing
        click(cart, R.id.allCheck);
        // Both rows are checked when the server cart is emptied, so a stale checked row would show
        // up as a started checkout.
        server.db.remove("cart", c -> true);
        main.setTabSelect(0);
        main.setTabSelect(2);
        until(() -> cart.findViewById(R.id.empty).isShown());
        // click returns null when no activity was started.
        assertNull(click(footer(R.id.checkButton), R.id.checkButton));
    }

    @Test
    public void editModeDeletesRowsAfterConfirmation() {
        login("u1");
        openCart();
        click(cart, R.id.editIcon);
        // Edit mode turns the checkout button into a delete counter and shows each row's delete
        // button.
        assertEquals("删除(0)", footer(R.id.checkButton).getText().toString());
        assertTrue(row(0).findViewById(R.id.delete).isShown());
        click(row(0), R.id.delete);
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确认删除Q版小猫手办", text(pop, R.id.text));
        // a remove that the server refuses leaves the row in place
        MMKV.defaultMMKV().encode("userTokenInfo", "expired");
        click(pop, R.id.confirm);
        waitForRequests();
        assertEquals(2, ((BaseAdapter<?, ?>) rows().getAdapter()).getData().size());
        login("u1");
        click(pop, R.id.confirm);
        // A successful remove deletes the entry on the server and leaves edit mode, whose button
        // reads 编辑 again.
        until(() -> cartSize("u1") == 1 && "编辑".equals(text(cart, R.id.editIcon)));
        assertEquals(1, rows().getChildCount());
        assertFalse(row(0).findViewById(R.id.delete).isShown());

        // The row checked before entering edit mode stays checked, so the footer delete covers
        // that one model.
        click(row(0), R.id.checkButton);
        click(cart, R.id.editIcon);
        click(footer(R.id.checkButton), R.id.checkButton);
        pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确认将这1个模型删除?", text(pop, R.id.text));
        click(pop, R.id.confirm);
        until(() -> cartSize("u1") == 0 && cart.findViewById(R.id.empty).isShown());
    }

    @Test
    public void rowOpensDetailsAndCheckoutSendsCheckedIds() {
        login("u1");
        openCart();
        // The row image opens details for its model id; the seed's first row is m1.
        Intent details = click(row(0), R.id.image);
        assertEquals(ModelDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("m1", details.getStringExtra("id"));

        // With nothing checked, checkout starts no screen.
        assertNull(click(footer(R.id.checkButton), R.id.checkButton));
        click(row(1), R.id.checkButton);
        Intent order = click(footer(R.id.checkButton), R.id.checkButton);
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        // Only checked ids are sent, as a string list extra named modelIds.
        assertEquals(List.of("m2"), order.getStringArrayListExtra("modelIds"));
    }

    /**
     * Opens SubmitOrderActivity for the user and ids, and waits until each model row and both
     * print-parameter rows are bound.
     */
    private Activity checkout(String user, String... ids) {
        login(user);
        Intent intent = new Intent().putStringArrayListExtra("modelIds", new ArrayList<>(List.of(ids)));
        Activity a = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        RecyclerView models = a.findViewById(R.id.recycler_submit_order_models);
        RecyclerView params = a.findViewById(R.id.recycler_submit_order_params);
        until(() -> models.getChildCount() == ids.length && params.getChildCount() == 2);
        return a;
    }

    @Test
    public void submitOrderCreatesTheOrderWithSizesCountsAndParameter() {
        Activity a = checkout("u1", "m1", "m2");
        RecyclerView models = a.findViewById(R.id.recycler_submit_order_models);
        TextView total = a.findViewById(R.id.tv_submit_order_total);
        // Waits for the default address to load, the one naming 张三 in u1's seed.
        until(() -> ((TextView) a.findViewById(R.id.tv_submit_order_address_name)).getText().toString().contains("张三"));
        // Both models at count 1: 19.90 + 9.90.
        assertEquals("合计：￥29.80", total.getText().toString());
        View m1 = models.getChildAt(0);
        assertEquals("规格：10cm >", text(m1, R.id.tv_model_order_size));

        click(m1, R.id.tv_model_order_size);
        RecyclerView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_model_size_dialog);
        until(() -> sizes.getChildCount() == 2);
        // Picks the second size, 20cm, then adds one to m1: 2 x 19.90 + 9.90 = ￥49.70.
        click(sizes.getChildAt(1), R.id.ct_model_size_check);
        click(m1, R.id.iv_model_buy_add_shopping);
        assertEquals("合计：￥49.70", total.getText().toString());
        // minus at 1 on the other row keeps its own count
        click(models.getChildAt(1), R.id.iv_model_order_minus_shopping);
        assertEquals("数量不能再少了噢~", toast());
        assertEquals("合计：￥49.70", total.getText().toString());
        // a rebound row shows the chosen size and count
        models.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String row = texts(models.getChildAt(0));
        assertTrue(row, row.contains("|规格：20cm >|") && row.contains("|2|"));

        RecyclerView params = a.findViewById(R.id.recycler_submit_order_params);
        // Chooses the second print parameter, expected on the order as p2.
        click(params.getChildAt(1), R.id.ct_config_print_params_check);
        click(a.getWindow().getDecorView(), R.id.tv_submit_order_submit);
        until(a::isFinishing);
        assertEquals("下单成功", toast());
        List<JsonObject> orders = server.db.filter("orders", o -> o.get("userId").getAsString().equals("u1"));
        JsonObject order = orders.get(orders.size() - 1);
        // Prices are whole hundredths: ￥49.70 is stored as 4970, and the 19.90 model as 1990.
        assertEquals(4970, order.get("totalPrice").getAsInt());
        assertEquals("ad1", order.get("addressId").getAsString());
        assertEquals("p2", order.get("printParamId").getAsString());
        JsonObject first = order.getAsJsonArray("modelList").get(0).getAsJsonObject();
        assertEquals("20cm", first.get("size").getAsString());
        assertEquals(2, first.get("count").getAsInt());
        assertEquals(1990, first.get("price").getAsInt());
        // Placing the order also empties u1's cart on the server.
        assertEquals(0, cartSize("u1"));
    }

    @Test
    public void submitWithoutAddressOnlyToasts() {
        // u3 has no address in the seed, so submit stops at a toast, keeps the screen open and
        // writes no order.
        Activity a = checkout("u3", "m1");
        click(a.getWindow().getDecorView(), R.id.tv_submit_order_submit);
        assertEquals("请先添加收货地址", toast());
        assertFalse(a.isFinishing());
        assertTrue(server.db.filter("orders", o -> o.get("userId").getAsString().equals("u3")).isEmpty());
    }
}
