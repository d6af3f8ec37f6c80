/*
 * Handles login by phone number and SMS code. Tapping the get-code button checks the number and
 * sends AppCodeLoginApi with SMS type 1. A reply with code 1 stores the returned guid and starts a
 * 60-second countdown on a main-looper Handler; while it runs, the canSMS flag blocks further
 * sends. The login button checks its inputs in a fixed order, then sends AppAuthLoginApi with
 * mobile, guid and code. On success it posts LoginStateEvent(1), saves token and user id to kv and
 * closes the screen; onDestroy clears pending countdown messages.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.event.LoginStateEvent;
import com.belvebex.modelclass.http.api.AppAuthLoginApi;
import com.belvebex.modelclass.http.api.AppCodeLoginApi;
import com.belvebex.modelclass.http.model.HttpData;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录 - 验证码登录
 */
public class LoginVerificationCodeActivity extends BaseActivity {
    private ImageView loginVerificationCodeBack;
    private EditText loginVerificationCodeInputAccount;
    private EditText loginVerificationCodeInputVerificationCode;
    private TextView loginVerificationCodeGetVerificationCode;
    private TextView loginVerificationCodeTip;
    private TextView loginVerificationCodeButtonLogin;
    private ImageView loginVerificationCodeSelectAgree;
    private TextView loginVerificationCodeAgreement;

    /**
     * Seconds left in the resend countdown. It is reset to 60 on each successful send, and the
     * handler decrements before displaying, so the first label shows 59s and the sixtieth tick
     * reaches 0 and re-enables sending.
     */
    private int times = 60;

    /**
     * The what-code of every countdown message; it lets a resend remove only the queued ticks
     * before starting a new one.
     */
    private int TIME_MESSAGE = 1;

