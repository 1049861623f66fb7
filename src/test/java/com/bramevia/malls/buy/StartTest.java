/*
 * Checks the first-start flow under Robolectric: the guide screen stays open until its button is
 * tapped, then starts the login screen and finishes.
 */
package com.bramevia.malls.buy;

import static org.junit.Assert.assertTrue;

import com.bramevia.malls.buy.activity.FirstStartActivity;
import com.bramevia.malls.buy.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestSupport {

    @Test
    public void firstStartShowsTheGuideOnceThenTheLoginScreen() {
        FirstStartActivity guide = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        assertTrue(!guide.isFinishing());
        tap(guide.findViewById(R.id.btnFirstStart));
        next(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());

        // A second launch with no tap must go straight to login and finish, so the guide shows
        // only on the first start.
        FirstStartActivity again = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        next(again, LoginActivity.class);
        assertTrue(again.isFinishing());
    }
}
