/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup): only Builder(Context).asCustom(popup), which the app
 * follows with show().
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {

        public Builder(Context context) {
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
