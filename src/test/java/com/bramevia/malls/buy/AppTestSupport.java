package com.bramevia.malls.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bramevia.malls.buy.activity.HomeActivity;
import com.bramevia.malls.buy.activity.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.server.BackendStub;

/**
 * Shared steps for the tests: the back-end stand-in, waiting for the app's answers on the main
 * looper, and following the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    protected BackendStub backend;

    @Before
    public void startBackend() {
        backend = BackendStub.start();
        backend.reset();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // Bounded at 15 seconds so a request that never gets an answer fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Answers come back on OkHttp's threads and are posted to the main looper, so it has
            // to be idled on every pass before the condition can turn true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The short sleep lets those threads run between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a toast with this text has shown. */
    public static void waitForToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Waits until no loading dialog shows: each request sent has had its answer. */
    public static void waitForAnswers() {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Taps a view, then lets the click finish (ButterKnife re-enables clicks through a post). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits for the screen that `from` starts, checks its class, and brings it up. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity() consumes the intent it returns, so it is kept in the array on
        // the one pass that gets it. The lambda cannot assign a local.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Logs in with the stand-in's account from the login screen and returns the home screen. */
    public static HomeActivity logIn() {
        // Each call builds a fresh login screen, so tests can call this once per test and need no
        // shared screen state.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtUcode, PHONE);
        type(login, R.id.edtPassword, PASSWORD);
        tap(login.findViewById(R.id.btLogin));
        return next(login, HomeActivity.class);
    }
}
