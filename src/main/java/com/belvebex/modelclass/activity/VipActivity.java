/*
 * Shows the membership plans from the server as a horizontal list, fills a benefits panel for the
 * selected plan, and buys that plan through Alipay. Loading the configuration sets mBeanInfo to
 * the first plan and mCurrentLevel to the user's level. Selection changes reported by the adapter
 * through onItemSelected then replace mBeanInfo, which the buy button reads. Buying chains four
 * steps: create an order for the plan's level, fetch that order's payment channels, show a cashier
 * dialog, and on confirm fetch the Alipay order string and pay on a worker thread. The payment
 * result returns to the main thread through mHandler, and a success reloads the configuration so
 * the panel and buy button reflect the new level.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.adapter.VipAdapter;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.dialog.CashierDialog;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.MemberSettingApi;
import com.belvebex.modelclass.http.api.OrderInfoApi;
import com.belvebex.modelclass.http.api.PayParamsApi;
import com.belvebex.modelclass.http.api.VipOrderCreateApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.listener.PayResult;
import com.belvebex.modelclass.listener.RecyclerItemClickListener;
import com.belvebex.modelclass.utils.StatusBarUtil;

import java.util.Map;

public class VipActivity extends BaseActivity implements VipAdapter.OnItemSelectedChangedListener {
    private RelativeLayout rlVipTop;
    private ImageView ivVipBack;
    private RecyclerView rvVipRecycler;
    private TextView tvVipAgreement;
    private TextView tvVipTipTileOne;
    private TextView tvVipTipContentOne;
    private ImageView ivVipTipImageOne;
    private TextView tvVipTipTileTwo;
    private TextView tvVipTipContentTwo;
    private ImageView ivVipTipImageTwo;
    private RelativeLayout rlVipTipTileThree;
    private TextView tvVipTipTileThree;
    private TextView tvVipTipContentThree;
    private ImageView ivVipTipImageThree;
    private TextView tvVipBuy;

    /**
     * Created once with the activity; initMemberSetting replaces its list on every load, including
     * the reload after a successful payment.
     */
    private VipAdapter vipAdapter = new VipAdapter();

    /**
     * Opens the page without extras; all data comes from the configuration request made in
     * doAction.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VipActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip;
    }

    /**
     * Nothing is read here, matching start, which passes no extras.
     */
    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        rlVipTop = findViewById(R.id.rl_vip_top);
        ivVipBack = findViewById(R.id.iv_vip_back);
        rvVipRecycler = findViewById(R.id.rv_vip_recycler);
        tvVipAgreement = findViewById(R.id.tv_vip_agreement);
        tvVipTipTileOne = findViewById(R.id.tv_vip_tip_tile_one);
        tvVipTipContentOne = findViewById(R.id.tv_vip_tip_content_one);
        ivVipTipImageOne = findViewById(R.id.iv_vip_tip_image_one);
        tvVipTipTileTwo = findViewById(R.id.tv_vip_tip_tile_two);
        tvVipTipContentTwo = findViewById(R.id.tv_vip_tip_content_two);
        ivVipTipImageTwo = findViewById(R.id.iv_vip_tip_image_two);
        rlVipTipTileThree = findViewById(R.id.rl_vip_tip_tile_three);
        tvVipTipTileThree = findViewById(R.id.tv_vip_tip_tile_three);
        tvVipTipContentThree = findViewById(R.id.tv_vip_tip_content_three);
        ivVipTipImageThree = findViewById(R.id.iv_vip_tip_image_three);
        tvVipBuy = findViewById(R.id.tv_vip_buy);

        StatusBarUtil.setPaddingSmart(this, rlVipTop);
        // Plans are laid out in one horizontal row.
        rvVipRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Selection changes in the adapter call back into onItemSelected, which switches the
        // benefits panel and the plan that will be bought.
        vipAdapter.setOnItemSelectedChangedListener(this);
        // The adapter starts empty and stays so until initMemberSetting gets a non-empty list.
        rvVipRecycler.setAdapter(vipAdapter);

        // 设置可点击
        tvVipAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // setSpans styles only the segment appended just before it, so only the bracketed
        // agreement title is clickable and orange, while the lead-in text stays plain.
        SpanUtils.with(tvVipAgreement)
                .append("开通前请阅读")
                .append(("《会员服务协议》"))
                .setSpans(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Opens the rich-text page, passing the agreement's key string.
                        WebRichActivity.start(mActivity, "MembershipServiceAgreement");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // super first applies the standard link colour and underline, which the
                        // next two lines override to orange with no underline.
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#FF6600"));
                        ds.setUnderlineText(false);
                    }
                })
                .create();

    }

    @Override
    protected void registerListeners() {
        // 返回
        ClickUtils.applySingleDebouncing(ivVipBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 会员列表item点击
        rvVipRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, rvVipRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only moves the adapter's selection; mBeanInfo and the panel are updated in
                // onItemSelected, not here.
                vipAdapter.setSelected(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // 购买
        ClickUtils.applySingleDebouncing(tvVipBuy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the order chain for the plan in mBeanInfo; single debouncing keeps a fast
                // double tap from creating two orders.
                initVipOrderCreateLog();
            }
        });
    }

    @Override
    protected void doAction() {
        // Loading the plan configuration is the only work on open; until it answers, mBeanInfo
        // stays null and the buy tap does nothing.
        initMemberSetting();
    }

    /**
     * The plan to buy and the one the benefits panel shows; null until the first successful load.
     */
    private MemberSettingApi.BeanInfo mBeanInfo = null;
    /**
     * The user's current member level from the server, 1 until the first load; a plan at this
     * level hides the buy button.
     */
    private int mCurrentLevel = 1;

    // 获取会员配置
    private void initMemberSetting() {
        // Fetches the plan list and the user's level; it is also called again after a payment
        // succeeds.
        EasyHttp.post(this)
                .api(new MemberSettingApi())
                .request(new HttpCallback<HttpData<MemberSettingApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MemberSettingApi.Bean> result) {
                        // A null reply or an empty list changes nothing, so get(0) below is never
                        // reached on an empty list and the earlier state stays on screen.
                        if (result != null
                                && result.getData() != null
                                && result.getData().getList().size() > 0) {
                            mBeanInfo = result.getData().getList().get(0);
                            // Set before setMemberSetting runs, because that method compares each
                            // plan's level with mCurrentLevel to decide on the buy button.
                            mCurrentLevel = result.getData().getCurrentLevel();
                            vipAdapter.setList(result.getData().getList());
                            // After a reload, the selection returns to the first plan whichever
                            // plan was chosen before.
                            vipAdapter.setSelected(0);
                            setMemberSetting(mBeanInfo);
                        }
                    }
                });
    }

    // 购买会员
    private void initVipOrderCreateLog() {
        // Nothing can be bought before the configuration has loaded.
        if (mBeanInfo==null) return;
        // A free plan stops here with a toast instead of creating an order.
        if (mBeanInfo.getMoney() <= 0) {
            ToastUtils.showShort("当前为免费会员");
            return;
        }
        int money = mBeanInfo.getMoney(); // the price of the plan this order is for
        // The order is created by level only; the amount later shown in the cashier is the local
        // money value captured above.
        EasyHttp.post(this)
                .api(new VipOrderCreateApi()
                        .setLevel(mBeanInfo.getLevel())
                )
                .request(new HttpCallback<HttpData<VipOrderCreateApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VipOrderCreateApi.Bean> vipResult) {
                        // Each step of the chain runs only on a non-null reply with data; any
                        // other reply ends the purchase with no message from this code.
                        if (vipResult != null && vipResult.getData() != null) {
                            // Looks up the order by the payOrderId the create call returned; the
                            // same id is reused for the pay-parameter request.
                            EasyHttp.post(VipActivity.this)
                                    .api(new OrderInfoApi().setPayOrderId(vipResult.getData().getPayOrderId()))
                                    .request(new HttpCallback<HttpData<OrderInfoApi.Bean>>(VipActivity.this) {
                                        @Override
                                        public void onSucceed(HttpData<OrderInfoApi.Bean> orderInfoResult) {
                                            // For the channel index, a list of three gives min(1,
                                            // 2) = 1, the second entry, and a list of one gives
                                            // min(1, 0) = 0.
                                            if (orderInfoResult != null && orderInfoResult.getData() != null) {
                                                // Takes the second entry of the channel list (Alipay),
                                                // or the only one when the order lists one channel.
                                                OrderInfoApi.ChannelBean channelBean = orderInfoResult.getData().getChannelList().get(Math.min(1, orderInfoResult.getData().getChannelList().size() - 1));
                                                // The amount shown is the ordered plan's, whichever
                                                // plan is selected when the reply arrives.
                                                CashierDialog.getInstance(VipActivity.this, money, channelBean, new CashierDialog.OnCashierListener() {
                                                    @Override
                                                    public void pay() {
                                                        // Runs only when the user confirms in the cashier
                                                        // dialog, requesting pay parameters for this order
                                                        // and the channel picked above.
                                                        EasyHttp.post(VipActivity.this)
                                                                .api(new PayParamsApi().setPayOrderId(vipResult.getData().getPayOrderId()).setChannelId(channelBean.getChannelId()))
                                                                .request(new HttpCallback<HttpData<PayParamsApi.Bean>>(VipActivity.this) {
                                                                    @Override
                                                                    public void onSucceed(HttpData<PayParamsApi.Bean> payParamsResult) {
                                                                        if (payParamsResult != null && payParamsResult.getData() != null) {
                                                                            // orderInfo的获取必须来自服务端；
                                                                            String orderInfo = payParamsResult.getData().getAliParams().getOrderStr();
                                                                            // PayTask.payV2 blocks until the Alipay flow ends,
                                                                            // so it runs on a new thread and its result map is
                                                                            // handed to mHandler.
                                                                            Runnable payRunnable = new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    PayTask alipay = new PayTask(VipActivity.this);
                                                                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                                                                    // The message carries only the result map in obj;
                                                                                    // mHandler does not check what.
                                                                                    Message msg = new Message();
                                                                                    msg.obj = result;
                                                                                    mHandler.sendMessage(msg);
                                                                                }
                                                                            };
                                                                            Thread payThread = new Thread(payRunnable);
                                                                            payThread.start();
                                                                        }
                                                                    }
                                                                });

                                                    }

                                                    // Dismissing without paying sends no request; the
                                                    // order created above is left as it is.
                                                    @Override
                                                    public void cancel() {
                                                    }
                                                }).builder().show();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Bound to the main looper so the toasts and the reload run on the UI thread, although the
     * message is sent from the payment thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The payment thread is the only sender here, so obj is always the map returned by
            // payV2.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            // 支付宝返回此次支付结果状态
            String resultInfo = payResult.getResultStatus();

            // resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultInfo, "9000")) {
                ToastUtils.showShort("支付成功" + payResult.getMemo());
                // Reloading picks up the new level, resets the selection to the first plan and so
                // re-evaluates which plans show the buy button.
                initMemberSetting();
            } else {
                // Any status other than 9000 lands here, with the SDK's memo text appended.
                ToastUtils.showShort("支付失败" + payResult.getMemo());
            }
        }
    };

    @Override
    public void onItemSelected(MemberSettingApi.BeanInfo beanInfo) {
        // Replaces the plan the buy button will order, so a purchase targets the plan last
        // reported as selected.
        mBeanInfo = beanInfo;
        setMemberSetting(beanInfo);
    }

    private void setMemberSetting(MemberSettingApi.BeanInfo beanInfo) {
        // Up to three benefit entries are shown, and entries after the third are ignored. Rows one
        // and two are blanked first and the third row is hidden when fewer entries arrive.
        for (TextView tv : new TextView[]{tvVipTipTileOne, tvVipTipContentOne, tvVipTipTileTwo, tvVipTipContentTwo}) tv.setText("");
        // Clearing the three images cancels any load still pending from a previously shown plan,
        // so a late bitmap cannot land under a plan with a different logo or none.
        for (ImageView iv : new ImageView[]{ivVipTipImageOne, ivVipTipImageTwo, ivVipTipImageThree}) Glide.with(this).clear(iv);
        // Example: a plan with two desc entries fills rows one and two and takes the else branch
        // below, hiding row three.
        if (beanInfo.getDesc().size() >= 1) {
            tvVipTipTileOne.setText(beanInfo.getDesc().get(0).getTitle());
            tvVipTipContentOne.setText(beanInfo.getDesc().get(0).getDescription());
            // An empty logo leaves this image cleared as above.
            if (!beanInfo.getDesc().get(0).getLogo().isEmpty()) {
                // 显示圆角图片
                Glide.with(this)
                        .asBitmap()
                        .load(CommonConfiguration.splitResUrl(3, beanInfo.getDesc().get(0).getLogo()))
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(ivVipTipImageOne) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // super sets the plain bitmap, which is then replaced by a copy
                                // with corners rounded at radius 10.
                                super.setResource(resource);
                                ivVipTipImageOne.setImageBitmap(ImageUtils.toRoundCorner(resource, 10));
                            }
                        });
            }
        }

        if (beanInfo.getDesc().size() >= 2) {
            tvVipTipTileTwo.setText(beanInfo.getDesc().get(1).getTitle());
            tvVipTipContentTwo.setText(beanInfo.getDesc().get(1).getDescription());
            if (!beanInfo.getDesc().get(1).getLogo().isEmpty()) {
                // 显示圆角图片
                Glide.with(this)
                        .asBitmap()
                        .load(CommonConfiguration.splitResUrl(3, beanInfo.getDesc().get(1).getLogo()))
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(ivVipTipImageTwo) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                ivVipTipImageTwo.setImageBitmap(ImageUtils.toRoundCorner(resource, 10));
                            }
                        });
            }
        }

        // Row three is the only row hidden rather than blanked; its text is written only when it
        // becomes visible.
        if (beanInfo.getDesc().size() >= 3) {
            rlVipTipTileThree.setVisibility(View.VISIBLE);
            tvVipTipTileThree.setText(beanInfo.getDesc().get(2).getTitle());
            tvVipTipContentThree.setText(beanInfo.getDesc().get(2).getDescription());
            if (!beanInfo.getDesc().get(2).getLogo().isEmpty()) {
                Glide.with(this)
                        .asBitmap()
                        .load(CommonConfiguration.splitResUrl(3, beanInfo.getDesc().get(2).getLogo()))
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(ivVipTipImageThree) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                ivVipTipImageThree.setImageBitmap(ImageUtils.toRoundCorner(resource, 10));
                            }
                        });
            }
        } else {
            // Row three's old text stays in its views but is not visible.
            rlVipTipTileThree.setVisibility(View.GONE);
        }

        // 不是当前会员且需付费，显示购买按钮
        if (beanInfo.getLevel() != mCurrentLevel && beanInfo.getMoney() > 0) {
            // Example: with mCurrentLevel 2, a level 3 plan costing 30 shows the button, while the
            // level 2 plan or any plan costing 0 hides it.
            tvVipBuy.setVisibility(View.VISIBLE);
        } else {
            tvVipBuy.setVisibility(View.GONE);
        }
    }
}
