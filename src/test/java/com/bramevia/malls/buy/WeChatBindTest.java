/*
 * Walks the WeChat sign-in and phone-binding screens, WXBind1 to WXBind4, with a WeChat user
 * injected through UMShareAPI.setTestUser. codeScreen() takes the user from login to the code
 * screen and types the code the backend issued, and each binding test then confirms the account
 * and reaches home. assertLoggedInAndBound() proves the binding stuck by clearing the current user
 * and signing in with WeChat again, which must go straight to home with the same phone.
 */
package com.bramevia.malls.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bramevia.malls.buy.activity.HomeActivity;
import com.bramevia.malls.buy.activity.LoginActivity;
import com.bramevia.malls.buy.activity.WXBind1Activity;
import com.bramevia.malls.buy.activity.WXBind2Activity;
import com.bramevia.malls.buy.activity.WXBind3Activity;
import com.bramevia.malls.buy.activity.WXBind4Activity;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class WeChatBindTest extends AppTestSupport {
    private LoginActivity login;

    @Before
    public void weChatUser() {
        MyApplication.currentUser = null;
        Map<String, String> user = new HashMap<>();
        user.put("openid", "o-wx1");
        user.put("unionid", "u-wx1");
        user.put("screen_name", "微信用户");
        UMShareAPI.setTestUser(user);
    }

    @After
    public void noWeChat() {
        UMShareAPI.setTestUser(null);
    }

    private void tapWeChat() {
        // A fresh login screen each time, kept in the field so assertLoggedInAndBound can check
        // that it finished.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.ivweixin));
    }

    /** An unbound WeChat user: the phone screen, the code sent, the code screen counting down. */
    private WXBind2Activity codeScreen(String phone) {
        tapWeChat();
        WXBind1Activity bind1 = next(login, WXBind1Activity.class);
        type(bind1, R.id.etphone, phone);
        tap(bind1.tvhqyzm);
        waitForToast("验证码发送成功,请注意查收!");
        WXBind2Activity bind2 = next(bind1, WXBind2Activity.class);
        assertEquals("验证码已发送至 " + phone, bind2.tvphone.getText().toString());
        assertFalse(bind2.tvhqyzm.isEnabled());
        // The resend control stays disabled while its text counts down: digits followed by the
        // retry suffix.
        waitUntil(() -> bind2.tvhqyzm.getText().toString().matches("\\d+秒后重试"));
        // Uses the code the backend recorded for this phone, so the next tap passes verification.
        type(bind2, R.id.etyzm, backend.lastCode(phone));
        return bind2;
    }

    private void assertLoggedInAndBound(HomeActivity home, String phone) {
        assertNotNull(home);
        assertEquals(phone, MyApplication.currentUser.getMobile());
        assertTrue(login.isFinishing());
        // Clearing the user and tapping WeChat again must reach home directly with the same phone,
        // which shows the binding was stored.
        MyApplication.currentUser = null;
        tapWeChat();
        next(login, HomeActivity.class);
        assertEquals(phone, MyApplication.currentUser.getMobile());
    }

    @Test
    public void weChatBindsTheExistingAccountOfThePhone() {
        WXBind2Activity bind2 = codeScreen(PHONE);
        tap(bind2.tvnext);
        WXBind3Activity bind3 = next(bind2, WXBind3Activity.class);
        assertEquals(PHONE, bind3.tvphone.getText().toString());
        tap(bind3.tvqd);
        // A phone that already has an account goes through the confirm screen and is bound to it.
        assertLoggedInAndBound(next(bind3, HomeActivity.class), PHONE);
        assertTrue(bind2.isFinishing());
    }

    @Test
    public void weChatRegistersANewAccountForAnUnknownPhone() {
        String phone = "13900000002";
        WXBind2Activity bind2 = codeScreen(phone);
        tap(bind2.tvnext);
        WXBind4Activity bind4 = next(bind2, WXBind4Activity.class);
        type(bind4, R.id.etmm, "abc123");
        tap(bind4.findViewById(R.id.tvqd));
        assertLoggedInAndBound(next(bind4, HomeActivity.class), phone);
        // The password set on the registration screen must also log in the new phone.
        assertNotNull(backend.loginToken(phone, "abc123"));
    }

    @Test
    public void withoutWeChatTheLoginScreenSaysSo() {
        UMShareAPI.setTestUser(null);
        tapWeChat();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装微信!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeShowsTheMessageAndStays() {
        WXBind2Activity bind2 = codeScreen(PHONE);
        // A wrong code that must be refused.
        type(bind2, R.id.etyzm, "12345");
        tap(bind2.tvnext);
        waitForToast("验证码错误");
        // After the error, a plain non-JSON page as the answer must also leave the code screen
        // open and start nothing.
        backend.setPlainPage("系统维护中");
        tap(bind2.tvnext);
        waitForAnswers();
        assertNull(shadowOf(bind2).getNextStartedActivity());
        assertFalse(bind2.isFinishing());
    }
}
