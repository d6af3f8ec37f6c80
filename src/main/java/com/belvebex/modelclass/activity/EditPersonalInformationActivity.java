/*
 * A one-field text editor started for a result. The caller passes a type, which picks the title,
 * and the current text. Save returns the trimmed text and closes. Back closes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.belvebex.modelclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.utils.StatusBarUtil;

/**
 * 编辑昵称(1)/职业(2)/个人简介(4)：保存时把文字返回给个人信息页
 */
public class EditPersonalInformationActivity extends BaseActivity {
    private TextView tvEditInfoTitle;
    private EditText etEditInfoContent;

    public static void start(Activity activity, int type, String text, int requestCode) {
        Intent intent = new Intent(activity, EditPersonalInformationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("text", text);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_personal_information;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {
        int type = extras.getInt("type");
        // Needs assignViews to have run first. A missing type reads as 0, so it falls through to
        // the third title, just as type 4 does.
        tvEditInfoTitle.setText(type == 1 ? "昵称" : type == 2 ? "职业" : "个人简介");
        etEditInfoContent.setText(extras.getString("text", ""));
    }

    @Override
    protected void assignViews() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_edit_info_top));
        tvEditInfoTitle = findViewById(R.id.tv_edit_info_title);
        etEditInfoContent = findViewById(R.id.et_edit_info_content);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.iv_edit_info_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_edit_info_save).setOnClickListener(v -> {
            // The result key is the same for every type, so the returned text does not say which
            // field it belongs to. An empty string is returned as is.
            setResult(RESULT_OK, new Intent().putExtra(PersonalInformationActivity.KEY_PERSONAL_INFORMATION_ID,
                    etEditInfoContent.getText().toString().trim()));
            finish();
        });
    }

    @Override
    protected void doAction() {
    }
}
