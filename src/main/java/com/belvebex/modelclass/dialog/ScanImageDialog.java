/*
 * Shows one image, loaded from a URL with Glide, in a full-screen dialog. Calls must run
 * getInstance, then builder, then optionally setNegativeButton, then show. builder is what
 * inflates the layout, finds the close icon and creates the dialog, so calling setNegativeButton
 * or show before it would hit null fields.
 */
package com.belvebex.modelclass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvebex.modelclass.R;
import com.bumptech.glide.Glide;

/**
 * 查看大图：全屏显示url的图片；setNegativeButton显示关闭按钮
 */
public class ScanImageDialog {
    private final Context context;
    private final String url;
    private Dialog dialog;
    private ImageView ivScanImageClose;

    private ScanImageDialog(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public static ScanImageDialog getInstance(Context context, String url) {
        return new ScanImageDialog(context, url);
    }

    public ScanImageDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scan_image, null);
        ImageView ivScanImage = view.findViewById(R.id.iv_scan_image);
        ivScanImageClose = view.findViewById(R.id.iv_scan_image_close);
        // The lambda reads the dialog field only when the icon is tapped, so it works even though
        // the dialog is created two lines below.
        ivScanImageClose.setOnClickListener(v -> dialog.dismiss());
        // Glide loads asynchronously, so the dialog can appear before the picture has arrived.
        Glide.with(context).load(url).into(ivScanImage);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        // Sets the window to match the parent in both width and height, which gives the
        // full-screen view; it must follow setContentView so the window already has its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    public ScanImageDialog setNegativeButton() {
        ivScanImageClose.setVisibility(View.VISIBLE);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
