// SKELETON (area MAIN): replaced by the area's real class
package com.belvebex.modelclass.dialog;

import android.content.Context;

public class ScanImageDialog {
    private Context context;
    private String url;

    public static ScanImageDialog getInstance(Context context, String url) {
        ScanImageDialog dialog = new ScanImageDialog();
        dialog.context = context;
        dialog.url = url;
        return dialog;
    }

    public ScanImageDialog builder() {
        return this;
    }

    public ScanImageDialog setNegativeButton() {
        return this;
    }

    public void show() {
    }
}
