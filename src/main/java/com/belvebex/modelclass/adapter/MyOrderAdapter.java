// SKELETON (area MINE): replaced by the area's real class
package com.belvebex.modelclass.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.http.api.MyOrderListApi;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderListApi.OrderBean, BaseViewHolder> {

    public MyOrderAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyOrderListApi.OrderBean item) {
    }
}
