/*
 * Each test builds a `SubmitOrderActivity` only as a host and replaces its content with a bare
 * RecyclerView. `show` gives the adapter its beans through `setList`, then idles the main looper
 * so the rows bind. Beans come from single-quoted JSON parsed by Gson. Assertions read the bound
 * row views, the resource ids that drawables were created from, and what each adapter reports
 * through its callbacks.
 */
package com.belvebex.modelclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.activity.SubmitOrderActivity;
import com.belvebex.modelclass.adapter.ModelAssociationAdapter;
import com.belvebex.modelclass.adapter.RelatedUsersAdapter;
import com.belvebex.modelclass.adapter.RelatedUsersAllAdapter;
import com.belvebex.modelclass.http.api.CheckFollowListUserApi;
import com.belvebex.modelclass.http.api.UserSearchApi;
import com.belvebex.modelclass.http.bean.ModelResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The adapters no screen hosts, each in a RecyclerView of an app activity, with its real layout. */
@RunWith(RobolectricTestRunner.class)
public class ListComponentsTest extends AppTest {

    private RecyclerView show(BaseQuickAdapter<?, ?> adapter, Object beans) {
        Activity a = Robolectric.buildActivity(SubmitOrderActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        // With no item animator, a rebind after a data change finishes while the looper idles, so
        // the next assertion sees the final views.
        rv.setItemAnimator(null);
        rv.setAdapter(adapter);
        a.setContentView(rv);
        ((BaseQuickAdapter) adapter).setList((List) beans);
        idle();
        return rv;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private <T> List<T> beans(String json, TypeToken<List<T>> type) {
        // Every single quote becomes a double quote, so bean values here cannot contain an
        // apostrophe.
        return new Gson().fromJson(json.replace('\'', '"'), type.getType());
    }

    private List<UserSearchApi.BeanInfo> users() {
        return beans("[{'userId':'u2','nickName':'小红','desc':'模型收藏爱好者','avatar':'image/a.jpg'},"
                + "{'userId':'u3','nickName':'老王','desc':'','avatar':''}]", new TypeToken<List<UserSearchApi.BeanInfo>>() {});
    }

    private int background(View v) {
        // Gives the resource id the view's background drawable was created from, which lets tests
        // compare backgrounds by id.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void relatedUsersShowsAvatarAndName() {
        RecyclerView rv = show(new RelatedUsersAdapter(), users());
        assertEquals(2, rv.getChildCount());
        assertEquals("老王", text(rv.getChildAt(1), R.id.tv_related_users_name));
        // u3 has an empty avatar, so the row falls back to the default portrait drawable.
        assertEquals(R.drawable.icon_head_portrait, shadowOf(((android.widget.ImageView) rv.getChildAt(1)
                .findViewById(R.id.iv_related_users_head_portrait)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void relatedUsersAllShowsFollowStateAndCallsBack() {
        RelatedUsersAllAdapter adapter = new RelatedUsersAllAdapter();
        List<String> calls = new ArrayList<>();
        adapter.setOnFindClick(new RelatedUsersAllAdapter.OnFindClick() {
            @Override
            public void userInfo(String id) {
                calls.add("user " + id);
            }

            @Override
            public void follow(String id, boolean isFollow) {
                calls.add("follow " + id + " " + isFollow);
            }
        });
        RecyclerView rv = show(adapter, users());
        assertEquals("小红", text(rv.getChildAt(0), R.id.tv_related_users_all_name));
        assertEquals("模型收藏爱好者", text(rv.getChildAt(0), R.id.tv_related_users_all_title));
        CheckFollowListUserApi.BeanInfo followed = new CheckFollowListUserApi.BeanInfo();
        followed.setUserId("u2");
        followed.setFollow(true);
        // Only u2 has a follow entry, marked followed; u3 has none.
        adapter.setFollowState(new ArrayList<>(Collections.singletonList(followed)));
        idle();
        View follow0 = rv.getChildAt(0).findViewById(R.id.tv_related_users_all_is_follow);
        View follow1 = rv.getChildAt(1).findViewById(R.id.tv_related_users_all_is_follow);
        // The u2 row gets the `icon_follow_not` background and reports false when clicked. The u3
        // row gets `icon_follow_yes` and reports true, as the recorded calls show.
        assertEquals(R.drawable.icon_follow_not, background(follow0));
        assertEquals(R.drawable.icon_follow_yes, background(follow1));
        follow0.performClick();
        follow1.performClick();
        // Tapping an avatar reports that row's user id through `userInfo`.
        rv.getChildAt(1).findViewById(R.id.iv_related_users_all_head_portrait).performClick();
        assertEquals(List.of("follow u2 false", "follow u3 true", "user u3"), calls);
    }

    @Test
    public void modelAssociationReportsExactlyTheCheckedModels() {
        ModelAssociationAdapter adapter = new ModelAssociationAdapter();
        List<List<ModelResponse>> reports = new ArrayList<>();
        adapter.setOnCheckedClick(reports::add);
        RecyclerView rv = show(adapter, beans("[{'id':'m1','title':'Q版小猫手办','price':1990,'saleCount':12,"
                + "'updateTime':'2024-04-20 12:00:00'},{'id':'m2','title':'桌面收纳盒','price':990}]",
                new TypeToken<List<ModelResponse>>() {}));
        assertEquals("Q版小猫手办", text(rv.getChildAt(0), R.id.tv_model_association_name));
        assertEquals("已售12", text(rv.getChildAt(0), R.id.tv_model_association_sold));
        assertEquals("2024-04-20 12:00:00", text(rv.getChildAt(0), R.id.tv_model_association_time));
        // A price of 1990 shows as ￥19.90, that is, the stored integer divided by 100 with two
        // decimals; a `saleCount` of 12 shows after the sold prefix.
        assertEquals("￥19.90", text(rv.getChildAt(0), R.id.tv_model_association_price));
        CheckedTextView check0 = rv.getChildAt(0).findViewById(R.id.ct_model_association_check);
        CheckedTextView check1 = rv.getChildAt(1).findViewById(R.id.ct_model_association_check);
        // Every toggle reports the whole current checked list, so after both clicks the second
        // report holds 2 models.
        check0.performClick();
        check1.performClick();
        idle();
        assertTrue(check0.isChecked() && check1.isChecked());
        assertEquals(2, reports.get(1).size());
        check0.performClick();
        idle();
        assertFalse(check0.isChecked());
        // Unchecking m1 leaves m2 alone in the third report.
        assertEquals("m2", reports.get(2).get(0).getId());
        assertEquals(1, reports.get(2).size());
        // After the selection is cleared, checking m1 again reports m1 alone, with no stale m2.
        adapter.clearSelectedItems();
        check0.performClick();
        assertEquals(1, reports.get(3).size());
        assertEquals("m1", reports.get(3).get(0).getId());
    }
}
