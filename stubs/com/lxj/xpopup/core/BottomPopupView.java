/*
 * Stand-in for XPopup's BottomPopupView (com.github.li-xiaojun:XPopup): the content sits at the bottom.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
        mGravity = Gravity.BOTTOM;
    }
}
