/*
 * Order confirmation screen for the model ids passed to start(). doAction fires three independent
 * requests (the chosen models, the print parameter options and the user's addresses), and each
 * fills its own views and field in whatever order the answers arrive. mParam and mAddress hold the
 * current choices, and the model adapter reports spec or count changes back through
 * onItemSelected, which recomputes the total. submit() turns the adapter rows into order items and
 * posts them with the address and print parameter, closing the screen on success.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.adapter.ConfigPrintParamsAdapter;
import com.belvebex.modelclass.adapter.ModelOrderAdapter;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.http.api.AddressListApi;
import com.belvebex.modelclass.http.api.AppModelListApi;
import com.belvebex.modelclass.http.api.ConfigPrintParamsApi;
import com.belvebex.modelclass.http.api.OrderCreateApi;
import com.belvebex.modelclass.http.bean.AddressResponse;
import com.belvebex.modelclass.http.bean.ModelResponse;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：购物车选中的模型（规格、数量）、打印参数、默认收货地址、合计，提交即下单
 */
public class SubmitOrderActivity extends BaseActivity implements ModelOrderAdapter.OnItemSelectedChangedListener {
    /**
     * Extra key shared by start() and getExtras(); both must use the same string.
     */
    private static final String KEY_MODEL_IDS = "modelIds";

    private RelativeLayout rlSubmitOrderTop;
    private ImageView ivSubmitOrderBack;
    private TextView tvSubmitOrderAddressName;
    private TextView tvSubmitOrderAddressDetail;
    private RecyclerView recyclerSubmitOrderModels;
    private RecyclerView recyclerSubmitOrderParams;
    private TextView tvSubmitOrderTotal;
    private TextView tvSubmitOrderSubmit;

    /**
     * Amounts are kept in hundredths and scaled by 0.01 before formatting, e.g. 2500 gives ￥25.00
     * and 5 gives ￥0.05.
     */
    private final DecimalFormat df = new DecimalFormat("￥##0.00");
    private ModelOrderAdapter modelOrderAdapter;
    private final ConfigPrintParamsAdapter configPrintParamsAdapter = new ConfigPrintParamsAdapter();
    /**
     * Ids from the intent, passed unchanged to the model list request.
     */
    private List<String> mModelIds;
    /**
     * Selected print parameter; stays null when the server sends an empty list, and is then sent
     * as an empty id.
     */
    private ConfigPrintParamsApi.BeanInfo mParam;
    /**
     * Address the order ships to; it stays null until the address request returns a non-empty
     * list, and while null submit() sends nothing.
     */
    private AddressResponse mAddress;

