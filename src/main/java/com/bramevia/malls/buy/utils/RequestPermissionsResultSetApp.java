package com.bramevia.malls.buy.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

/**
 * The app's permission result rule: the request succeeded only when every permission asked for
 * was granted.
 */
public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {
    /**
     * Made on the first getInstance call; the class holds no state, so one shared instance serves
     * every activity.
     */
    private static RequestPermissionsResultSetApp instance;

    public static synchronized RequestPermissionsResultSetApp getInstance() {
        if (instance == null) {
            instance = new RequestPermissionsResultSetApp();
        }
        return instance;
    }

    /**
     * False as well for an empty result, which the system gives when the request was cancelled.
     */
    @Override
    public boolean doRequestPermissionsResult(Activity activity, @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // One denied permission fails the whole request, even when all the others were granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
