/*
 * Loads one order by id, shows its state, delivery address and total, and lets the user rate each
 * model before submitting one evaluation for the whole order. The shared state is the adapter's
 * data list of model rows: it is filled from the details response, image uploads append URLs to a
 * row in it, and the submit reads every row back. Adding an image is a chain of steps: storage
 * permission, a single gallery pick, Luban compression, upload, and finally a refresh of that one
 * row. A successful submit closes the screen.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.adapter.OrderEvaluateModelAdapter;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.http.api.OrderDetailsApi;
import com.belvebex.modelclass.http.api.OrderEvaluateApi;
import com.belvebex.modelclass.http.api.UpdateImageApi;
import com.belvebex.modelclass.http.bean.AddressResponse;
import com.belvebex.modelclass.http.bean.OrderModelResponse;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.CreateFileUtils;
import com.belvebex.modelclass.utils.GlideEngine;
import com.belvebex.modelclass.utils.StatusBarUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 订单详情：状态、地址、合计，每个模型可评星、写评价、加图片，提交评价
 */
public class OrderDetailsActivity extends BaseActivity implements OrderEvaluateModelAdapter.OnAddNewImageClick {
    private RelativeLayout rlOrderDetailsTop;
    private ImageView ivOrderDetailsBack;
    private TextView tvOrderDetailsState;
    private TextView tvOrderDetailsAddress;
    private TextView tvOrderDetailsPrice;
    private RecyclerView recyclerOrderDetails;
    private TextView tvOrderDetailsSubmit;

    /**
     * Prices arrive in cents and are scaled by 0.01 before formatting. For example, 4500 shows as
     * ￥45.00.
     */
    private final DecimalFormat df = new DecimalFormat("￥##0.00");
    private OrderEvaluateModelAdapter orderEvaluateModelAdapter = new OrderEvaluateModelAdapter();
    /**
     * The id stays empty when the extra is missing. The same value is used for the details request
     * and the evaluation request.
     */
    private String mOrderId = "";

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {
        mOrderId = extras.getString("orderId", "");
    }

