package com.belvebex.modelclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.belvebex.modelclass.databinding.ItemChatDetialLeftBinding;
import com.belvebex.modelclass.frank.HeartBeatRequest;
import com.belvebex.modelclass.http.api.ChatGetApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.google.gson.JsonObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest extends AppTest {

    private void message(String from, boolean read) {
        JsonObject m = new JsonObject();
        m.addProperty("id", server.db.newId());
        m.addProperty("fromUserId", from);
        m.addProperty("toUserId", "u1");
        m.addProperty("content", "你好");
        m.addProperty("sendTime", "2024-01-01 10:00:00");
        m.addProperty("read", read);
        server.db.list("messages").add(m);
    }

    @Test
    public void heartBeatReachesOnSucceedWithUnreadCounts() {
        login("u1");
        message("u2", false);
        message("u2", false);
        message("u3", true);
        Object[] got = new Object[1];
        EasyHttp.post(null).api(new HeartBeatRequest())
                .request(new HttpCallback<HttpData<HeartBeatRequest.Bean>>(null) {
                    @Override
                    public void onSucceed(HttpData<HeartBeatRequest.Bean> result) {
                        got[0] = result.getData();
                    }
                });
        waitUntil(() -> got[0] != null);
        HeartBeatRequest.Bean bean = (HeartBeatRequest.Bean) got[0];
        assertEquals(10, bean.nextExecuteSecond, 0);
        assertEquals(1, bean.newChat.size());
        assertEquals("u2", bean.newChat.get(0).userId);
        assertEquals(2, bean.newChat.get(0).unreadCount);
        assertTrue(server.db.find("users", "userId", "u1").get("lastBeat").getAsLong() > 0);
    }

    @Test
    public void unknownApiReachesOnFail() {
        Exception[] failed = new Exception[1];
        EasyHttp.post(null).api(() -> "no/such/api").request(new HttpCallback<HttpData<Object>>(null) {
            @Override
            public void onFail(Exception e) {
                failed[0] = e;
            }
        });
        waitUntil(() -> failed[0] != null);
        assertTrue(failed[0].getMessage().contains("404"));
    }

    @Test
    public void dataBinderMapperChecksLayoutTags() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(RuntimeEnvironment.getApplication());
        assertNull(mapper.getDataBinder(null, view, android.R.layout.simple_list_item_1));
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.item_chat));
        view.setTag("layout/item_chat_0");
        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.item_chat_detial_left));
        assertEquals(R.layout.item_chat_detial_left, mapper.getLayoutId("layout/item_chat_detial_left_0"));
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"));
    }

    @Test
    public void chatRowBindingInflatesAndBindsItsBean() {
        ItemChatDetialLeftBinding binding =
                ItemChatDetialLeftBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        ChatGetApi.Chats chat = new ChatGetApi.Chats();
        chat.content = "在吗";
        binding.setBean(chat);
        binding.executePendingBindings();
        assertEquals("在吗", binding.leftText.getText().toString());
    }
}
