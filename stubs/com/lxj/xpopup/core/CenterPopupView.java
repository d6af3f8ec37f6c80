/*
 * Stand-in for XPopup's CenterPopupView (com.github.li-xiaojun:XPopup): the content sits in the centre.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
        mGravity = Gravity.CENTER;
    }
}