    @Override
    protected void assignViews() {
        rlOrderDetailsTop = findViewById(R.id.rl_order_details_top);
        ivOrderDetailsBack = findViewById(R.id.iv_order_details_back);
        tvOrderDetailsState = findViewById(R.id.tv_order_details_state);
        tvOrderDetailsAddress = findViewById(R.id.tv_order_details_address);
        tvOrderDetailsPrice = findViewById(R.id.tv_order_details_price);
        recyclerOrderDetails = findViewById(R.id.recycler_order_details);
        tvOrderDetailsSubmit = findViewById(R.id.tv_order_details_submit);
        StatusBarUtil.setPaddingSmart(this, rlOrderDetailsTop);
        recyclerOrderDetails.setLayoutManager(new LinearLayoutManager(this));
        // Registers this activity so the adapter can ask for an image on a given row through
        // addNewImage.
        orderEvaluateModelAdapter.setOnAddNewImageClick(this);
        recyclerOrderDetails.setAdapter(orderEvaluateModelAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(ivOrderDetailsBack, v -> finish());
        // The click is debounced so a quick double tap does not post the evaluation twice.
        ClickUtils.applySingleDebouncing(tvOrderDetailsSubmit, v -> initOrderEvaluate());
    }

    @Override
    protected void doAction() {
        EasyHttp.post(this)
                .api(new OrderDetailsApi().setOrderId(mOrderId))
                .request(new HttpCallback<HttpData<OrderDetailsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrderDetailsApi.Bean> result) {
                        // A code other than 1 or missing data toasts the server message and leaves
                        // every field and the row list as laid out.
                        if (result.getCode() != 1 || result.getData() == null) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        OrderDetailsApi.Bean bean = result.getData();
                        tvOrderDetailsState.setText(bean.getStateDesc());
                        AddressResponse address = bean.getAddress();
                        if (address != null) {
                            // The address shows name and mobile on the first line, and province,
                            // city, area and detail separated by spaces on the second. A null
                            // address leaves the view untouched.
                            tvOrderDetailsAddress.setText(address.getName() + " " + address.getMobile() + "\n"
                                    + address.getProvince() + " " + address.getCity() + " " + address.getArea() + " " + address.getDetail());
                        }
                        // The total is in cents. For example, 12800 × 0.01 = 128.0, shown as
                        // 合计：￥128.00.
                        tvOrderDetailsPrice.setText("合计：" + df.format(bean.getTotalPrice() * 0.01));
                        // Once the order is evaluated, the submit button is hidden, so the screen
                        // only displays the order.
                        tvOrderDetailsSubmit.setVisibility(bean.isEvaluated() ? View.GONE : View.VISIBLE);
                        // setList replaces all rows. The positions used by addNewImage and
                        // initUpdateImage index into this list.
                        orderEvaluateModelAdapter.setList(bean.getModelList());
                    }
                });
    }

    /**
     * 选择一张图片，压缩上传后加入该行的评价图片
     */
    @Override
    public void addNewImage(int position) {
        // Both read and write storage permissions are requested before the gallery opens. A denial
        // only toasts, and nothing is picked.
        XXPermissions.with(this)
                .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        PictureSelector.create(mActivity)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setMaxSelectNum(1)
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        for (LocalMedia media : result) {
                                            Luban.with(mActivity)
                                                    .load(media.getRealPath())
                                                    .ignoreBy(50)
                                                    .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                    .setCompressListener(new OnCompressListener() {
                                                        @Override
                                                        public void onStart() {
                                                        }

                                                        @Override
                                                        public void onSuccess(int i, File compressFile) {
                                                            // The row position captured when the tap happened is
                                                            // carried through to the upload.
                                                            initUpdateImage(position, compressFile);
                                                        }

                                                        @Override
                                                        public void onError(int i, Throwable throwable) {
                                                            // A compression failure stops the chain for that
                                                            // image with a toast, and nothing is uploaded.
                                                            ToastUtils.showShort("选择图片失败");
                                                        }
                                                    }).launch();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.showShort("获取存储权限失败");
                    }
                });
    }

    /**
     * Uploads one compressed file under a random UUID name with a .jpg suffix and with the
     * watermark flag off. It then appends the returned URL to the row at position.
     */
    private void initUpdateImage(int position, File file) {
        EasyHttp.post(this)
                .api(new UpdateImageApi().setFileName(UUID.randomUUID() + ".jpg").setFile(file).setWatermark(false))
                .request(new HttpCallback<HttpData<UpdateImageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Bean> result) {
                        // On failure, the server message is toasted and the row is not changed.
                        if (result.getCode() != 1 || result.getData() == null) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        // The row is looked up by position only after the upload finishes.
                        OrderModelResponse item = orderEvaluateModelAdapter.getData().get(position);
                        // A row may not have an image list yet. One is created on first use so the
                        // URL can be appended.
                        if (item.getCommentImages() == null) {
                            item.setCommentImages(new ArrayList<>());
                        }
                        item.getCommentImages().add(result.getData().getUrl());
                        // Only this row is refreshed, so its new image appears without rebinding
                        // the others.
                        orderEvaluateModelAdapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * Builds one evaluation item per adapter row, in row order, and posts them all together with
     * the order id.
     */
    private void initOrderEvaluate() {
        List<OrderEvaluateApi.EvaluateItem> evaluateList = new ArrayList<>();
        for (OrderModelResponse item : orderEvaluateModelAdapter.getData()) {
            OrderEvaluateApi.EvaluateItem evaluateItem = new OrderEvaluateApi.EvaluateItem();
            evaluateItem.modelId = item.getModelId();
            evaluateItem.star = item.getStar();
            // A null comment becomes an empty string and a null image list becomes an empty list,
            // so every item carries content and images. The star value is sent exactly as stored
            // on the row.
            evaluateItem.content = item.getCommentContent() == null ? "" : item.getCommentContent();
            evaluateItem.images = item.getCommentImages() == null ? new ArrayList<>() : item.getCommentImages();
            evaluateList.add(evaluateItem);
        }
        EasyHttp.post(this)
                .api(new OrderEvaluateApi().setOrderId(mOrderId).setEvaluateList(evaluateList))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Any code other than 1 keeps the screen open and shows the server
                        // message, so the user can submit again.
                        if (result.getCode() != 1) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        ToastUtils.showShort("评价成功");
                        // The screen closes only after the server accepts the evaluation with code
                        // 1.
                        finish();
                    }
                });
    }
}
