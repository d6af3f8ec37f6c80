/*
 * Drives the chat detail screen under Robolectric against the `server` inherited from `AppTest`,
 * whose `db` the tests seed with users and messages before any screen opens. `open` launches the
 * activity for a partner id and polls with `waitUntil` until the list holds the expected row count
 * and the name header is filled. The other helpers read the adapter's live data list, fetch views
 * by id, and fake a touch drag on the refresh layout. Each test then compares what the screen
 * shows with what the server stored. The last test inflates data-bound rows with no activity at
 * all.
 */
package com.belvebex.modelclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.activity.ChatDetailActivity;
import com.belvebex.modelclass.activity.MainActivity;
import com.belvebex.modelclass.activity.UserInfoActivity;
import com.belvebex.modelclass.databinding.ActivityChatFavouriteBinding;
import com.belvebex.modelclass.databinding.ItemChatBinding;
import com.belvebex.modelclass.databinding.ItemChatFavouriteBinding;
import com.belvebex.modelclass.http.bean.FansAndFollowResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belvebex.modelclass.frank.HeartBeatRequest;
import com.belvebex.modelclass.frank.MultiAdapter;
import com.belvebex.modelclass.http.api.ChatGetApi;
import com.belvebex.modelclass.http.api.ChatListApi;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {

    /** Logged in as u1, opens the chat with the partner and waits for the open call. */
    private ChatDetailActivity open(String partner, int rows) {
        login("u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class).putExtra("userId", partner);
        ChatDetailActivity a = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
        // The wait can end in either of two ways: the activity finishes, as it does for an unknown
        // partner, or the list holds exactly `rows` items and the name is shown. If a caller
        // passes the wrong count, only the finishing branch can end the wait.
        waitUntil(() -> a.isFinishing() || chats(a).size() == rows && text(a, R.id.name).length() > 0);
        return a;
    }

    private List<ChatGetApi.Chats> chats(ChatDetailActivity a) {
        // Reads the list the adapter holds right now rather than a copy taken at open time, which
        // is why callers can poll it inside `waitUntil` to see a reload land.
        return ((MultiAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    private static String text(ChatDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View child(ChatDetailActivity a, int id, int i) {
        return ((ViewGroup) a.findViewById(id)).getChildAt(i);
    }

    /** The bound row of the list's last message. */
    private View lastRow(ChatDetailActivity a) {
        // With an empty list the index is -1, so callers only use this after waiting for at least
        // one row.
        return row(a.findViewById(R.id.recyclerView), chats(a).size() - 1);
    }

    private void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate: down at y 400, then move and up at y 100,
        // which makes a 300-pixel upward drag at x 100.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            // The arguments are down time, event time, action, x, y and meta state; all three
            // events share one timestamp.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void openShowsPartnerAndPanels() {
        // Marking u2 unread before opening lets the test check below that opening the chat removes
        // the mark.
        MainActivity.unreadMsgSet.add("u2");
        ChatDetailActivity a = open("u2", 0);
        assertEquals("小红", text(a, R.id.name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.inputPanel).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_phone).getVisibility());
        assertFalse(MainActivity.unreadMsgSet.contains("u2"));
        // The second child of the tips panel acts as its close control and hides the whole panel.
        child(a, R.id.tips, 1).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tips).getVisibility());
        a.findViewById(R.id.iv_search_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownPartnerClosesTheScreen() {
        // No user has this id, so `open` returns through its finishing branch with zero rows.
        ChatDetailActivity a = open("nobody", 0);
        assertTrue(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.noChat).getVisibility());
    }

    @Test
    public void historyPagesOldestOnTop() {
        // Even i are from u2 to u1 and odd i from u1 to u2, which gives m0 to m101. The first page
        // holds the newest hundred, m2 to m101, with the oldest on top; the pull adds m0 and m1.
        for (int i = 0; i < 102; i++) {
            message(i % 2 == 0 ? "u2" : "u1", i % 2 == 0 ? "u1" : "u2", "m" + i);
        }
        // A `lastBeat` of now is what makes the status line show the online label checked next.
        server.db.find("users", "userId", "u2").addProperty("lastBeat", System.currentTimeMillis());
        ChatDetailActivity a = open("u2", 100);
        assertEquals("【在线】", text(a, R.id.status));
        assertEquals("m2", chats(a).get(0).content);
        assertEquals("m101", chats(a).get(99).content);
        // m101 has an odd index, so u1 sent it and it binds on the right-hand side.
        assertEquals(View.VISIBLE, lastRow(a).findViewById(R.id.rightText).getVisibility());
        // the older page goes above the shown one
        pullUp(a.findViewById(R.id.refreshLayout));
        waitUntil(() -> chats(a).size() == 102);
        assertEquals("m0", chats(a).get(0).content);
        assertEquals("m101", chats(a).get(101).content);
    }

    @Test
    public void sendTextStoresItAndReloads() {
        ChatDetailActivity a = open("u2", 0);
        View send = child(a, R.id.inputPanel, 2);
        ((TextView) a.findViewById(R.id.msg)).setText("   ");
        // A text of only spaces is rejected. Together with the single stored message checked
        // below, this shows the blank send reached the server not at all.
        send.performClick();
        ((TextView) a.findViewById(R.id.msg)).setText(" 你好 ");
        // The padded text is trimmed before storing, as the `content` assertion shows.
        send.performClick();
        waitUntil(() -> chats(a).size() == 1);
        assertEquals("发送成功", toast());
        assertEquals("", text(a, R.id.msg));
        assertEquals(1, server.db.list("messages").size());
        JsonObject m = server.db.list("messages").get(0).getAsJsonObject();
        assertEquals("你好", m.get("content").getAsString());
        assertEquals("u2", m.get("toUserId").getAsString());
    }

    @Test
    public void sendImageUploadsAndShowsAPicture() throws Exception {
        // Granting storage permissions up front lets the image picker run without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatDetailActivity a = open("u2", 0);
        // The first child of the input panel opens the picker, and `pickImage` supplies the chosen
        // image.
        click(child(a, R.id.inputPanel, 0));
        pickImage();
        waitUntil(() -> chats(a).size() == 1);
        String path = chats(a).get(0).content;
        // The uploaded file's server key becomes the message content, and the row shows it as a
        // picture instead of text.
        assertTrue(path.startsWith("image/"));
        assertTrue(server.db.files.containsKey(path));
        View row = lastRow(a);
        assertEquals(View.GONE, row.findViewById(R.id.rightText).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rightContentImage).getVisibility());
        row.findViewById(R.id.rightContentImage).performClick();
        // Tapping the picture opens a dialog that contains the `iv_scan_image` view.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // ScanImageDialog
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_scan_image) != null);
    }

    @Test
    public void partnerAvatarOpensUserInfo() {
        // A message from u2 binds as a left-side row, which is the row that has the partner
        // avatar.
        message("u2", "u1", "在吗");
        ChatDetailActivity a = open("u2", 1);
        Intent next = click(lastRow(a).findViewById(R.id.leftimage));
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u2", next.getStringExtra("userId"));
    }

    @Test
    public void callSheetDialsTheServicePhone() {
        // This test opens the chat with the partner id "service", whose screen has the phone icon
        // that is clicked next.
        ChatDetailActivity a = open("service", 0);
        a.findViewById(R.id.iv_phone).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("4008001234", text(sheet, R.id.phone));
        // The sheet's `dismiss` view both starts an `ACTION_DIAL` intent with a tel: URI and
        // closes the sheet.
        Intent dial = click(sheet.findViewById(R.id.dismiss));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void heartbeatEventForThisPartnerReloads() {
        ChatDetailActivity a = open("u2", 0);
        // The message is stored after the screen has loaded its empty list, so only the event
        // posted below can make it show up.
        message("u2", "u1", "新消息");
        HeartBeatRequest.NewChat chat = new HeartBeatRequest.NewChat();
        chat.userId = "u2";
        chat.unreadCount = 1;
        EventBus.getDefault().post(new ArrayList<>(List.of(chat)));
        waitUntil(() -> chats(a).size() == 1);
        assertEquals("新消息", chats(a).get(0).content);
    }

    @Test
    public void hostlessConversationAndFavouriteRowsBind() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ItemChatBinding chat = ItemChatBinding.inflate(inflater);
        // The bean nests the partner's nickname under `toUser` and carries an unread count of 2,
        // which the bound view shows as the text "2".
        chat.setBean(new Gson().fromJson("{\"toUser\":{\"nickName\":\"小红\"},\"unReadCount\":2}", ChatListApi.ChatBean.class));
        chat.executePendingBindings();
        assertEquals("2", chat.unReadCount.getText().toString());
        assertEquals("小红", ((TextView) chat.item.getChildAt(1)).getText().toString());
        ActivityChatFavouriteBinding screen = ActivityChatFavouriteBinding.inflate(inflater);
        // Passing the favourites list as parent with attach set to false gives the row that
        // parent's layout params without adding it.
        ItemChatFavouriteBinding row = ItemChatFavouriteBinding.inflate(inflater, screen.recyclerSearchHot, false);
        row.setBean(new Gson().fromJson("{\"nickName\":\"小红\"}", FansAndFollowResponse.class));
        row.executePendingBindings();
        assertEquals("小红", ((TextView) ((ViewGroup) row.getRoot()).getChildAt(1)).getText().toString());
        // The generated `title` field must be the very view that a lookup by id finds in the
        // inflated screen.
        assertEquals(screen.title, screen.getRoot().findViewById(R.id.title));
    }
}