    /**
     * Starts the screen with no extras, which matches the empty getExtras below.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginVerificationCodeActivity.class));
    }

    /**
     * Returning false means this screen does not subscribe to EventBus, even though it posts a
     * LoginStateEvent after login.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Checked first in the get-code click. The first countdown tick sets it to false, and it
     * becomes true again once times reaches 0.
     */
    private boolean canSMS = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_verification_code;
    }

    @Override
    protected void assignViews() {
        loginVerificationCodeBack = findViewById(R.id.login_verification_code_back);
        loginVerificationCodeInputAccount = findViewById(R.id.login_verification_code_input_account);
        loginVerificationCodeInputVerificationCode = findViewById(R.id.login_verification_code_input_verification_code);
        loginVerificationCodeGetVerificationCode = findViewById(R.id.login_verification_code_get_verification_code);
        loginVerificationCodeTip = findViewById(R.id.login_verification_code_tip);
        loginVerificationCodeButtonLogin = findViewById(R.id.login_verification_code_button_login);
        loginVerificationCodeSelectAgree = findViewById(R.id.login_verification_select_agree);
        loginVerificationCodeAgreement = findViewById(R.id.login_verification_code_agreement);
        // The agreement starts unchecked, and its selected state is the only agreement flag the
        // login click checks.
        loginVerificationCodeSelectAgree.setSelected(false);
        /*==========================================协议选择区域===========================================*/
        loginVerificationCodeAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Each setSpans call applies to the text appended just before it, so only the two titles
        // in book-title marks become links; LinkMovementMethod, set just above, is what lets those
        // spans receive taps.
        SpanUtils.with(loginVerificationCodeAgreement)
                .append("我已阅读并同意").append("《服务使用协议》").setSpans(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // mActivity is inherited from BaseActivity; the string key tells WebRichActivity
                // which document to show.
                WebRichActivity.start(mActivity, "ServiceUsageAgreement");
            }

            /**
             * 设置字体颜色
             */
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Link color as ARGB hex, fully opaque.
                ds.setColor(Color.parseColor("#ff0ED3EA"));
                ds.setUnderlineText(false);    //去掉下划线
            }
        })
                .append("和").append("《隐私政策》")
                .setSpans(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Same pattern as the first span, opening the privacy document key
                        // instead.
                        WebRichActivity.start(mActivity, "PrivacyAgreement");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#ff0ED3EA"));
                        ds.setUnderlineText(false);    //去掉下划线
                    }
                })
                .create();
    }

    @Override
    protected void getExtras(Bundle extras) {
    }

    @Override
    protected void registerListeners() {
        // Back only closes this screen; a countdown still queued is cleared in onDestroy.
        ClickUtils.applySingleDebouncing(loginVerificationCodeBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //发送验证码
        ClickUtils.applySingleDebouncing(loginVerificationCodeGetVerificationCode, 2000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the countdown is running.
                if (!canSMS) return;
                String account = loginVerificationCodeInputAccount.getText().toString().trim();
                // Validates the number locally with the simple mobile regex before any network
                // call, so bad input costs no request.
                if (RegexUtils.isMobileSimple(account)) {
                    //手机号码正确则请求发送验证码
                    EasyHttp.post(LoginVerificationCodeActivity.this)
                            .api(new AppCodeLoginApi().setMobile(account).setSmsType(1))
                            .request(new HttpCallback<HttpData<AppCodeLoginApi.Bean>>(LoginVerificationCodeActivity.this) {

                                @Override
                                public void onSucceed(HttpData<AppCodeLoginApi.Bean> result) {
                                    // Code 1 is treated as success; the guid from the reply is
                                    // kept for the later AppAuthLoginApi call.
                                    if (result.getCode() == 1) {
                                        mGuid = result.getData().getGuid();
                                        times = 60;
                                        mHandler.removeMessages(TIME_MESSAGE); // a resend restarts the one countdown
                                        // Sends the first tick immediately, so the label switches
                                        // to 59s without a one-second delay.
                                        mHandler.sendEmptyMessage(TIME_MESSAGE);
                                        //把焦点设置到验证码输入框
                                        loginVerificationCodeInputVerificationCode.requestFocus();
                                    } else {
                                        ToastUtils.showShort(result.getMessage());
                                    }
                                }
                            });
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                }
            }
        });
        //是否同意协议
        ClickUtils.applySingleDebouncing(loginVerificationCodeSelectAgree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the selected state, so two taps return it to unchecked.
                boolean selected = loginVerificationCodeSelectAgree.isSelected();
                loginVerificationCodeSelectAgree.setSelected(!selected);
            }
        });
        //登录
        ClickUtils.applySingleDebouncing(loginVerificationCodeButtonLogin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so the toasts or tip below are not covered.
                KeyboardUtils.hideSoftInput(LoginVerificationCodeActivity.this);
                String account = loginVerificationCodeInputAccount.getText().toString().trim();
                String code = loginVerificationCodeInputVerificationCode.getText().toString().trim();
                // Checks run in this order and stop at the first failure, so only one toast shows.
                // For example, an empty number reports that and never reaches the guid check.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort("请输入您的手机号");
                    return;
                }
                if (!RegexUtils.isMobileSimple(account)) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                // mGuid stays empty until a code request in this screen instance succeeds, so
                // login is refused before any code was sent.
                if (mGuid.equals("")) {
                    ToastUtils.showShort("请先获取验证码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                if (!loginVerificationCodeSelectAgree.isSelected()) {
                    ToastUtils.showShort("请先同意协议");
                    return;
                }
                try {
                    // The guid pairs this code with the earlier send request; a resend replaces
                    // it, so the newest SMS code must be entered.
                    EasyHttp.post(LoginVerificationCodeActivity.this)
                            .api(new AppAuthLoginApi().setMobile(account).setGuid(mGuid).setVerifyCode(code))
                            .request(new HttpCallback<HttpData<AppAuthLoginApi.Bean>>(LoginVerificationCodeActivity.this) {
                                @Override
                                public void onSucceed(HttpData<AppAuthLoginApi.Bean> result) {
                                    // On success the event goes out before the token is stored,
                                    // then a toast shows and the screen finishes.
                                    if (result.getCode() == 1) {
                                        EventBus.getDefault().post(new LoginStateEvent(1));
                                        loginVerificationCodeTip.setVisibility(View.INVISIBLE);
                                        // kv comes from BaseActivity; the token and user id are
                                        // written under these two keys.
                                        kv.encode("userTokenInfo", result.getData().getToken());
                                        kv.encode("userIdInfo", result.getData().getUserId());
                                        ToastUtils.showShort("登录成功");
                                        finish();
                                    } else {
                                        // A failed login keeps the screen open and shows the
                                        // server message in the tip view, which is hidden again
                                        // only after a later successful login.
                                        loginVerificationCodeTip.setText("错误提示:" + result.getMessage());
                                        loginVerificationCodeTip.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void doAction() {
    }

    @Override
    protected void onDestroy() {
        // Clears queued countdown ticks so handleMessage does not run and update views after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private String mGuid = "";

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can set the button text
     * directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            times--;
            if (times > 0) {  //倒计时未结束，每秒刷新一次
                canSMS = false;
                // Each tick schedules the next one a second later, so the countdown is a chain of
                // single delayed messages.
                this.sendEmptyMessageDelayed(TIME_MESSAGE, 1000);
                loginVerificationCodeGetVerificationCode.setText(String.format("%ds重新获取", times));
            } else {  //还剩 0s
                canSMS = true;
                // Clears any ticks still queued, for example from an overlapping send, so the
                // finished countdown stays at its final label.
                this.removeCallbacksAndMessages(null);
                loginVerificationCodeGetVerificationCode.setText("重新获取");
            }
        }
    };
}
