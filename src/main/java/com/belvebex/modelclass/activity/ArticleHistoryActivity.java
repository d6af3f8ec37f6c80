/*
 * Reuses MyCollectActivity completely, changing only the scene value and the title. Browsing
 * history is therefore requested, shown and acted on exactly like the collection list.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 浏览记录：与我的收藏相同，场景 5
 */
public class ArticleHistoryActivity extends MyCollectActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ArticleHistoryActivity.class));
    }

    @Override
    protected int getScene() {
        return 5;
    }

    @Override
    protected String getTitleText() {
        return "浏览记录";
    }
}
