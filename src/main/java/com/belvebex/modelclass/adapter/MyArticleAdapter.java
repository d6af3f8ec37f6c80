/*
 * Binds the current user's own articles into list rows, where each ArticleResponse sets a status
 * label and colour, which parts of the row show, a rounded thumbnail, a joined tag line, an update
 * time and three counters. Clicks are not handled here but passed to the OnFindClick callback
 * registered through setOnFindClick, and while none is set every click is ignored. The article
 * state decides both the layout and which clicks are passed on.
 */
package com.belvebex.modelclass.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.bean.ArticleResponse;
import com.belvebex.modelclass.utils.DataUtil;
import com.tencent.mmkv.MMKV;

/**
 * Single-layout adapter whose convert runs for every bound row on recycled holders, so any view
 * one state branch changes must be set again by the other branches.
 */
public class MyArticleAdapter extends BaseQuickAdapter<ArticleResponse, BaseViewHolder> {
    protected MMKV kv;
    /**
     * Host callback, null until setOnFindClick is called; each listener checks it before use.
     */
    private MyArticleAdapter.OnFindClick onFindClick;

    public void setOnFindClick(MyArticleAdapter.OnFindClick onFindClick) {
        this.onFindClick = onFindClick;
    }

    public MyArticleAdapter() {
        super(R.layout.item_my_article);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleResponse beanInfo) {
        // Only states 1 through 4 are handled, and any other value leaves the label, edit button,
        // divider and counter block as the recycled row last had them.
        TextView state = baseViewHolder.getView(R.id.tv_my_article_state);
        // In state 1 the edit button shows while the divider and counter block are hidden.
        if (beanInfo.getArticleState() == 1) {
            baseViewHolder.setVisible(R.id.tv_my_article_edit, true);
            state.setText("\u3010\u8349\u7a3f\u3011");
            state.setTextColor(Color.parseColor("#767676"));
            baseViewHolder.setGone(R.id.view_my_article_line,true);
            baseViewHolder.setGone(R.id.ll_my_article_number_all,true);
        } else if (beanInfo.getArticleState() == 2) {
            baseViewHolder.setVisible(R.id.tv_my_article_edit, false);
            state.setText("\u3010\u5ba1\u6838\u4e2d\u3011");
            state.setTextColor(Color.parseColor("#FF6600"));
            baseViewHolder.setGone(R.id.view_my_article_line,true);
            baseViewHolder.setGone(R.id.ll_my_article_number_all,true);
        } else if (beanInfo.getArticleState() == 3) {
            baseViewHolder.setVisible(R.id.tv_my_article_edit, true);
            state.setText("\u3010\u5df2\u53d1\u5e03\u3011");
            state.setTextColor(Color.parseColor("#00BC77"));
            baseViewHolder.setGone(R.id.view_my_article_line,false);
            baseViewHolder.setGone(R.id.ll_my_article_number_all,false);
        } else if (beanInfo.getArticleState() == 4) {
            baseViewHolder.setVisible(R.id.tv_my_article_edit, true);
            state.setText("\u3010\u5ba1\u6838\u9a73\u56de\u3011");
            state.setTextColor(Color.parseColor("#E62B2F"));
            baseViewHolder.setGone(R.id.view_my_article_line,true);
            baseViewHolder.setGone(R.id.ll_my_article_number_all,true);
        }

        baseViewHolder.setText(R.id.tv_my_article_title, beanInfo.getTitle());
        // An empty summary removes the details view from the layout instead of leaving a blank
        // line.
        if (beanInfo.getSummary().isEmpty()) {
            baseViewHolder.setGone(R.id.tv_my_article_details, true);
        } else {
            baseViewHolder.setGone(R.id.tv_my_article_details, false);
            baseViewHolder.setText(R.id.tv_my_article_details, beanInfo.getSummary());
        }

        ImageView image = baseViewHolder.getView(R.id.iv_my_article_image);
        // The thumbnail loads as a Bitmap cached on disk in all forms, and a copy with corners
        // rounded by radius 10 replaces it once it arrives.
        Glide
                .with(getContext())
                .asBitmap()
                .load(CommonConfiguration.splitResUrl(5, beanInfo.getSimpleImage()))
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // super shows the raw bitmap first, and the next line then swaps in the
                        // rounded copy.
                        super.setResource(resource);
                        image.setImageBitmap(ImageUtils.toRoundCorner(resource, 10));
                    }
                });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onFindClick!=null){
                    // The click reports a URL built from the same image field but with a different
                    // first argument to splitResUrl than the thumbnail load.
                    onFindClick.imageUrl(CommonConfiguration.splitResUrl(3, beanInfo.getSimpleImage()));
                }
            }
        });

        StringBuilder subject = new StringBuilder();
        // Tags are joined with a '#' before each and a separator between them, so tags [a, b]
        // become "#a", separator, "#b", with nothing after the last tag.
        if (beanInfo.getTags() != null && beanInfo.getTags().size() > 0) {
            baseViewHolder.setVisible(R.id.tv_my_article_subject, true);
            for (int i = 0; i < beanInfo.getTags().size(); i++) {
                if (i == beanInfo.getTags().size() - 1) {
                    subject.append("#");
                    subject.append(beanInfo.getTags().get(i));
                } else {
                    subject.append("#");
                    subject.append(beanInfo.getTags().get(i));
                    subject.append("\uff0c");
                }
            }
        } else {
            baseViewHolder.setVisible(R.id.tv_my_article_subject, false);
        }

        // This runs in every case, so a row without tags has its text reset to empty instead of
        // keeping a previous item's tags.
        baseViewHolder.setText(R.id.tv_my_article_subject, subject);
        // updateTime is parsed to milliseconds and then turned into display text by DataUtil.
        baseViewHolder.setText(R.id.tv_my_article_time, DataUtil.getTimeShowString(TimeUtils.string2Millis(beanInfo.getUpdateTime()), false));
        baseViewHolder.setText(R.id.tv_my_article_read, String.valueOf(beanInfo.getScanCount()));
        baseViewHolder.setText(R.id.tv_my_article_reply, String.valueOf(beanInfo.getCommentCount()));
        // The collect view shows the like count.
        baseViewHolder.setText(R.id.tv_my_article_collect, String.valueOf(beanInfo.getLikeCount()));

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the row body are passed on only for states 2, 3 and 4, so a state 1 row
                // reacts only through its edit button.
                if (onFindClick != null && (beanInfo.getArticleState()==2 || beanInfo.getArticleState() == 3 || beanInfo.getArticleState() == 4)) {
                    onFindClick.details(beanInfo.getId());
                }
            }
        });

        // In state 2 the edit button is invisible and gets no taps, so this listener fires only in
        // the states that show it.
        baseViewHolder.getView(R.id.tv_my_article_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFindClick != null) {
                    onFindClick.edit(beanInfo.getId());
                }
            }
        });
    }

    /**
     * Implemented by the host, where details and edit get the article id and imageUrl gets the URL
     * built from the thumbnail field.
     */
    public interface OnFindClick {
        void details(String id);

        void edit(String id);

        void imageUrl(String url);

    }
}
