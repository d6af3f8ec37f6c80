/*
 * Hosts four bottom-tab fragments in one container and polls the server with a repeating
 * heartbeat. assignViews adds all four fragments at once and hides every one except the first.
 * setTabSelect only toggles show and hide, so no fragment is recreated by a tab switch. doAction
 * sends the first heartbeat. Each successful response adds users with unread messages to the
 * static set and posts the new-chat list on the default EventBus. The end of every request
 * schedules the next beat after the interval last returned by the server, until onDestroy removes
 * the pending callback.
 */
package com.belvebex.modelclass.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.fragment.MainArticleFragment;
import com.belvebex.modelclass.fragment.MainMineFragment;
import com.belvebex.modelclass.fragment.MainModelFragment;
import com.belvebex.modelclass.fragment.MainShoppingFragment;
import com.belvebex.modelclass.frank.HeartBeatRequest;
import com.belvebex.modelclass.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

/**
 * 主界面：四个底部标签（发现、模型、购物车、我的），以显示/隐藏切换；并定时发送心跳
 */
public class MainActivity extends BaseActivity {
    //有未读消息的用户id
    public static Set<String> unreadMsgSet = new HashSet<>();

    /**
     * Array order must match the tabs array built in assignViews, because setTabSelect walks both
     * with the same index.
     */
    private final Fragment[] fragments = {new MainArticleFragment(), new MainModelFragment(),
            new MainShoppingFragment(), new MainMineFragment()};
    private TextView[] tabs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so that onDestroy can remove exactly the callback that
     * onEnd posts.
     */
    private final Runnable heartBeat = this::heartBeat;
    //下次心跳的间隔（秒）
    private double nextExecuteSecond = 10;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        tabs = new TextView[]{findViewById(R.id.tv_main_tab_article), findViewById(R.id.tv_main_tab_model),
                findViewById(R.id.tv_main_tab_shopping), findViewById(R.id.tv_main_tab_mine)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.fl_main_content, fragments[i]);
            if (i > 0) {
                transaction.hide(fragments[i]);
            }
        }
        // commitNow applies the adds synchronously, so all four fragments are attached by the time
        // assignViews returns and later show or hide calls find them.
        transaction.commitNow();
        tabs[0].setSelected(true);
    }

    @Override
    protected void registerListeners() {
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i].setOnClickListener(v -> setTabSelect(index));
        }
    }

    @Override
    protected void doAction() {
        heartBeat();
    }

    /**
     * 切换到第index个标签
     */
    public void setTabSelect(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Exactly one tab is selected for an index from 0 to 3. Any other index deselects
            // every tab and hides every fragment.
            tabs[i].setSelected(i == index);
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        // commitAllowingStateLoss lets a switch go through even after the activity state has been
        // saved. The cost is that this visibility change is not kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 心跳：记下有未读消息的用户，把新消息列表发给订阅者，nextExecuteSecond秒后再发
     */
    private void heartBeat() {
        EasyHttp.post(this).api(new HeartBeatRequest()).request(new HttpCallback<HttpData<HeartBeatRequest.Bean>>(null) {
            @Override
            public void onSucceed(HttpData<HeartBeatRequest.Bean> result) {
                HeartBeatRequest.Bean bean = result.getData();
                // A missing body or chat list returns early and keeps the previous interval,
                // starting at 10 seconds. onEnd still schedules the next beat.
                if (bean == null || bean.newChat == null) {
                    return;
                }
                // The interval is in seconds and set by the server. For example, 2.5 becomes a
                // 2500 ms delay in onEnd.
                nextExecuteSecond = bean.nextExecuteSecond;
                for (HeartBeatRequest.NewChat newChat : bean.newChat) {
                    if (newChat.unreadCount > 0) {
                        unreadMsgSet.add(newChat.userId);
                    }
                }
                // Subscribers receive the whole new-chat list, including entries whose unread
                // count is 0.
                EventBus.getDefault().post(bean.newChat);
            }

            @Override
            public void onEnd(Call call) {
                // Scheduling happens in onEnd rather than onSucceed, so the loop continues after a
                // failed or empty response. The seconds are multiplied by 1000 and truncated to a
                // long number of milliseconds.
                handler.postDelayed(heartBeat, (long) (nextExecuteSecond * 1000));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the pending beat before teardown stops a queued heartbeat from running after
        // the activity is destroyed.
        handler.removeCallbacks(heartBeat);
        super.onDestroy();
    }
}
