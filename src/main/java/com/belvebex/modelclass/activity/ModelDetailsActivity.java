/*
 * Shows one model's cover, title, description and price, with its comments in an embedded fragment
 * below. The model id comes from an Intent extra read in getExtras. doAction adds the comment
 * fragment for that id and posts the details request, and a successful response fills the four
 * views.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.fragment.model.ModelCommentFragment;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.AppModelDetailsApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.text.DecimalFormat;

/**
 * 模型详情：封面、标题、描述、价格，下方为评论
 */
public class ModelDetailsActivity extends BaseActivity {
    private ImageView ivModelDetailsCover;
    private TextView tvModelDetailsTitle;
    private TextView tvModelDetailsDesc;
    private TextView tvModelDetailsPrice;
    /**
     * The id stays empty when the extra is missing, and that empty id is then passed to both the
     * comment fragment and the details request.
     */
    private String mId = "";//模型id
    /**
     * Formats yuan with two decimals and at least one integer digit. For example, 12.5 becomes
     * ￥12.50 and 0.3 becomes ￥0.30.
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");

    /**
     * Only the id is put into the Intent extras.
     */
    public static void start(Context context, String id, boolean flag) {
        Intent intent = new Intent(context, ModelDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_model_details;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {
        mId = extras.getString("id", "");
    }

    @Override
    protected void assignViews() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_model_details_top));
        ivModelDetailsCover = findViewById(R.id.iv_model_details_cover);
        tvModelDetailsTitle = findViewById(R.id.tv_model_details_title);
        tvModelDetailsDesc = findViewById(R.id.tv_model_details_desc);
        tvModelDetailsPrice = findViewById(R.id.tv_model_details_price);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.iv_model_details_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void doAction() {
        // commit is asynchronous, so the comment fragment is attached on a later main-thread pass,
        // independently of the details request below.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_model_details_comment, ModelCommentFragment.newInstance(mId)).commit();
        EasyHttp.post(this).api(new AppModelDetailsApi().setArticleId(mId)).request(new HttpCallback<HttpData<AppModelDetailsApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<AppModelDetailsApi.Bean> result) {
                AppModelDetailsApi.Bean model = result.getData();
                // A missing model is the only failure checked here. The server message is toasted
                // and the views keep their layout defaults.
                if (model == null) {
                    ToastUtils.showShort(result.getMessage());
                    return;
                }
                tvModelDetailsTitle.setText(model.getTitle());
                tvModelDetailsDesc.setText(model.getDesc());
                // The price arrives in cents. For example, 1999 × 0.01 = 19.99, which displays as
                // ￥19.99.
                tvModelDetailsPrice.setText(df.format(model.getPrice() * 0.01));
                // splitResUrl is called with 5 and the raw cover value to produce the load
                // address. centerInside scales the image to fit inside the view without cropping.
                Glide.with(mActivity).load(CommonConfiguration.splitResUrl(5, model.getCoverImage())).centerInside().into(ivModelDetailsCover);
            }
        });
    }
}
