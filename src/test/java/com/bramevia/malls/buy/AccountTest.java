/*
 * Robolectric tests of the account screens driven through the UI against the backend from
 * AppTestSupport: login with a remembered password and auto sign-in, registration and password
 * reset by SMS code, the Me tab, field checks, and refused or stale answers. Each test types into
 * fields, taps buttons and follows the screen opened next, and it waits for asynchronous answers
 * through toasts or polled conditions. Static app state is reset before each test and again once
 * the home screen's loads finish, so one test's late answers cannot leak into another.
 */
package com.bramevia.malls.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bramevia.malls.buy.activity.FirstStartActivity;
import com.bramevia.malls.buy.activity.ForgetActivity;
import com.bramevia.malls.buy.activity.HomeActivity;
import com.bramevia.malls.buy.activity.LoginActivity;
import com.bramevia.malls.buy.activity.RegistActivity;
import com.bramevia.malls.buy.activity.ResetPasswordActivity;
import com.bramevia.malls.buy.activity.ShowExampleActivity;
import com.bramevia.malls.buy.entity.LoginEntity;
import com.bramevia.malls.buy.fragment.MeFragment;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.Util;
import com.bramevia.malls.buy.view.Start;
import com.bramevia.malls.buy.view.StartManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class AccountTest extends AppTestSupport {
    /**
     * Passes the mobile pattern: 11 digits starting with 13.
     */
    private static final String NEW_PHONE = "13900000002";

    @Before
    public void signedOut() {
        // These statics live for the whole test process; clearing them gives every test a
        // signed-out start and an empty goods map, which settled then waits to see filled.
        MyApplication.currentUser = null;
        MyApplication.shopId = "";
        HomeActivity.goodsEanMap = new HashMap<>();
    }

    @Test
    public void logInRemembersThePasswordAndSignsInByItselfNextTime() {
        LoginActivity wrong = launch();
        type(wrong, R.id.edtUcode, PHONE);
        type(wrong, R.id.edtPassword, "000000");
        tap(wrong.btLogin);
        waitForToast("用户名或密码错误");
        // The refusal leaves the app on a login screen with no signed-in user.
        LoginActivity login = next(wrong, LoginActivity.class);
        assertNull(MyApplication.currentUser);

        type(login, R.id.edtUcode, PHONE);
        type(login, R.id.edtPassword, PASSWORD);
        // Ticking both boxes saves the user record, token included, and makes the next launch fill
        // both fields and sign in without a tap.
        tap(login.cbRemeberPassword);
        tap(login.cbAutoSignIn);
        tap(login.btLogin);
        settled(next(login, HomeActivity.class));
        String token = MyApplication.currentUser.getToken();
        assertEquals(PHONE, MyApplication.currentUser.getMobile());
        assertTrue(Util.readFromSHA(login, Constants.USER_KEY, "").contains(token));

        LoginActivity again = launch();
        assertEquals(PHONE, text(again.edtUcode));
        assertEquals(PASSWORD, text(again.edtPassword));
        settled(next(again, HomeActivity.class));
        // Auto sign-in logs in again, so the new token differs from the one saved by the first
        // login.
        assertNotEquals(token, MyApplication.currentUser.getToken());
    }

    @Test
    public void registerANewPhoneWithTheSmsCode() throws Exception {
        LoginActivity login = launch();
        tap(login.findViewById(R.id.llregist));
        RegistActivity regist = next(login, RegistActivity.class);
        type(regist, R.id.etjmm, NEW_PHONE);
        // A quick double tap asks twice: one countdown runs, a second a second.
        regist.onClick(regist.tvhqyzm);
        regist.onClick(regist.tvhqyzm);
        waitForToast("验证码发送成功,请注意查收!");
        waitForAnswers();
        assertFalse(regist.tvhqyzm.isEnabled());
        // Three label changes in a row: the seconds shown drop by exactly 2 and more than 1.5 s
        // pass, e.g. 59 then 57 two changes later; two countdowns would tick faster.
        long[] first = nextSecond(regist.tvhqyzm);
        nextSecond(regist.tvhqyzm);
        long[] third = nextSecond(regist.tvhqyzm);
        assertEquals(first[1] - 2, third[1]);
        assertTrue(third[0] - first[0] > 1500);
        // The rest is skipped: the count is set to its end to see the button come back.
        Field time = RegistActivity.class.getDeclaredField("time");
        time.setAccessible(true);
        // Writes the private field directly; the waitUntil below then expects the next tick to
        // restore the label and enable the button.
        time.setInt(regist, 0);
        waitUntil(() -> text(regist.tvhqyzm).equals("获取验证码") && regist.tvhqyzm.isEnabled());

        // The code the backend recorded for this number, so the registration must succeed with it.
        type(regist, R.id.etxmm, backend.lastCode(NEW_PHONE));
        type(regist, R.id.etqrmm, "abc123");
        type(regist, R.id.etqrmm2, "abc123");
        tap(regist.findViewById(R.id.tvgetact));
        waitForToast("注册成功，请登录");
        assertTrue(regist.isFinishing());
        assertNotNull(backend.loginToken(NEW_PHONE, "abc123"));
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        LoginActivity login = launch();
        tap(login.findViewById(R.id.tvwjmm));
        ForgetActivity forget = next(login, ForgetActivity.class);
        type(forget, R.id.etjmm, PHONE);
        tap(forget.tvhqyzm);
        waitForToast("验证码发送成功,请注意查收!");
        // Right after sending, the label shows the full 60 seconds.
        waitUntil(() -> text(forget.tvhqyzm).equals("60秒后重试"));
        assertFalse(forget.tvhqyzm.isEnabled());
        type(forget, R.id.etxmm, backend.lastCode(PHONE));
        type(forget, R.id.etqrmm, "654321");
        tap(forget.findViewById(R.id.tvgetact));
        waitForToast("密码更改成功，请登录");
        assertTrue(forget.isFinishing());
        assertNotNull(backend.loginToken(PHONE, "654321"));
        assertNull(backend.loginToken(PHONE, PASSWORD));
    }

    @Test
    public void meTabShowsTheAccountChangesThePasswordAndLogsOut() {
        HomeActivity home = settled(logIn());
        tap(home.findViewById(R.id.btMe));
        MeFragment me = meTab(home);
        assertEquals(PHONE, text(me.tvphone));
        assertEquals("徐家汇店", text(me.tvshopname));
        assertEquals("V1.0.0", text(me.tvversion));
        tap(me.getView().findViewById(R.id.llczsm));
        next(home, ShowExampleActivity.class);

        tap(me.getView().findViewById(R.id.llxgmm));
        ResetPasswordActivity reset = next(home, ResetPasswordActivity.class);
        type(reset, R.id.etjmm, PASSWORD);
        type(reset, R.id.etqrmm, "654321");
        type(reset, R.id.etxmm, "654321");
        tap(reset.findViewById(R.id.tvgetact));
        waitForToast("修改成功，请登录");
        // A successful change signs the user out before the login screen is reached.
        assertNull(MyApplication.currentUser);
        LoginActivity login = next(reset, LoginActivity.class);
        type(login, R.id.edtUcode, PHONE);
        type(login, R.id.edtPassword, "654321");
        tap(login.btLogin);
        HomeActivity home2 = settled(next(login, HomeActivity.class));

        tap(home2.findViewById(R.id.btMe));
        tap(meTab(home2).getView().findViewById(R.id.tvtcdl));
        assertNull(MyApplication.currentUser);
        // Logging out also empties the saved user record.
        assertEquals("", Util.readFromSHA(home2, Constants.USER_KEY, ""));
        next(home2, LoginActivity.class);
        // The home screen finishes, so Back from the login screen cannot return to it.
        assertTrue(home2.isFinishing());
    }

    @Test
    public void fieldChecksShowTheirMessageAndSendNothing() {
        LoginActivity login = launch();
        tap(login.btLogin);
        // Fields are checked phone first, then password, so each tap shows only the first problem.
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtUcode, PHONE);
        tap(login.btLogin);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

        RegistActivity regist = screen(RegistActivity.class);
        // 1390000 is too short and 12900000002 has 2 as its second digit, so neither counts as a
        // mobile number; the last two rows reach the empty-code and mismatch checks.
        check(regist, R.id.tvhqyzm, "请输入正确手机号！", "1390000", "", "", "");
        check(regist, R.id.tvgetact, "请输入正确的手机号！", "12900000002", "1", "a", "a");
        check(regist, R.id.tvgetact, "请填写完整后提交", NEW_PHONE, "", "a", "a");
        check(regist, R.id.tvgetact, "两次输入密码不一致请确认后提交！", NEW_PHONE, "1", "a", "b");

        ForgetActivity forget = screen(ForgetActivity.class);
        check(forget, R.id.tvhqyzm, "请输入正确手机号！", "1380000", "", "", null);
        // An empty phone gets the same message as a malformed one.
        check(forget, R.id.tvgetact, "请输入正确的手机号！", "", "1", "a", null);
        check(forget, R.id.tvgetact, "请填写完整后提交", PHONE, "", "a", null);

        ResetPasswordActivity reset = screen(ResetPasswordActivity.class);
        check(reset, R.id.tvgetact, "请填写完整后提交", PASSWORD, "", "a", null);
        check(reset, R.id.tvgetact, "两次输入密码不一致请确认后提交！", PASSWORD, "b", "a", null);
        // No check got as far as a request, since a request opens a dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        RegistActivity regist = screen(RegistActivity.class);
        type(regist, R.id.etjmm, NEW_PHONE);
        type(regist, R.id.etxmm, "0000000");
        type(regist, R.id.etqrmm, "abc123");
        type(regist, R.id.etqrmm2, "abc123");
        // Submitted before the code's answer is in: each answer reaches its own handler.
        regist.onClick(regist.tvhqyzm);
        regist.onClick(regist.findViewById(R.id.tvgetact));
        waitForToast("验证码发送成功,请注意查收!");
        waitForToast("验证码错误");
        // The wrong code keeps the screen open and creates no account.
        assertFalse(regist.isFinishing());
        assertNull(backend.loginToken(NEW_PHONE, "abc123"));
    }

    @Test
    public void theCountdownThreadEndsWithItsScreen() {
        for (Class<? extends Activity> type : Arrays.asList(RegistActivity.class, ForgetActivity.class)) {
            // Threads that existed before the launch are excluded, so only the screen's own Timer
            // thread is found.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            Thread timer = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
            screen.destroy();
            // Destroying the screen must stop that thread; the wait fails the test if it stays
            // alive.
            waitUntil(() -> !timer.isAlive());
        }
    }

    @Test
    public void theSavedServerIsAskedAndAPageThatIsNoAnswerIsRefused() {
        Util.writeToSHA(MyApplication.instance, new String[]{"ip", "port"}, new String[]{"localhost", "80"});
        Constants.reGenConstants();
        assertEquals("http://localhost:80/api/", Constants.BASE_URL_MVC_GETDATA);
        // A plain text page must be refused: login sets no user, and the SMS button is enabled
        // again after the failed request.
        backend.setPlainPage("系统维护中");
        LoginActivity login = launch();
        type(login, R.id.edtUcode, PHONE);
        type(login, R.id.edtPassword, PASSWORD);
        tap(login.btLogin);
        waitForAnswers();
        assertNull(MyApplication.currentUser);
        RegistActivity regist = screen(RegistActivity.class);
        type(regist, R.id.etjmm, NEW_PHONE);
        tap(regist.tvhqyzm);
        waitForAnswers();
        assertTrue(regist.tvhqyzm.isEnabled());
    }

    @Test
    public void changePasswordRefusalsKeepThePasswordAndAStaleTokenLogsOut() {
        settled(logIn());
        ResetPasswordActivity reset = screen(ResetPasswordActivity.class);
        // A null toast because the wrong old password passes the field checks and is refused by
        // the server, whose toast is awaited below.
        check(reset, R.id.tvgetact, null, "000000", "654321", "654321", null);
        waitForToast("原密码错误");
        assertNotNull(MyApplication.currentUser);

        // A token the server does not know makes the change fail as expired: the user is signed
        // out, the login screen opens and the old password still works.
        MyApplication.currentUser.setToken("stale");
        check(reset, R.id.tvgetact, null, PASSWORD, "654321", "654321", null);
        waitForToast("登录已过期，请重新登录");
        assertNull(MyApplication.currentUser);
        next(reset, LoginActivity.class);
        assertNotNull(backend.loginToken(PHONE, PASSWORD));
    }

    /** Fills the fields, taps the button, checks the toast it shows (a request shows a dialog). */
    private static void check(Activity a, int button, String toast, String jmm, String xmm, String qrmm, String qrmm2) {
        type(a, R.id.etjmm, jmm);
        type(a, R.id.etxmm, xmm);
        type(a, R.id.etqrmm, qrmm);
        // Only registration has a second confirm field; null skips it.
        if (qrmm2 != null) type(a, R.id.etqrmm2, qrmm2);
        tap(a.findViewById(button));
        // Null when the tap sends a request, whose toast the caller waits for.
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static <T extends Activity> T screen(Class<T> type) {
        // setup runs create, start and resume, so the returned screen can be used at once.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The launcher, the guide already seen: the login screen. */
    private static LoginActivity launch() {
        // The flag is stored for the app, so it must be written before the launcher screen is
        // created.
        StartManager.setFirstState(RuntimeEnvironment.getApplication(), Start.START_FIRST, false);
        return next(screen(FirstStartActivity.class), LoginActivity.class);
    }

    /** Waits for the home screen's loads, so their answers reach no later screen. */
    private static HomeActivity settled(HomeActivity home) {
        // Waits until both loads are done (goods map filled, shop id set), then empties the map so
        // the next settled call waits for fresh loads.
        waitUntil(() -> !HomeActivity.goodsEanMap.isEmpty() && !MyApplication.shopId.isEmpty());
        HomeActivity.goodsEanMap = new HashMap<>();
        return home;
    }

    private static MeFragment meTab(HomeActivity home) {
        // The Me tab is found among the home screen's fragments by type; get() fails the test if
        // it was never added.
        return (MeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();
    }

    /** Waits for the countdown's next change: when it came (ms) and the seconds it shows. */
    private static long[] nextSecond(TextView button) {
        String shown = text(button);
        // Polls until the label differs from the one read on entry.
        waitUntil(() -> !text(button).equals(shown));
        // Strips the label suffix, so 58秒后重试 gives 58.
        return new long[]{System.currentTimeMillis(), Long.parseLong(text(button).replace("秒后重试", ""))};
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
