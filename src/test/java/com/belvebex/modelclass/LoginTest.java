/*
 * Drives the verification-code login screen under Robolectric against the fake server inherited
 * from AppTest, and checks toasts, countdown text, server records and the values stored in MMKV.
 * open() builds a fresh activity and keeps it in screen, which v(), click(), type() and getCode()
 * all read. open() must therefore run before any of them, and a later open() points them all at
 * the new screen. getCode() types the phone, taps the send button and waits for the countdown
 * before it reads the code from the server's sms table.
 */
package com.belvebex.modelclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvebex.modelclass.activity.LoginVerificationCodeActivity;
import com.belvebex.modelclass.activity.WebRichActivity;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {
    /**
     * The activity under test, which every helper searches for views; it stays null until open()
     * runs.
     */
    private Activity screen;

    private Activity open() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before the first lookup.
        return screen = Robolectric.buildActivity(LoginVerificationCodeActivity.class).setup().get();
    }

    private View v(int id) {
        return screen.findViewById(id);
    }

    /** Taps past the debounce windows; returns the newest toast. */
    private String click(int id) {
        // The Intent returned by the inherited click(View) is dropped here, because taps on this
        // screen are judged by the toast they raise.
        click(v(id));
        return toast();
    }

    private void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    private JsonObject sms(String mobile) {
        // Reads the server's sms record for this number; it exists only after a send request has
        // reached the server.
        return server.db.find("sms", "mobile", mobile);
    }

    /** 获取验证码 for the phone: waits for the countdown and returns the code the server "sent". */
    private String getCode(String mobile) {
        type(R.id.login_verification_code_input_account, mobile);
        click(R.id.login_verification_code_get_verification_code);
        TextView button = (TextView) v(R.id.login_verification_code_get_verification_code);
        // The button shows the countdown form, such as 59s重新获取, only after the send succeeded, so
        // this wait also ensures the sms record can be read.
        waitUntil(() -> button.getText().toString().endsWith("s重新获取"));
        return sms(mobile).get("code").getAsString();
    }

    /**
     * Walks the checks in the order the screen raises them: no phone, a 7-digit phone, no code
     * requested, no code typed, agreement not accepted; then a full login.
     */
    @Test
    public void newPhoneLogsInAfterEachCheckInOrder() {
        LoginStates states = new LoginStates();
        EventBus.getDefault().register(states);
        open();
        // With nothing typed, the missing phone is reported before any other check.
        assertEquals("请输入您的手机号", click(R.id.login_verification_code_button_login));
        type(R.id.login_verification_code_input_account, "1391234");
        // 1391234 has only 7 digits, and both buttons reject it with the same message.
        assertEquals("请输入正确的手机号", click(R.id.login_verification_code_get_verification_code));
        assertEquals("请输入正确的手机号", click(R.id.login_verification_code_button_login));
        type(R.id.login_verification_code_input_account, "13912345678");
        assertEquals("请先获取验证码", click(R.id.login_verification_code_button_login));

        String code = getCode("13912345678");
        assertEquals(6, code.length());
        // Right after the wait the countdown shows its first tick, 59s, and focus has moved to the
        // code field.
        assertEquals("59s重新获取", ((TextView) v(R.id.login_verification_code_get_verification_code)).getText().toString());
        assertTrue(v(R.id.login_verification_code_input_verification_code).isFocused());
        assertEquals("请输入验证码", click(R.id.login_verification_code_button_login));
        type(R.id.login_verification_code_input_verification_code, code);
        assertEquals("请先同意协议", click(R.id.login_verification_code_button_login));
        // The agreement box flips on each tap, so three taps leave it selected for the final
        // login.
        click(R.id.login_verification_select_agree);
        assertTrue(v(R.id.login_verification_select_agree).isSelected());
        click(R.id.login_verification_select_agree);
        assertFalse(v(R.id.login_verification_select_agree).isSelected());
        click(R.id.login_verification_select_agree);

        click(R.id.login_verification_code_button_login);
        // A successful login finishes the screen, and the toast and stored values are read only
        // after that.
        waitUntil(() -> screen.isFinishing());
        // The subscriber is removed before the assertions, so states.got holds only what arrived
        // during this login.
        EventBus.getDefault().unregister(states);
        assertEquals("登录成功", toast());
        assertEquals(List.of(1), states.got);
        MMKV kv = MMKV.defaultMMKV();
        JsonObject user = server.db.find("users", "mobile", "13912345678");
        // The stored user id must be the server's user for this phone, and the stored token must
        // map to that same user in the server's token table.
        assertEquals(user.get("userId").getAsString(), kv.decodeString("userIdInfo"));
        assertEquals(user.get("userId").getAsString(), server.db.tokens.get(kv.decodeString("userTokenInfo")));
        assertTrue(CommonConfiguration.isLogin(kv));
    }

    @Test
    public void wrongCodeShowsServerMessageAndStoresNothing() {
        open();
        String code = getCode("13800000001");
        click(R.id.login_verification_select_agree);
        TextView tip = (TextView) v(R.id.login_verification_code_tip);
        // Picks a code that cannot match: 000000, or 111111 when the real code happens to be
        // 000000.
        type(R.id.login_verification_code_input_verification_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.login_verification_code_button_login);
        // The server's error is shown in the tip view, not as a toast, so the wait watches the
        // tip's visibility.
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("错误提示:验证码错误", tip.getText().toString());
        assertFalse(screen.isFinishing());
        assertNull(MMKV.defaultMMKV().decodeString("userTokenInfo"));

        // a second screen asks again within 60 s: the server refuses
        open();
        type(R.id.login_verification_code_input_account, "13800000001");
        click(R.id.login_verification_code_get_verification_code);
        // The server refuses a second send for the same number within 60 s, so its sms table still
        // holds only the first record.
        waitUntil(() -> "验证码已发送，请60秒后再试".equals(toast()));
        assertEquals(1, server.db.list("sms").size());
    }

    @Test
    public void agreementLinksOpenRichTextAndBackCloses() {
        open();
        Spanned text = (Spanned) ((TextView) v(R.id.login_verification_code_agreement)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] keys = {"ServiceUsageAgreement", "PrivacyAgreement"};
        String[] titles = {"用户服务协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            // Under Robolectric the span's click only records the start intent, so the test builds
            // WebRichActivity itself from that intent.
            links[i].onClick(v(R.id.login_verification_code_agreement));
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(keys[i], intent.getStringExtra("key"));
            Activity web = Robolectric.buildActivity(WebRichActivity.class, intent).setup().get();
            TextView title = web.findViewById(R.id.tv_web_title);
            waitUntil(() -> title.getText().length() > 0);
            assertEquals(titles[i], title.getText().toString());
            // The body is loaded with loadDataWithBaseURL, and its HTML must open with an h3 that
            // holds the same title.
            String html = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
            assertTrue(html.startsWith("<h3>" + titles[i]));
            web.findViewById(R.id.iv_web_back).performClick();
            assertTrue(web.isFinishing());
        }
        // A key the server doesn't know raises the toast 内容不存在 and leaves the page open.
        Activity unknown = Robolectric.buildActivity(WebRichActivity.class,
                new Intent().putExtra("key", "NoSuchKey")).setup().get();
        waitUntil(() -> "内容不存在".equals(toast()));
        assertFalse(unknown.isFinishing());
        // The login screen's own back button finishes it.
        click(R.id.login_verification_code_back);
        assertTrue(screen.isFinishing());
    }
}
