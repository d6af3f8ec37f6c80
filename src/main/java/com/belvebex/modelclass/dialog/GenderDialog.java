// SKELETON (area PROFILE): replaced by the area's real class
package com.belvebex.modelclass.dialog;

import android.app.Activity;

public class GenderDialog {
    private Activity activity;
    private int gender;
    private OnGenderListener listener;

    public static GenderDialog getInstance(Activity activity, int gender, OnGenderListener listener) {
        GenderDialog dialog = new GenderDialog();
        dialog.activity = activity;
        dialog.gender = gender;
        dialog.listener = listener;
        return dialog;
    }

    public GenderDialog builder() {
        return this;
    }

    public void show() {
    }

    public interface OnGenderListener {
        void content(int gender);
    }
}
