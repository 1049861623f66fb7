package com.bramevia.malls.buy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bramevia.malls.buy.MyApplication;
import com.bramevia.malls.buy.R;
import com.bumptech.glide.Glide;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens and tasks: toasts, the SHA preferences, the request sign,
 * device facts, image loading and the title bar offset.
 */
public class Util {

    /**
     * Eleven digits in all: a 1, one of 3..9, then nine more. For example, 13900000002 matches and
     * 12900000002 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the application context, so it can be called where no activity is at hand.
     */
    public static void showToast(String msg) {
        showToast(MyApplication.instance, msg);
    }

    private static SharedPreferences sha(Context ctx) {
        return ctx.getSharedPreferences(Constants.SHA_KEY, Context.MODE_PRIVATE);
    }

    public static String readFromSHA(Context ctx, String key, String defValue) {
        return sha(ctx).getString(key, defValue);
    }

    /**
     * keys[i] gets values[i]; both arrays must be the same length.
     */
    public static void writeToSHA(Context ctx, String[] keys, String[] values) {
        // All pairs go through one editor and one commit. A values array shorter than keys throws
        // before the commit, so nothing is saved.
        SharedPreferences.Editor editor = sha(ctx).edit();
        for (int i = 0; i < keys.length; i++) {
            editor.putString(keys[i], values[i]);
        }
        // commit writes synchronously, so a read right after this call sees the new values.
        editor.commit();
    }

    public static void writeToSHA(Context ctx, String key, long value) {
        sha(ctx).edit().putLong(key, value).commit();
    }

    /**
     * Empties the SHA preferences (the saved user among them) and signs the user out.
     */
    public static void clearSHA(Context ctx) {
        sha(ctx).edit().clear().commit();
        MyApplication.currentUser = null;
    }

    /**
     * The request sign: lowercase hex MD5 of {@code k1=v1&k2=v2...} over every key except "sign",
     * keys in name order, a key with several values giving one pair per value in their order.
     */
    public static String fillParams(Map<String, List<String>> urlParamsMap) {
        // Sorted by String.compareTo, so uppercase names come before lowercase ones. For example,
        // {b=[2], a=[1,3], sign=[x]} is hashed as "a=1&a=3&b=2".
        List<String> keys = new ArrayList<>(urlParamsMap.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if ("sign".equals(key)) {
                continue;
            }
            // An empty value list adds no pair for its key.
            for (String value : urlParamsMap.get(key)) {
                // '&' goes only between pairs, never first or last.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(key).append('=').append(value);
            }
        }
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte non-negative, so each gives exactly two hex
                // digits and the 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String genUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * The time of day "HH:mm:ss" (device time zone) from the Date header of the server at url.
     * Blocks, so call it off the main thread. When the server cannot be reached or sends no Date,
     * the device clock answers instead.
     */
    public static String getNetTime(Context ctx, String url) {
        // 0 means no time, which is also what getDate returns when the Date header is absent.
        long time = 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and reading. An unreachable server can therefore
            // hold the caller for about 20 seconds before the device clock is used.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();
            time = conn.getDate();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        // Only the time of day is kept; the date part of the server time is dropped.
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * The status bar height in pixels, 0 when the system does not say.
     */
    public static int getStatusHeight(Context ctx) {
        // Looks the platform dimension up by name; getIdentifier gives 0 when there is none.
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getVersion(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty name, like the 0 code below, means the version is unknown.
            return "";
        }
    }

    public static int getVersionCode(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The Wi-Fi MAC from the connection info (newer systems report "02:00:00:00:00:00" to apps).
     */
    public static String getWifiMac2(Context ctx) {
        // Taken from the application context, so the manager does not keep an activity alive.
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public static void glideInList(Context ctx, ImageView imageView, String url) {
        // A Drawable, not its id: Glide loads ids through androidx.appcompat, which the app lacks.
        Drawable placeholder = ContextCompat.getDrawable(ctx, R.drawable.ic_placeholder);
        Glide.with(ctx)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * A mainland mobile number: 11 digits starting with 13..19.
     */
    public static boolean isMobileNO(String mobiles) {
        // null is refused here before it reaches the matcher.
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * Moves the title bar below the translucent status bar by adding its height to the top margin.
     */
    public static void setTitleMarginLL(Activity activity, LinearLayout titleView) {
        addStatusBarMargin(activity, titleView);
    }

    public static void setTitleMarginRL(Activity activity, RelativeLayout titleView) {
        addStatusBarMargin(activity, titleView);
    }

    /**
     * The title view's parent must give margin layout parameters, or the cast fails.
     */
    private static void addStatusBarMargin(Activity activity, View titleView) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        // Adds to the margin from the layout, so calling this twice on one view moves the bar down
        // twice.
        lp.topMargin += getStatusHeight(activity);
        titleView.setLayoutParams(lp);
    }
}
