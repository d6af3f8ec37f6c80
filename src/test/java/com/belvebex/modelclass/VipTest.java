/*
 * Checks the membership screen against the in-process backend: the plan cards in rv_vip_recycler,
 * the benefit rows that follow the selected card, and the buy flow through a cashier dialog. open
 * logs in and waits for three laid-out cards. Taps are sent as real touch events, so the list's
 * own click handling selects a card. Payment outcomes are steered with PayTask.setResultForTest
 * and checked in server.db's payOrders and users tables.
 */
package com.belvebex.modelclass;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.belvebex.modelclass.activity.VipActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h800dp")
public class VipTest extends AppTest {
    private Activity screen;
    private RecyclerView rv;

    private void open(String user) {
        login(user);
        screen = Robolectric.buildActivity(VipActivity.class).setup().get();
        rv = screen.findViewById(R.id.rv_vip_recycler);
        // Three plan cards are expected; tap and big rely on all three being bound.
        waitUntil(() -> rv.getChildCount() == 3);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A tap on the plan card, through the RecyclerView's touch handling. */
    private void tap(int position) {
        View card = rv.getLayoutManager().findViewByPosition(position);
        // The centre of the card in the list's coordinates, which is where the list's touch
        // handling receives events.
        float x = card.getLeft() + card.getWidth() / 2f, y = card.getTop() + card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click and the rebind it causes before the caller checks state.
        shadowOf(getMainLooper()).idle();
    }

    /** The enlarged (selected) card shows its image. */
    private boolean big(int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.iv_vip_image).getVisibility() == View.VISIBLE;
    }

    private void buy() {
        click(screen.findViewById(R.id.tv_vip_buy));
    }

    private Dialog cashier() {
        // The wait passes only once a different dialog is showing, not an earlier cashier that was
        // closed.
        Dialog before = ShadowDialog.getLatestDialog();
        buy();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void plansAndBenefitsFollowTheTappedCard() {
        open("u2");
        TextView price = rv.getChildAt(0).findViewById(R.id.iv_vip_price);
        // Plan 0 is free and selected by default, so its card is enlarged.
        assertEquals("￥0.00", price.getText().toString());
        assertTrue(big(0));
        assertFalse(big(1));
        assertEquals("基础浏览", text(R.id.tv_vip_tip_tile_one));
        // Plan 0 has no third benefit row and no buy button.
        assertFalse(shown(R.id.rl_vip_tip_tile_three));
        assertFalse(shown(R.id.tv_vip_buy));

        tap(2);
        assertTrue(big(2));
        assertFalse(big(0));
        assertEquals("打印折扣", text(R.id.tv_vip_tip_tile_two));
        assertEquals("客服优先响应", text(R.id.tv_vip_tip_content_three));
        assertTrue(shown(R.id.rl_vip_tip_tile_three));
        assertTrue(shown(R.id.tv_vip_buy));

        tap(1); // u2's own level
        assertEquals("专属标识", text(R.id.tv_vip_tip_tile_two));
        assertFalse(shown(R.id.rl_vip_tip_tile_three));
        assertFalse(shown(R.id.tv_vip_buy));

        tap(0); // one benefit: row two no longer shows plan 2's
        assertEquals("", text(R.id.tv_vip_tip_tile_two));
        assertEquals("", text(R.id.tv_vip_tip_content_two));
    }

    @Test
    public void agreementOpensRichTextAndBackCloses() {
        open("u1");
        TextView agreement = screen.findViewById(R.id.tv_vip_agreement);
        Spanned s = (Spanned) agreement.getText();
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("MembershipServiceAgreement", intent.getStringExtra("key"));
        screen.findViewById(R.id.iv_vip_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void buyingStaysUnpaidUnlessPaymentSucceeds() {
        open("u1");
        buy();
        // With the free plan selected, buying only shows a toast.
        assertEquals("当前为免费会员", toast());

        tap(1);
        Dialog dialog = cashier();
        assertEquals("￥18.00", ((TextView) dialog.findViewById(R.id.tv_cashier_money)).getText().toString());
        assertEquals("支付宝", ((TextView) dialog.findViewById(R.id.tv_cashier_channel)).getText().toString());
        // Opening the cashier creates a pay order; money is in cents, so 18.00 becomes 1800.
        JsonObject order = server.db.list("payOrders").get(0).getAsJsonObject();
        assertEquals(1800, order.get("money").getAsInt());
        dialog.findViewById(R.id.tv_cashier_cancel).performClick();
        assertFalse(dialog.isShowing());

        // A second cashier creates a second order. The cancelled payment leaves it unpaid and u1
        // stays at level 1.
        cashier().findViewById(R.id.tv_cashier_pay).performClick();
        waitUntil(() -> "支付失败用户取消".equals(toast()));
        assertEquals("unpaid", server.db.list("payOrders").get(1).getAsJsonObject().get("state").getAsString());
        assertEquals(1, server.db.find("users", "userId", "u1").get("level").getAsInt());

        // one channel only, a paid answer, then the reload selects plan 0 again
        server.db.list("payChannels").remove(0);
        tap(2);
        // The next pay call will report success.
        PayTask.setResultForTest("9000");
        dialog = cashier();
        assertEquals("支付宝", ((TextView) dialog.findViewById(R.id.tv_cashier_channel)).getText().toString());
        dialog.findViewById(R.id.tv_cashier_pay).performClick();
        waitUntil(() -> "支付成功".equals(toast()));
        // After success the benefit rows go back to plan 0's and card 2 shrinks.
        waitUntil(() -> "基础浏览".equals(text(R.id.tv_vip_tip_tile_one)));
        assertTrue(big(0));
        assertFalse(big(2));
        tap(2);
        // Tapping plan 2 again still shows its third benefit row.
        assertTrue(shown(R.id.rl_vip_tip_tile_three));
    }
}
