/*
 * Base for list screens built on activity_common_list. assignViews finds the views and attaches
 * the adapter if there is one. registerListeners sets the title and the back, refresh and optional
 * load-more listeners. doAction then loads the first page with initList(true). A subclass's
 * initList calls finishLoad when its reply arrives, then showPage. showPage replaces or appends
 * the rows and records the last row's id in lastId, which the next initList(false) uses as its
 * cursor.
 */
package com.belvebex.modelclass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 公共列表页（activity_common_list）：标题栏、返回、下拉刷新与上拉加载（lastId 分页）、空数据提示。
 * 子类给出标题、适配器、一页的请求与行的操作。
 */
public abstract class CommonListActivity<T> extends BaseActivity {
    protected TextView tvCommonListAction;
    protected SmartRefreshLayout commonListRefresh;
    protected RecyclerView recyclerCommonList;
    /**
     * Empty before the first page and whenever the list is empty. Subclasses send "" when
     * refreshing and this value when loading more.
     */
    protected String lastId = "";//上一页最后一条数据id
    private TextView tvCommonListTitle;
    private TextView tvCommonListEmpty;

    /**
     * 标题（在 getExtras 之后取）
     */
    protected abstract String getTitleText();

    /**
     * 列表的适配器（可为 null：子类加载后自己设置）
     */
    protected abstract BaseQuickAdapter<T, ?> getAdapter();

    /**
     * 请求一页：isRefresh 时从头开始，否则从 lastId 之后
     */
    protected abstract void initList(boolean isRefresh);

    /**
     * 能否上拉加载更多
     */
    protected boolean canLoadMore() {
        // A subclass that returns false gets only pull-to-refresh.
        return true;
    }

    /**
     * 一行的 id：下一页从它之后开始
     */
    protected String getItemId(T item) {
        // With this default, lastId stays "" unless a subclass returns a real id.
        return "";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_list;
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
        tvCommonListTitle = findViewById(R.id.tv_common_list_title);
        tvCommonListAction = findViewById(R.id.tv_common_list_action);
        commonListRefresh = findViewById(R.id.common_list_refresh);
        recyclerCommonList = findViewById(R.id.recycler_common_list);
        tvCommonListEmpty = findViewById(R.id.tv_common_list_empty);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_common_list_top));
        recyclerCommonList.setLayoutManager(new LinearLayoutManager(this));
        // A null adapter is skipped here; such a subclass must attach its own adapter before
        // showPage or showEmpty run, since both call getAdapter().getData().
        if (getAdapter() != null) {
            recyclerCommonList.setAdapter(getAdapter());
        }
    }

    @Override
    protected void registerListeners() {
        tvCommonListTitle.setText(getTitleText());
        // Debouncing ignores quick repeated taps, so finish is not triggered twice.
        ClickUtils.applySingleDebouncing(findViewById(R.id.iv_common_list_back), v -> finish());
        if (!canLoadMore()) {
            commonListRefresh.setOnRefreshListener(refreshLayout -> initList(true));
            return;
        }
        commonListRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initList(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initList(false);
            }
        });
    }

    @Override
    protected void doAction() {
        initList(true);
    }

    /**
     * 一页的回复到达：结束刷新与加载；失败时提示并返回 false
     */
    protected boolean finishLoad(HttpData<?> result) {
        // Both spinners are stopped whichever gesture started the request, and this happens before
        // the result is checked, so a failure also stops them.
        commonListRefresh.finishRefresh();
        commonListRefresh.finishLoadMore();
        // On failure the rows and lastId are left as they were, so a later load-more asks again
        // from the same position.
        if (result.getCode() != 1 || result.getData() == null) {
            ToastUtils.showShort(result.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 显示一页：刷新时替换，否则追加；记下 lastId
     */
    protected void showPage(List<T> list, boolean isRefresh) {
        BaseQuickAdapter<T, ?> adapter = getAdapter();
        if (isRefresh) {
            // Here the adapter must be non-null.
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }
        int size = adapter.getData().size();
        // After a refresh of 10 rows ending at id "r10", a load-more of 10 rows ending at "r20"
        // makes lastId "r20". An empty refresh gives size 0, which resets lastId to "".
        lastId = size > 0 ? getItemId(adapter.getData().get(size - 1)) : "";
        showEmpty();
    }

    /**
     * 没有数据时显示“暂无数据”
     */
    protected void showEmpty() {
        // Tests the whole list held by the adapter, not just the last page, so an empty load-more
        // page does not show the hint.
        tvCommonListEmpty.setVisibility(getAdapter().getData().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
