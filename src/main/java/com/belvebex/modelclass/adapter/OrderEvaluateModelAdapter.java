/*
 * Drives an order review form with one row per product, where each row shows the product summary
 * and holds a star rating, a comment text box and a grid of attached images. The row's inputs
 * write back into the matching OrderModelResponse in getData(), found by the holder's current
 * layout position, so the data list itself carries the form state. Adding an image goes to the
 * host through OnAddNewImageClick with that position, while removing one is done here by editing
 * the item's image list.
 */
package com.belvebex.modelclass.adapter;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.bean.OrderModelResponse;
import com.belvebex.modelclass.view.MyEditText;

import java.text.DecimalFormat;
import java.util.List;

public class OrderEvaluateModelAdapter extends BaseQuickAdapter<OrderModelResponse, BaseViewHolder> {
    /**
     * Null until setOnAddNewImageClick is called, and taps on the add tile are dropped while it is
     * unset.
     */
    private OrderEvaluateModelAdapter.OnAddNewImageClick onAddNewImageClick;
    private DecimalFormat df = new DecimalFormat("\uffe5##0.00");

    public OrderEvaluateModelAdapter() {
        super(R.layout.item_order_evaluate);
    }

    public void setOnAddNewImageClick(OrderEvaluateModelAdapter.OnAddNewImageClick onAddNewImageClick) {
        this.onAddNewImageClick = onAddNewImageClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderModelResponse beanInfo) {
        ImageView headPortrait = baseViewHolder.getView(R.id.iv_my_order_head_portrait);
        Glide
                .with(getContext())
                .asBitmap()
                .load(CommonConfiguration.splitResUrl(beanInfo.getImage()))
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        headPortrait.setImageBitmap(ImageUtils.toRoundCorner(resource, 10));
                    }
                });
        baseViewHolder.setText(R.id.tv_my_order_name, beanInfo.getTitle());
        // Price is in hundredths, so 1999 shows as 19.99 with two decimals.
        baseViewHolder.setText(R.id.tv_my_order_price, df.format(beanInfo.getPrice() * 0.01));
        baseViewHolder.setText(R.id.tv_my_order_count, "x" + beanInfo.getCount());
        baseViewHolder.setText(R.id.tv_my_order_size, "\u89c4\u683c\uff1a" + beanInfo.getSize());
        RatingBar orderEvaluateTwo = baseViewHolder.getView(R.id.rating_order_evaluate_two);
        FrameLayout orderEvaluateImageAddTwo = baseViewHolder.getView(R.id.fl_order_evaluate_image_add_two);
        RecyclerView orderEvaluateImageShowTwo = baseViewHolder.getView(R.id.recycler_order_evaluate_image_show_two);
        MyEditText orderEvaluateTitleTwo = baseViewHolder.getView(R.id.et_order_evaluate_title_two);
        // Restores the saved star count so a recycled row shows this item's rating.
        orderEvaluateTwo.setRating(beanInfo.getStar());

        if (beanInfo.getCommentImages() != null && beanInfo.getCommentImages().size() > 0) {
            // A new image adapter on a 3-column grid is built every time a row with images is
            // bound.
            OrderEvaluateImageAdapter imageAdapter = new OrderEvaluateImageAdapter();
            orderEvaluateImageShowTwo.setLayoutManager(new GridLayoutManager(getContext(), 3));
            orderEvaluateImageShowTwo.setAdapter(imageAdapter);
            imageAdapter.setList(beanInfo.getCommentImages());
            imageAdapter.setOnImageClick(new OrderEvaluateImageAdapter.OnImageClick() {
                @Override
                public void delete(int position) {
                    // Removes the image from the item's own list, found by current layout
                    // position, so the deletion stays in the form data, and then gives the same
                    // list back to redraw the grid.
                    List<String> imageList = getData().get(baseViewHolder.getLayoutPosition()).getCommentImages();
                    imageList.remove(position);
                    imageAdapter.setList(imageList);
                }
            });
        } else {
            orderEvaluateImageShowTwo.setAdapter(null); // a reused row drops the grid of the item it showed before
        }

        orderEvaluateTwo.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is stored as an int, and the cast drops any fraction, so 3.5 is saved
                // as 3.
                getData().get(baseViewHolder.getLayoutPosition()).setStar((int) ratingBar.getRating());
            }
        });

        orderEvaluateImageAddTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddNewImageClick != null) {
                    // Passes the row position so the host can attach the new image to the right
                    // item.
                    onAddNewImageClick.addNewImage(baseViewHolder.getLayoutPosition());
                }
            }
        });

        //监听评论内容变化
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the full current text into the item after every edit.
                getData().get(baseViewHolder.getLayoutPosition()).setCommentContent(orderEvaluateTitleTwo.getText().toString());
            }
        };
        // The previous binding's watcher is kept in the view tag and removed first, because
        // otherwise the setText below would fire it and watchers would pile up on recycled rows.
        if (orderEvaluateTitleTwo.getTag() instanceof TextWatcher) orderEvaluateTitleTwo.removeTextChangedListener((TextWatcher) orderEvaluateTitleTwo.getTag());
        // The saved text is filled in while no watcher is attached, so loading it does not write
        // back into the data.
        orderEvaluateTitleTwo.setText(beanInfo.getCommentContent());
        orderEvaluateTitleTwo.addTextChangedListener(textWatcher);
        // The tag holds this watcher so the next bind can remove it.
        orderEvaluateTitleTwo.setTag(textWatcher);
    }

    /**
     * The host gets the row position and is left to add the picked image to that item's list.
     */
    public interface OnAddNewImageClick {
        void addNewImage(int position);
    }
}
