/*
 * Gender picker pinned to the bottom. builder marks the current gender's option as selected, wires
 * both options to pick, and sets a cancel view that only dismisses. pick closes the dialog and
 * reports 1 or 2. builder must run before show.
 */
package com.belvebex.modelclass.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvebex.modelclass.R;

/**
 * 性别选择：男(1)/女(2)，当前性别预选；点击 → content(1|2)
 */
public class GenderDialog {
    private final Activity activity;
    private final int gender;
    private final OnGenderListener listener;
    private Dialog dialog;

    private GenderDialog(Activity activity, int gender, OnGenderListener listener) {
        this.activity = activity;
        this.gender = gender;
        this.listener = listener;
    }

    public static GenderDialog getInstance(Activity activity, int gender, OnGenderListener listener) {
        return new GenderDialog(activity, gender, listener);
    }

    public GenderDialog builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_gender, null);
        TextView man = view.findViewById(R.id.tv_gender_man);
        TextView woman = view.findViewById(R.id.tv_gender_woman);
        // Any gender other than 1 or 2, such as 0, leaves both options unselected.
        man.setSelected(gender == 1);
        woman.setSelected(gender == 2);
        man.setOnClickListener(v -> pick(1));
        woman.setOnClickListener(v -> pick(2));
        // Cancelling reports nothing, since the listener has no cancel method; the same holds for
        // the back key.
        view.findViewById(R.id.tv_gender_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    private void pick(int gender) {
        // Dismissed first, so the dialog is already closed when content runs.
        dialog.dismiss();
        listener.content(gender);
    }

    public void show() {
        dialog.show();
    }

    public interface OnGenderListener {
        void content(int gender);
    }
}