    public static void start(Context context, List<String> modelIds) {
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        // Copied into an ArrayList because the intent extra only accepts that type.
        intent.putStringArrayListExtra(KEY_MODEL_IDS, new ArrayList<>(modelIds));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {
        mModelIds = extras.getStringArrayList(KEY_MODEL_IDS);
    }

    @Override
    protected void assignViews() {
        rlSubmitOrderTop = findViewById(R.id.rl_submit_order_top);
        ivSubmitOrderBack = findViewById(R.id.iv_submit_order_back);
        tvSubmitOrderAddressName = findViewById(R.id.tv_submit_order_address_name);
        tvSubmitOrderAddressDetail = findViewById(R.id.tv_submit_order_address_detail);
        recyclerSubmitOrderModels = findViewById(R.id.recycler_submit_order_models);
        recyclerSubmitOrderParams = findViewById(R.id.recycler_submit_order_params);
        tvSubmitOrderTotal = findViewById(R.id.tv_submit_order_total);
        tvSubmitOrderSubmit = findViewById(R.id.tv_submit_order_submit);
        StatusBarUtil.setPaddingSmart(this, rlSubmitOrderTop);

        modelOrderAdapter = new ModelOrderAdapter(this);
        // Spec and count changes made in the rows reach onItemSelected through this listener.
        modelOrderAdapter.setOnItemSelectedChangedListener(this);
        recyclerSubmitOrderModels.setLayoutManager(new LinearLayoutManager(this));
        recyclerSubmitOrderModels.setAdapter(modelOrderAdapter);
        // Tapping another print parameter only swaps mParam; nothing else is recalculated.
        configPrintParamsAdapter.setOnItemSelectedChangedListener((bean, position) -> mParam = bean);
        recyclerSubmitOrderParams.setLayoutManager(new LinearLayoutManager(this));
        recyclerSubmitOrderParams.setAdapter(configPrintParamsAdapter);
    }

    @Override
    protected void registerListeners() {
        ivSubmitOrderBack.setOnClickListener(v -> finish());
        tvSubmitOrderSubmit.setOnClickListener(v -> submit());
    }

    @Override
    protected void doAction() {
        // Depends on mModelIds having been set by getExtras. On success the rows are shown and
        // onItemSelected is called directly, so the total appears before any spec or count change.
        EasyHttp.post(this).api(new AppModelListApi().setScene(2).setModelIdList(mModelIds))
                .request(new HttpCallback<HttpData<AppModelListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppModelListApi.Bean> result) {
                        if (result.getCode() == 1 && result.getData() != null) {
                            modelOrderAdapter.setList(result.getData().getList());
                            onItemSelected();
                        }
                    }
                });
        EasyHttp.post(this).api(new ConfigPrintParamsApi())
                .request(new HttpCallback<HttpData<ConfigPrintParamsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ConfigPrintParamsApi.Bean> result) {
                        if (result.getCode() == 1 && result.getData() != null && result.getData().getList() != null) {
                            List<ConfigPrintParamsApi.BeanInfo> list = result.getData().getList();
                            // The first option is preselected to match the adapter's selected
                            // position 0; an empty list leaves no choice.
                            mParam = list.isEmpty() ? null : list.get(0);
                            configPrintParamsAdapter.setSelectedPosition(0);
                            configPrintParamsAdapter.setList(list);
                        }
                    }
                });
        EasyHttp.post(this).api(new AddressListApi())
                .request(new HttpCallback<HttpData<AddressListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AddressListApi.Bean> result) {
                        // Any failure or an empty list leaves mAddress null and the address views
                        // untouched.
                        if (result.getCode() != 1 || result.getData() == null || result.getData().getList() == null
                                || result.getData().getList().isEmpty()) {
                            return;
                        }
                        // Starts from the first address, then the loop takes the first one flagged
                        // default; e.g. flags [false, true, true] pick index 1.
                        mAddress = result.getData().getList().get(0);
                        for (AddressResponse address : result.getData().getList()) {
                            if (address.isDefaultFlag()) {
                                mAddress = address;
                                break;
                            }
                        }
                        tvSubmitOrderAddressName.setText(mAddress.getName() + "  " + mAddress.getMobile());
                        tvSubmitOrderAddressDetail.setText(mAddress.getProvince() + mAddress.getCity()
                                + mAddress.getArea() + mAddress.getDetail());
                    }
                });
    }

    /**
     * 规格或数量变化：重新计算合计（单价×数量），不刷新列表
     */
    @Override
    public void onItemSelected() {
        // Unit price times count is summed over every row, in hundredths; e.g. 1250×2 + 300×1 =
        // 2800, shown as ￥28.00.
        int total = 0;
        for (ModelResponse bean : modelOrderAdapter.getData()) {
            total += bean.getPrice() * bean.getAddCount();
        }
        tvSubmitOrderTotal.setText("合计：" + df.format(total * 0.01));
    }

    private void submit() {
        // Without an address nothing is sent, and the user is told to add one first.
        if (mAddress == null) {
            ToastUtils.showShort("请先添加收货地址");
            return;
        }
        List<OrderCreateApi.Item> items = new ArrayList<>();
        // Each row becomes one order item: its model id, the size at the row's selected spec
        // position and the chosen count.
        for (ModelResponse bean : modelOrderAdapter.getData()) {
            OrderCreateApi.Item item = new OrderCreateApi.Item();
            item.modelId = bean.getId();
            item.size = bean.getModelSizeList().get(bean.getSelectPosition()).getSize();
            item.count = bean.getAddCount();
            items.add(item);
        }
        // When there is no print parameter, its id is sent as an empty string.
        EasyHttp.post(this).api(new OrderCreateApi().setAddressId(mAddress.getId())
                        .setPrintParamId(mParam == null ? "" : mParam.getId()).setItemList(items))
                .request(new HttpCallback<HttpData<OrderCreateApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderCreateApi.Bean> result) {
                        // Any code other than 1 shows the server's message and keeps the screen
                        // open.
                        if (result.getCode() != 1) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        ToastUtils.showShort("下单成功");
                        finish();
                    }
                });
    }
}
