/*
 * Edits a list of hobby tags and returns it. It starts from the caller's list. Add appends the
 * trimmed input if it is not empty, and tapping a tag row removes it. Each change rebuilds every
 * row through showList. Save returns mList under the personal-information key; back returns no
 * result.
 */
package com.belvebex.modelclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑爱好标签：添加、点击删除，保存时返回标签列表
 */
public class EditSpecialityActivity extends BaseActivity {
    private EditText etEditSpecialityInput;
    private LinearLayout llEditSpecialityList;
    private ArrayList<String> mList = new ArrayList<>();

    public static void start(Activity activity, List<String> list, int requestCode) {
        Intent intent = new Intent(activity, EditSpecialityActivity.class);
        // A null list becomes an empty one, so the screen always receives a list.
        intent.putStringArrayListExtra("list", list == null ? new ArrayList<>() : new ArrayList<>(list));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_speciality;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {
        // Keeps the empty starting list when the extra is absent.
        if (extras.getStringArrayList("list") != null) {
            mList = extras.getStringArrayList("list");
        }
    }

    @Override
    protected void assignViews() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_edit_speciality_top));
        etEditSpecialityInput = findViewById(R.id.et_edit_speciality_input);
        llEditSpecialityList = findViewById(R.id.ll_edit_speciality_list);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.iv_edit_speciality_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_edit_speciality_add).setOnClickListener(v -> {
            String tag = etEditSpecialityInput.getText().toString().trim();
            if (!tag.isEmpty()) {
                // Duplicates are not checked, so the same tag can be added twice.
                mList.add(tag);
                etEditSpecialityInput.setText("");
                showList();
            }
        });
        findViewById(R.id.tv_edit_speciality_save).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PersonalInformationActivity.KEY_PERSONAL_INFORMATION_ID, mList));
            finish();
        });
    }

    @Override
    protected void doAction() {
        showList();
    }

    private void showList() {
        // Clearing first keeps the rows from doubling on each rebuild.
        llEditSpecialityList.removeAllViews();
        for (String tag : mList) {
            TextView tv = new TextView(this);
            tv.setText(tag);
            // The 20 is in raw pixels, not dp.
            tv.setPadding(0, 20, 0, 20);
            tv.setOnClickListener(v -> {
                // remove(Object) drops the first equal string. With duplicates, tapping either row
                // removes the first occurrence.
                mList.remove(tag);
                showList();
            });
            llEditSpecialityList.addView(tv);
        }
    }
}
