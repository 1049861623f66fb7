/* Stand-in for UMeng share (com.umeng.socialize): third-party sign-in that answers "WeChat not installed" unless a test gave the user to return. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action number handed to the listener. */
    private static final int ACTION = 0;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    /** The signed-in user's data (openid, unionid, screen_name...); null: no client installed. */
    private static volatile Map<String, String> testUser;

    /** Only tests call this: the user the sign-in returns; null resets to "not installed". */
    public static void setTestUser(Map<String, String> user) {
        testUser = user == null ? null : new HashMap<String, String>(user);
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return testUser != null;
    }

    /**
     * On the main thread: onStart then onComplete with a copy of the user, or onError when no
     * client is installed.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> user = testUser;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.onError(platform, ACTION, new IllegalStateException(platform + " 未安装"));
                    return;
                }
                listener.onStart(platform);
                listener.onComplete(platform, ACTION, new HashMap<String, String>(user));
            }
        });
    }
}
