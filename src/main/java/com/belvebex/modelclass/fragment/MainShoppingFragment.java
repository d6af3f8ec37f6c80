/*
 * Shows the shopping cart as a list of models with per-row and select-all checkboxes, a running
 * count and total, and a footer button that checks out or deletes. Loading runs refresh, which
 * fetches cart entries, then requestDetail, which fetches model details and hands them to setRows.
 * Row checkbox changes, select-all and edit toggling all mutate flags on the shared ModelResponse
 * objects held by the adapter and then call doChange to recount the footer. Deletion goes through
 * a confirmation popup and removes rows locally only after the server call succeeds.
 */
package com.belvebex.modelclass.fragment;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.activity.MainActivity;
import com.belvebex.modelclass.activity.ModelDetailsActivity;
import com.belvebex.modelclass.activity.SubmitOrderActivity;
import com.belvebex.modelclass.databinding.FragmentMainShoppingBinding;
import com.belvebex.modelclass.databinding.ItemShoppingCartBinding;
import com.belvebex.modelclass.frank.BaseAdapter;
import com.belvebex.modelclass.frank.FFragment;
import com.belvebex.modelclass.frank.Http;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.AppModelListApi;
import com.belvebex.modelclass.http.api.ShoppingCartListApi;
import com.belvebex.modelclass.http.api.ShoppingCartListRemoveApi;
import com.belvebex.modelclass.http.bean.ModelResponse;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MainShoppingFragment extends FFragment<FragmentMainShoppingBinding> {

    private BaseAdapter<ItemShoppingCartBinding, ModelResponse> adapter;
    /**
     * Always prints the currency sign followed by at least one integer digit and exactly two
     * decimals; for example 1999 cents becomes 19.99 after scaling and prints with the sign in
     * front.
     */
    private DecimalFormat df = new DecimalFormat("\uffe5##0.00");

    /**
     * Reloads the cart each time the fragment is shown again after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        if (!isHidden) {
            refresh();
        }
    }

    /**
     * The footer button has two meanings: in edit mode it opens the batch-delete confirmation,
     * otherwise it starts checkout with the ids of all checked rows. With nothing checked,
     * checkout does nothing.
     */
    public void clickCheck() {
        Log.i(TAG, "clickCheck: ");
        if (isEdit) {
            showPop(null);
        } else {
            List<String> list = new ArrayList<>();
            for (ModelResponse response : adapter.getData()) {
                if (response.isChecked) {
                    list.add(response.getId());
                }
            }

            if (list.isEmpty()) {
                return;
            }

            SubmitOrderActivity.start(mActivity, list);
        }
    }

    /**
     * Casts the host to MainActivity, so this fragment must be hosted there or the click throws
     * ClassCastException.
     */
    public void clickShopping() {
        Log.i(TAG, "clickShopping: ");
        ((MainActivity) mActivity).setTabSelect(0);
    }

    /**
     * Edit mode flag; toggled by clickEdit and forced back to false by doChange when the list is
     * empty.
     */
    boolean isEdit = false;

    /**
     * doChange copies the new mode into every row's canDelete, and notifyDataSetChanged then
     * rebinds the rows so they reflect it.
     */
    public void clickEdit() {
        Log.i(TAG, "clickEdit: ");
        isEdit = !isEdit;
        if (isEdit) {
            mBinding.editIcon.setText("退出编辑");
            mBinding.tip.setVisibility(View.INVISIBLE);
        } else {
            mBinding.editIcon.setText("编辑");
            mBinding.tip.setVisibility(View.VISIBLE);
        }
        doChange();
        adapter.notifyDataSetChanged();
    }

    /**
     * Also refreshes when a pager marks this page visible, so a cart reload can come from either
     * visibility hook.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
        if (isVisibleToUser) {
            refresh();
        }
    }

    /**
     * Recomputes the footer from the adapter's rows and does not rebind rows itself, so callers
     * that change row flags must notify the adapter. Example: two checked rows at 1000 and 550
     * cents give size 2 and 1550, shown as 15.50 with the button reading checkout (2).
     */
    private void doChange() {
        List<ModelResponse> data = adapter.getData();
        int size = 0;
        double money = 0f;
        for (ModelResponse response : data) {
            if (response.isChecked) {
                size += 1;
                money += response.getPrice();
            }

            // Every row gets canDelete matching the current mode, so rows added while editing also
            // show delete.
            if (isEdit) {
                response.canDelete = true;
            } else {
                response.canDelete = false;
            }
        }

        // Runs after the loop, so an empty list leaves edit mode before the button label is chosen
        // below.
        if (data.size() == 0) {
            isEdit = false;
        }

        // prices are stored in cents
        mBinding.price.setText(df.format(money * 0.01));

        if (isEdit) {
            mBinding.checkButton.setText("删除(" + size + ")");
        } else {
            mBinding.checkButton.setText("结算(" + size + ")");
        }
    }

    /**
     * Both branches set every row's flag, rebind so checkboxes show it, then recount the footer.
     */
    public void onAllSelected(boolean isChecked) {
        Log.d(TAG, "onAllSelected() called with: checked = [" + isChecked + "]");
        if (isChecked) {
            for (ModelResponse item : adapter.getData()) {
                item.isChecked = true;
            }
            adapter.notifyDataSetChanged();
            doChange();
        } else {
            for (ModelResponse item : adapter.getData()) {
                item.isChecked = false;
            }
            adapter.notifyDataSetChanged();
            doChange();
        }
    }

    @Override
    protected void initData() {
        StatusBarUtil.setPaddingSmart(mActivity, mBinding.header);
        mBinding.setPresenter(this);
        adapter = new BaseAdapter<ItemShoppingCartBinding, ModelResponse>() {
            @Override
            protected void onBindData(ModelResponse bean, ItemShoppingCartBinding binding, int position, View itemView) {
                super.onBindData(bean, binding, position, itemView);
                binding.price.setText(df.format(bean.getPrice() * 0.01));
                binding.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passing the row's bean makes showPop ask about this single model instead
                        // of the checked set.
                        showPop(bean);
                    }
                });

                binding.checkButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        Log.d(TAG, "onCheckedChanged() called with: compoundButton = [" + compoundButton + "], b = [" + b + "]");
                        // Stores the state on the bean, not the view, so it survives rebinding and
                        // is what doChange and clickCheck read.
                        bean.isChecked = b;
                        doChange();
                    }
                });

                binding.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ModelDetailsActivity.start(mActivity, bean.getId(), false);
                    }
                });

                // Loads the cover after mapping it through splitResUrl, caching both source and
                // transformed data on disk.
                Glide.with(requireActivity()).asBitmap().load(CommonConfiguration.splitResUrl(bean.getCoverImage())).centerInside().
                        diskCacheStrategy(DiskCacheStrategy.ALL).into(
                        new BitmapImageViewTarget(binding.image) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The plain bitmap is set first and then replaced by a copy with
                                // 10-pixel rounded corners.
                                super.setResource(resource);
                                binding.image.setImageBitmap(ImageUtils.toRoundCorner(resource, 10f));
                            }
                        }
                );
            }
        };
        mBinding.recyclerView.setAdapter(adapter);

        // First load once the adapter exists; later loads come from the visibility hooks.
        refresh();
    }

    private void refresh() {
        // Loads the cart in two steps: this call returns only model ids, and requestDetail fetches
        // the model details that are put into the adapter.
        EasyHttp.post(this).api(new ShoppingCartListApi()).request(new HttpCallback<HttpData<ShoppingCartListApi.Bean>>(null) {
            @Override
            public void onSucceed(HttpData<ShoppingCartListApi.Bean> result) {
                if (result != null && result.getData() != null && result.getData().modelList != null
                        && result.getData().modelList.size() > 0) {
                    List<ShoppingCartListApi.ShoppingItem> modelList = result.getData().modelList;
                    if (modelList == null || modelList.isEmpty()) {
                        mBinding.empty.setVisibility(View.VISIBLE);
                        mBinding.editIcon.setVisibility(View.GONE);
                        mBinding.recyclerView.setVisibility(View.GONE);
                    } else {
                        // The list is made visible before details arrive; the adapter keeps its
                        // previous rows until requestDetail's callback calls setRows.
                        requestDetail(modelList);
                        mBinding.empty.setVisibility(View.GONE);
                        mBinding.editIcon.setVisibility(View.VISIBLE);
                        mBinding.recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Clearing rows also resets select-all and the footer total.
                    setRows(null);
                    mBinding.empty.setVisibility(View.VISIBLE);
                    mBinding.editIcon.setVisibility(View.GONE);
                    mBinding.recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * With a null bean this is a batch delete of checked rows and returns without a dialog when
     * none are checked; otherwise it confirms deleting one model by title.
     */
    private void showPop(ModelResponse bean) {
        String msg;
        if (bean == null) {
            int count = 0;
            for (ModelResponse response : adapter.getData()) {
                if (response.isChecked) {
                    count += 1;
                }
            }
            if (count == 0) {
                return;
            }

            msg = "确认将这" + count + "个模型删除?";
        } else {
            msg = "确认删除" + bean.getTitle();
        }

        // The popup layout must provide the dismiss, text and confirm views looked up below.
        CenterPopupView popup = new CenterPopupView(mActivity) {
            @Override
            protected void onCreate() {
                findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                TextView text = findViewById(R.id.text);
                text.setText(msg);

                findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ids are gathered here and reused after the request to pick which rows to
                        // remove locally.
                        List<String> list = new ArrayList<>();
                        if (bean == null) {
                            /**
                             * 由于删除的item 是根据 多选的
                             * 所以把 多选之后的 移除掉
                             */
                            List<ModelResponse> data = adapter.getData();
                            // Collects the checked ids; the rows leave the list only once the
                            // server has removed them.
                            for (int i = data.size() - 1; i >= 0; i--) {
                                if (data.get(i).isChecked) {
                                    list.add(data.get(i).getId());
                                }
                            }
                        } else {
                            // A single delete sends only this row's id even if other rows are
                            // checked.
                            list.add(bean.getId());
                        }

                        ShoppingCartListRemoveApi api = new ShoppingCartListRemoveApi();
                        api.modelIdList = list;
                        Http.post(mActivity, api, new Http.Callback<ShoppingCartListRemoveApi.Bean>() {
                            @Override
                            public void onSuccess(ShoppingCartListRemoveApi.Bean bean) {
                                // Removes directly from the adapter's backing list; clickEdit then
                                // flips edit mode, recounts the footer and rebinds the rows.
                                adapter.getData().removeIf(m -> list.contains(m.getId()));
                                clickEdit();
                                // Empty and non-empty states are set here by hand because no
                                // reload follows a delete.
                                if (adapter.getData().size() == 0) {
                                    mBinding.empty.setVisibility(View.VISIBLE);
                                    mBinding.recyclerView.setVisibility(View.GONE);
                                    mBinding.editIcon.setVisibility(View.GONE);
                                } else {
                                    mBinding.empty.setVisibility(View.GONE);
                                    mBinding.editIcon.setVisibility(View.VISIBLE);
                                    mBinding.recyclerView.setVisibility(View.VISIBLE);
                                }
                                // The dialog closes only from the success callback.
                                dismiss();
                            }
                        });
                    }
                });
            }

            @Override
            protected int getImplLayoutId() {
                return R.layout.pop_shopping_cart;
            }
        };

        new XPopup.Builder(mActivity)
                .asCustom(popup).show();

    }

    /**
     * Shows a reloaded cart (null: none) with select-all unchecked and the footer recounted.
     */
    private void setRows(List<ModelResponse> list) {
        ((CompoundButton) mBinding.getRoot().findViewById(R.id.allCheck)).setChecked(false);
        // Passing null clears the rows, as the empty-state branches rely on.
        adapter.setData(list);
        doChange();
    }

    /**
     * Turns cart entries into model ids, skipping null entries, and requests full model details
     * for those ids; the returned list becomes the adapter rows.
     */
    private void requestDetail(List<ShoppingCartListApi.ShoppingItem> modelList) {
        if (modelList == null || modelList.isEmpty()) {
            return;
        }

        List<String> modelIdList = new ArrayList<>();
        for (ShoppingCartListApi.ShoppingItem item : modelList) {
            if (item != null) {
                modelIdList.add(item.modelId);
            }
        }

        EasyHttp.post(this).api(new AppModelListApi().setScene(2).setModelIdList(modelIdList)).
                request(new HttpCallback<HttpData<AppModelListApi.Bean>>(null) {
                    @Override
                    public void onSucceed(HttpData<AppModelListApi.Bean> result) {
                        // A missing payload is treated like an empty cart.
                        if (result == null || result.getData() == null) {
                            setRows(null);
                            mBinding.empty.setVisibility(View.VISIBLE);
                            mBinding.recyclerView.setVisibility(View.GONE);
                            mBinding.editIcon.setVisibility(View.GONE);
                            return;
                        }
                        List<ModelResponse> list = result.getData().getList();
                        if (list == null || list.isEmpty()) {
                            setRows(null);
                            mBinding.empty.setVisibility(View.VISIBLE);
                            mBinding.recyclerView.setVisibility(View.GONE);
                            mBinding.editIcon.setVisibility(View.GONE);
                        } else {
                            // Views are switched before setRows so the list is visible when the
                            // new rows and footer totals are applied.
                            mBinding.empty.setVisibility(View.GONE);
                            mBinding.editIcon.setVisibility(View.VISIBLE);
                            mBinding.recyclerView.setVisibility(View.VISIBLE);
                            setRows(list);
                        }
                    }
                });
    }

}
