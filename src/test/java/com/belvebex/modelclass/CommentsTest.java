/*
 * Exercises the comment lists that the article and model detail screens host in fragments. `host`
 * launches one detail screen for an object id, takes its comment fragment from the container and
 * waits until the fragment's joined text contains a header string. The `activity` and `view`
 * fields keep the last hosted screen, and every helper reads them. Tests seed comments, likes and
 * files into `server.db`, act through clicks, text entry, touch drags and a simulated keyboard,
 * then check both the fragment's text and the server's records.
 */
package com.belvebex.modelclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.activity.ArticleDetailsActivity;
import com.belvebex.modelclass.activity.LoginVerificationCodeActivity;
import com.belvebex.modelclass.activity.ModelDetailsActivity;
import com.belvebex.modelclass.fragment.article.CommentFragment;
import com.belvebex.modelclass.fragment.model.ModelCommentFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h5000dp")
public class CommentsTest extends AppTest {
    /**
     * Each `host` call replaces both fields, so helpers always act on the most recently hosted
     * screen.
     */
    private AppCompatActivity activity;
    private View view;

    /** Opens the article (type 1) or model (2) details screen and waits for its comments' first page. */
    private void host(int type, String id, String header) {
        // Any type other than 1 selects the model screen.
        Class<? extends AppCompatActivity> screen = type == 1 ? ArticleDetailsActivity.class : ModelDetailsActivity.class;
        activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id)).setup().get();
        Fragment f = activity.getSupportFragmentManager().findFragmentById(type == 1 ? R.id.fl_article_details_comment : R.id.fl_model_details_comment);
        assertEquals(type == 1 ? CommentFragment.class : ModelCommentFragment.class, f.getClass());
        view = f.getView();
        // The header carries the count, for example "评论   3", or the empty placeholder when there
        // are no comments.
        waitUntil(() -> shown().contains(header));
    }

    private String shown() {
        return texts(view);
    }

    /** The row view whose text contains s, and in it the view of that id. */
    private View inRow(String s, int id) {
        RecyclerView rv = view.findViewById(R.id.recycler_comment_comments);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The first row whose joined text contains s wins, so s must be unique among the
            // laid-out rows.
            if (texts(rv.getChildAt(i)).contains(s)) {
                return rv.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no row " + s + " in " + shown());
    }

    private JsonObject comment(int type, String objectId, String parentId, String content) {
        // JsonParser reads this lenient form with single quotes and unquoted keys. The seconds of
        // `createTime` are 10 plus the current comment count, so with 5 stored comments the new
        // one gets second 15 and each added comment is later than the one before. A reply, one
        // with a non-empty `parentId`, also gets `replyUserId` u1.
        JsonObject c = json(String.format("{id: '%s', type: %d, objectId: '%s', parentId: '%s', userId: 'u2', content: '%s',"
                        + " images: [], createTime: '2024-06-01 10:00:%d', replyUserId: '%s'}", server.db.newId(), type, objectId,
                parentId, content, 10 + server.db.list("comments").size(), parentId.isEmpty() ? "" : "u1"));
        server.db.list("comments").add(c);
        return c;
    }

    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private void send(String text) {
        ((EditText) view.findViewById(R.id.et_comment_content)).setText(text);
        click(view.findViewById(R.id.tv_comment_send_content));
    }

    /** The soft keyboard as the window reports it: the visible frame loses its lower half. */
    private void keyboard(boolean up) {
        View decor = activity.getWindow().getDecorView();
        // Halving the display height while the decor keeps its size makes the visible frame half
        // the window. Dispatching a global layout then lets the screen's listeners see that
        // change.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(up ? decor.getHeight() / 2 : decor.getHeight());
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    private int count(String s) {
        // The -1 limit keeps trailing empty parts, so an occurrence at the very end still counts.
        // `Pattern.quote` makes s literal; for example, "a|b|a" split on "a" gives three parts,
        // which counts 2.
        return shown().split(java.util.regex.Pattern.quote(s), -1).length - 1;
    }

    /** Drags the list up past its end and lets go. */
    private void pullUp() {
        View refresh = view.findViewById(R.id.comment_comments_refresh);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 800}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            // All three events have time 0 and drag from y 800 up to y 300 at x 100.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
    }

    private boolean liked(String commentId) {
        // Any like record for the comment counts, whoever made it.
        return !server.db.filter("commentLikes", l -> l.get("commentId").getAsString().equals(commentId)).isEmpty();
    }

    @Test
    public void listShowsTotalRepliesAndPlaceholder() {
        host(1, "a1", "评论   3");
        // The joined text separates each view's text with "|", so a pattern can match the author
        // and content of one row.
        assertTrue(shown().contains("老王|用的什么打印机？|"));
        assertTrue(shown().contains("小红 回复 小明|谢谢支持|"));
        host(2, "m1", "评论   1");
        assertTrue(shown().contains("已经打印出来了，很可爱"));
        // m2 has no comments, so only the placeholder shows.
        host(2, "m2", "暂无评论");
        // the list built again on an empty reload holds one placeholder
        host(1, "a2", "暂无评论");
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fl_article_details_comment);
        // Detaching and reattaching rebuilds the fragment's view, which forces an empty reload
        // into a freshly built list.
        activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        view = f.getView();
        waitForRequests();
        // Idling 100 ms after the requests finish lets the reloaded rows bind before the
        // placeholder is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, count("暂无评论"));
    }

    @Test
    public void loadMoreAndMoreRepliesKeepEveryRowOnce() {
        for (int type = 1; type <= 2; type++) {
            String obj = type == 1 ? "a2" : "m2";
            JsonObject newest = null;
            // Eleven top-level comments, the last of them the newest, which then gets three
            // replies; the header's 14 counts both kinds.
            for (int i = 1; i <= 11; i++) {
                newest = comment(type, obj, "", "评论" + i);
            }
            for (int i = 1; i <= 3; i++) {
                comment(type, obj, newest.get("id").getAsString(), "回复" + i);
            }
            host(type, obj, "评论   14");
            // The trailing "|" stops "评论1|" from matching inside "评论11|". The first page shows
            // comment 11 and reply 2 but not comment 1.
            assertTrue(shown().contains("评论11|") && shown().contains("回复2|") && !shown().contains("评论1|"));
            // a page that fails ends the load, so the next pull loads it
            JsonObject broken = json(String.format("{type: %d, objectId: '%s', parentId: ''}", type, obj));
            server.db.list("comments").add(broken);
            pullUp();
            waitForRequests();
            assertTrue(toast().contains("500"));
            server.db.list("comments").remove(broken);
            pullUp();
            waitUntil(() -> shown().contains("评论1|"));
            click(inRow("查看更多回复", R.id.tv_comment_more));
            waitUntil(() -> shown().contains("回复3|"));
            assertFalse(shown().contains("查看更多回复"));
            // The product is 1 only when each text occurs exactly once, so a row that is
            // duplicated or missing after paging fails the check.
            assertEquals(1, count("|评论1|") * count("|评论2|") * count("|回复1|"));
        }
    }

    @Test
    public void likesAreMarkedAndToggleOnTheServer() {
        login("u1");
        // u1 starts with c3 already liked and a count of 1, so one click must delete the like and
        // drop the count to 0.
        server.db.find("comments", "id", "c3").addProperty("likeCount", 1);
        server.db.list("commentLikes").add(json("{userId: 'u1', commentId: 'c3'}"));
        host(1, "a1", "评论   3");
        waitUntil(() -> inRow("老王", R.id.tv_comment_zan).isSelected());
        click(inRow("老王", R.id.tv_comment_zan));
        waitUntil(() -> !liked("c3"));
        assertEquals(0, server.db.find("comments", "id", "c3").get("likeCount").getAsInt());
        assertFalse(inRow("老王", R.id.tv_comment_zan).isSelected());
        // Each row holds type, object id, comment id, a content fragment, the starting like count
        // and the header count.
        for (String[] c : new String[][]{{"1", "a1", "c1", "做得真好", "2", "3"}, {"2", "m1", "c4", "很可爱", "1", "1"}}) {
            host(Integer.parseInt(c[0]), c[1], "评论   " + c[5]);
            int n = Integer.parseInt(c[4]);
            click(inRow(c[3], R.id.tv_comment_zan));
            assertTrue(inRow(c[3], R.id.tv_comment_zan).isSelected());
            // The row shows the new count and the selected state at once, before the server has
            // recorded the like.
            assertEquals(String.valueOf(n + 1), ((TextView) inRow(c[3], R.id.tv_comment_zan)).getText().toString());
            waitUntil(() -> liked(c[2]));
            assertEquals(n + 1, server.db.find("comments", "id", c[2]).get("likeCount").getAsInt());
        }
    }

    @Test
    public void writeCommentAndReply() {
        login("u1");
        for (int type = 1; type <= 2; type++) {
            String obj = type == 1 ? "a2" : "m2";
            host(type, obj, "暂无评论");
            // Empty input is refused with a toast and sends nothing.
            send("");
            assertEquals("请输入评论内容", toast());
            send("第一条");
            waitUntil(() -> shown().contains("评论   1"));
            assertTrue(shown().contains("小明|第一条|") && !shown().contains("暂无评论"));
            assertEquals("回复成功", toast());
            assertEquals("", ((EditText) view.findViewById(R.id.et_comment_content)).getText().toString());
            // Tapping reply on a row makes the next send a reply to it, with `parentId` set to
            // that comment's id.
            click(inRow("第一条", R.id.tv_comment_reply));
            send("回一句");
            waitUntil(() -> shown().contains("小明 回复 小明|回一句|"));
            JsonObject first = server.db.find("comments", "content", "第一条");
            assertEquals(first.get("id"), server.db.find("comments", "content", "回一句").get("parentId"));
            // The stored `commentCount` of the article or model counts the reply as well, which
            // gives 2.
            assertEquals(2, server.db.find(type == 1 ? "articles" : "models", "id", obj).get("commentCount").getAsInt());
        }
    }

    @Test
    public void writeWithImage() throws Exception {
        login("u1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int type = 1; type <= 2; type++) {
            String obj = type == 1 ? "a2" : "m2";
            host(type, obj, "暂无评论");
            click(view.findViewById(R.id.iv_comment_send_image));
            pickImage();
            // The preview frame appears once the picked image is attached, and it is hidden again
            // after the send.
            waitUntil(() -> view.findViewById(R.id.fl_comment_preview_image).isShown());
            send("带图");
            waitUntil(() -> shown().contains("小明|带图|"));
            // The comment's first image URL must be a key in the server's stored files, which
            // shows that the upload happened before the comment was saved.
            String url = server.db.find("comments", "objectId", obj).getAsJsonArray("images").get(0).getAsString();
            assertTrue(server.db.files.containsKey(url));
            assertTrue(inRow("带图", R.id.iv_comment_image).isShown());
            assertFalse(view.findViewById(R.id.fl_comment_preview_image).isShown());
        }
    }

    @Test
    public void keyboardAndImageSendLoggedOutToLogin() {
        for (int type = 1; type <= 2; type++) {
            // Logged out, both raising the keyboard and tapping the image button start the
            // verification-code login screen.
            host(type, type == 1 ? "a1" : "m1", "评论");
            keyboard(true);
            assertEquals(LoginVerificationCodeActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            keyboard(false);
            assertEquals(LoginVerificationCodeActivity.class.getName(),
                    click(view.findViewById(R.id.iv_comment_send_image)).getComponent().getClassName());
        }
        // Once logged in, raising the keyboard only shows the cursor and starts no activity;
        // hiding it hides the cursor again.
        login("u1");
        host(1, "a1", "评论   3");
        EditText input = view.findViewById(R.id.et_comment_content);
        keyboard(true);
        assertTrue(input.isCursorVisible());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        keyboard(false);
        assertFalse(input.isCursorVisible());
    }
}
