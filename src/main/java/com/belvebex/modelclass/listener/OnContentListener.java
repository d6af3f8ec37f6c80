package com.belvebex.modelclass.listener;

import com.belvebex.modelclass.http.bean.CommonDialogBean;

/**
 * The choice made in CommonBottomDialog; type is the row index.
 */
public interface OnContentListener {
    void content(int type, CommonDialogBean commonDialogBean);
}
