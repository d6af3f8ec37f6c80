/*
 * Shows the model categories as a horizontal tab strip and the chosen category's models in a
 * two-column grid with pull-to-refresh and paging. doAction loads the categories first, takes the
 * first category's id and then loads its first page. Tab taps go to the adapter's setSelected, and
 * onItemSelected, which is registered on that adapter, switches the category and reloads page one.
 * mCategoryId and mLastId are the query state that every model request reads. A buy tap adds the
 * model to the cart when the user is logged in and opens the login screen otherwise.
 */
package com.belvebex.modelclass.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.activity.LoginVerificationCodeActivity;
import com.belvebex.modelclass.activity.ModelDetailsActivity;
import com.belvebex.modelclass.adapter.ModelBuyAdapter;
import com.belvebex.modelclass.adapter.ModelTypeAdapter;
import com.belvebex.modelclass.base.BaseFragment;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.AppModelListApi;
import com.belvebex.modelclass.http.api.ModelTypeApi;
import com.belvebex.modelclass.http.api.ShoppingCartAddApi;
import com.belvebex.modelclass.http.bean.ModelResponse;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面-模型：分类标签与该分类的模型，加入购物车
 */
public class MainModelFragment extends BaseFragment implements ModelTypeAdapter.OnItemSelectedChangedListener, ModelBuyAdapter.OnBuyClick {
    private SmartRefreshLayout mainModelRefresh;
    private ModelTypeAdapter modelTypeAdapter = new ModelTypeAdapter();
    private ModelBuyAdapter modelBuyAdapter = new ModelBuyAdapter();
    /**
     * Replaced by the first category's id once the categories arrive. The initial "0" is sent only
     * if a refresh gesture runs a model request before that happens.
     */
    private String mCategoryId = "0";//当前分类，"0"为全部
    /**
     * Paging cursor. It is reset to empty on every refresh and advanced to the last model id after
     * each non-empty page.
     */
    private String mLastId = "";//上一页最后一条数据id

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_model;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews(View rootView) {
        StatusBarUtil.setPaddingSmart(mContext, rootView.findViewById(R.id.fl_main_model_top));
        mainModelRefresh = rootView.findViewById(R.id.main_model_refresh);
        RecyclerView recyclerMainModelType = rootView.findViewById(R.id.recycler_main_model_type);
        // Category tabs scroll sideways in one row.
        recyclerMainModelType.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        modelTypeAdapter.setOnItemSelectedChangedListener(this);
        // A tap only updates the adapter's selection; the models are reloaded in onItemSelected,
        // not here.
        modelTypeAdapter.setOnItemClickListener((adapter, view, position) -> modelTypeAdapter.setSelected(position));
        recyclerMainModelType.setAdapter(modelTypeAdapter);
        RecyclerView recyclerMainModel = rootView.findViewById(R.id.recycler_main_model);
        // Models are laid out two per row.
        recyclerMainModel.setLayoutManager(new GridLayoutManager(mContext, 2));
        modelBuyAdapter.setOnBuyClick(this);
        recyclerMainModel.setAdapter(modelBuyAdapter);
    }

    @Override
    protected void registerListeners() {
        mainModelRefresh.setOnRefreshListener(refreshLayout -> initModels(true));
        mainModelRefresh.setOnLoadMoreListener(refreshLayout -> initModels(false));
    }

    @Override
    protected void doAction() {
        // Models are first loaded only from this callback, so the grid stays empty until the
        // categories succeed and turns out non-empty.
        EasyHttp.post(this).api(new ModelTypeApi()).request(new HttpCallback<HttpData<ModelTypeApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<ModelTypeApi.Bean> result) {
                // Checks for both a missing body and an empty category list before index 0 is
                // read.
                if (result.getData() != null && !result.getData().getList().isEmpty()) {
                    modelTypeAdapter.setList(result.getData().getList());
                    // The first category is used without calling setSelected, so the adapter's
                    // selection is not changed by this step.
                    mCategoryId = result.getData().getList().get(0).getCategoryId();
                    initModels(true);
                }
            }
        });
    }

    @Override
    public void onItemSelected(int layoutPosition, ModelTypeApi.BeanInfo bean) {
        // Choosing a category always reloads from page one, because the current cursor belongs to
        // the previous category's list.
        mCategoryId = bean.getCategoryId();
        initModels(true);
    }

    //当前分类的模型
    private void initModels(boolean isRefresh) {
        // A refresh clears the cursor; a load-more keeps the one from the previous page of the
        // same category.
        if (isRefresh) mLastId = "";
        EasyHttp.post(this).api(new AppModelListApi().setScene(1).setCategoryId(mCategoryId).setLastId(mLastId).setPageSize(CommonConfiguration.page))
                .request(new HttpCallback<HttpData<AppModelListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppModelListApi.Bean> result) {
                        mainModelRefresh.finishRefresh();
                        mainModelRefresh.finishLoadMore();
                        // A null data body is treated as an empty page: a refresh empties the
                        // grid, and a load-more adds nothing.
                        List<ModelResponse> list = result.getData() == null ? new ArrayList<>() : result.getData().getList();
                        if (isRefresh) {
                            modelBuyAdapter.setList(list);
                        } else {
                            modelBuyAdapter.addData(list);
                        }
                        // The cursor moves only when the page has rows, so a load-more after the
                        // last page sends the same lastId again.
                        if (!list.isEmpty()) {
                            mLastId = list.get(list.size() - 1).getId();
                        }
                    }
                });
    }

    @Override
    public void buy(String modelId) {
        // Logged-out users are sent to the login screen, and no cart request is made.
        if (!CommonConfiguration.isLogin(kv)) {
            LoginVerificationCodeActivity.start(mContext);
            return;
        }
        EasyHttp.post(this).api(new ShoppingCartAddApi().setModelId(modelId)).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                // A code of 1 shows the added-to-cart text; any other code shows the server's
                // message instead.
                ToastUtils.showShort(result.getCode() == 1 ? "已加入购物车" : result.getMessage());
            }
        });
    }

    @Override
    public void scanModel(String modelId) {
        ModelDetailsActivity.start(mContext, modelId, false);
    }
}
