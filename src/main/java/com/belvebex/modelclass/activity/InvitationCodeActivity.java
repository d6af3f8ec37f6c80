/*
 * Fetches the user's invitation code from the server, shows it, and copies it to the clipboard on
 * tap. assignViews binds the header, back button and code text. registerListeners attaches
 * debounced click handlers. doAction posts the code request. The code text stays empty until that
 * request succeeds, and the copy handler checks for exactly that.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.http.api.InvitationCodeApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;

/**
 * 邀请码：点击复制
 */
public class InvitationCodeActivity extends BaseActivity {
    private RelativeLayout rlInvitationTop;
    private ImageView ivInvitationBack;
    private TextView tvInvitationCode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InvitationCodeActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        rlInvitationTop = findViewById(R.id.rl_invitation_top);
        ivInvitationBack = findViewById(R.id.iv_invitation_back);
        tvInvitationCode = findViewById(R.id.tv_invitation_code);
        StatusBarUtil.setPaddingSmart(this, rlInvitationTop);
    }

    @Override
    protected void registerListeners() {
        // applySingleDebouncing ignores repeated taps within a short window, so a burst of taps
        // calls finish only once.
        ClickUtils.applySingleDebouncing(ivInvitationBack, v -> finish());
        ClickUtils.applySingleDebouncing(tvInvitationCode, v -> {
            // Copying is skipped while the text is empty, which means before the request has
            // filled in a code. This keeps the clipboard and the toast from reporting an empty
            // copy.
            if (tvInvitationCode.getText().length() > 0) {
                ClipboardUtils.copyText(tvInvitationCode.getText());
                ToastUtils.showShort("已复制");
            }
        });
    }

    @Override
    protected void doAction() {
        EasyHttp.post(this)
                .api(new InvitationCodeApi())
                .request(new HttpCallback<HttpData<InvitationCodeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<InvitationCodeApi.Bean> result) {
                        // A code other than 1 or a missing data object counts as failure. The
                        // server message is toasted and the code view keeps whatever it held,
                        // which is empty on first load.
                        if (result.getCode() != 1 || result.getData() == null) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        tvInvitationCode.setText(result.getData().getCode());
                    }
                });
    }
}
