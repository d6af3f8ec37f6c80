/*
 * Shows one article, identified by the id passed in the intent. doAction first adds a
 * CommentFragment for the same id and review-state flag, then requests the article details. A
 * successful reply fills in the title, author, summary, a round avatar and the article image. The
 * image URL is kept in mImage so that tapping the image opens it in ScanImageDialog; a tap before
 * the details arrive does nothing.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.dialog.ScanImageDialog;
import com.belvebex.modelclass.fragment.article.CommentFragment;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.ArticleDetailsApi;
import com.belvebex.modelclass.http.bean.ArticleResponse;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 文章详情：标题、作者、摘要、图片，下方为评论
 */
public class ArticleDetailsActivity extends BaseActivity {
    private TextView tvArticleDetailsTitle;
    private ImageView ivArticleDetailsAvatar;
    private TextView tvArticleDetailsAuthor;
    private TextView tvArticleDetailsSummary;
    private ImageView ivArticleDetailsImage;
    /**
     * Empty when the extra is missing. The same value goes to both the comment fragment and the
     * details request.
     */
    private String mId = "";//文章id
    /**
     * Used here only to be forwarded to CommentFragment.
     */
    private boolean mIsShowState = false;//是否展示审核状态
    /**
     * Stays null until the details reply sets it, and the image click handler checks for that.
     */
    private String mImage = null;//文章图片

    public static void start(Context context, String id, boolean isShowState) {
        Intent intent = new Intent(context, ArticleDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isShowState", isShowState);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_article_details;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {
        // Defaults apply when the caller leaves the extras out.
        mId = extras.getString("id", "");
        mIsShowState = extras.getBoolean("isShowState", false);
    }

    @Override
    protected void assignViews() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_article_details_top));
        tvArticleDetailsTitle = findViewById(R.id.tv_article_details_title);
        ivArticleDetailsAvatar = findViewById(R.id.iv_article_details_avatar);
        tvArticleDetailsAuthor = findViewById(R.id.tv_article_details_author);
        tvArticleDetailsSummary = findViewById(R.id.tv_article_details_summary);
        ivArticleDetailsImage = findViewById(R.id.iv_article_details_image);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.iv_article_details_back).setOnClickListener(v -> finish());
        ivArticleDetailsImage.setOnClickListener(v -> {
            // The dialog is given the URL built with variant 3, while the inline image below uses
            // variant 5.
            if (mImage != null) {
                ScanImageDialog.getInstance(mActivity, CommonConfiguration.splitResUrl(3, mImage)).builder().setNegativeButton().show();
            }
        });
    }

    @Override
    protected void doAction() {
        // The fragment is added whether or not the details request succeeds. commit() applies the
        // change asynchronously.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_article_details_comment, CommentFragment.newInstance(mId, mIsShowState)).commit();
        EasyHttp.post(this).api(new ArticleDetailsApi().setArticleId(mId)).request(new HttpCallback<HttpData<ArticleResponse>>(this) {
            @Override
            public void onSucceed(HttpData<ArticleResponse> result) {
                ArticleResponse article = result.getData();
                // Success is judged only by the data being non-null; the code is not checked. On
                // null data only the message is shown and the views stay empty.
                if (article == null) {
                    ToastUtils.showShort(result.getMessage());
                    return;
                }
                tvArticleDetailsTitle.setText(article.getTitle());
                tvArticleDetailsAuthor.setText(article.getUserInfo().getNickName());
                tvArticleDetailsSummary.setText(article.getSummary());
                mImage = article.getSimpleImage();
                // Loading as a bitmap lets the custom target below replace the result with a
                // rounded copy. The placeholder and error image are the default head icon.
                Glide.with(mActivity).asBitmap()
                        .load(CommonConfiguration.splitResUrl(3, article.getUserInfo().getAvatar()))
                        .placeholder(R.drawable.icon_head_portrait)
                        .error(R.drawable.icon_head_portrait)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(ivArticleDetailsAvatar) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // super sets the square bitmap first; it is then replaced by the
                                // rounded version from ImageUtils.toRound.
                                super.setResource(resource);
                                ivArticleDetailsAvatar.setImageBitmap(ImageUtils.toRound(resource));
                            }
                        });
                // centerInside scales the image down to fit whole inside the view without
                // cropping, and never scales it up.
                Glide.with(mActivity).load(CommonConfiguration.splitResUrl(5, mImage)).centerInside().into(ivArticleDetailsImage);
            }
        });
    }
}
