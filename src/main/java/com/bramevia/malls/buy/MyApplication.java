package com.bramevia.malls.buy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bramevia.malls.buy.entity.LoginEntity;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.Util;

import org.garrotra.framework.updatepluginlib.util.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app-wide state: the signed-in user, this install's device token, the last known
 * location, the chosen shop, and the open activities that exit() closes.
 */
public class MyApplication extends Application {
    /**
     * This is null until onCreate runs.
     */
    public static MyApplication instance;
    public static LoginEntity currentUser;
    public static String deviceToken = "";
    public static LocationBean mLocationBean = new LocationBean();
    public static String pluginWeixinAppid = "";
    public static String shopId = "";

    /**
     * An activity stays in this list until exit(), even if it has already finished on its own.
     */
    private List<Activity> activityList = new ArrayList<>();

    /**
     * A position in degrees; 0/0 when the device knows none.
     */
    public static class LocationBean {
        public double latitude;
        public double longitude;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The update library shows its popup over the activity on top.
        ActivityManager.get().init(this);
        // Server settings read the SHA prefs through instance, so it is set first.
        Constants.reGenConstants();
        // The user saved at sign-in (JSON under USER_KEY); an empty value means signed out.
        String userJson = Util.readFromSHA(this, Constants.USER_KEY, "");
        if (!TextUtils.isEmpty(userJson)) {
            currentUser = JSON.parseObject(userJson, LoginEntity.class);
        }
        // One token per install, kept in the SHA prefs, goes with the sign-in request.
        deviceToken = Util.readFromSHA(this, "deviceToken", "");
        // A token is made only when none is stored, so the same value survives restarts.
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = Util.genUUID();
            Util.writeToSHA(this, new String[]{"deviceToken"}, new String[]{deviceToken});
        }
        // The location is read once at start and not refreshed here.
        mLocationBean = lastKnownLocation();
    }

    /**
     * The newest last-known fix over all providers. Without the location permission, or with no
     * fix at all, the position stays 0/0.
     */
    private LocationBean lastKnownLocation() {
        LocationBean bean = new LocationBean();
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(false) includes disabled providers, so a cached fix from a provider
            // that is now off can still be chosen.
            for (String provider : lm.getProviders(false)) {
                Location location = lm.getLastKnownLocation(provider);
                // The newest fix by time wins; on a tie, the fix found first is kept.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // A missing permission ends the loop, but a fix already found is still used.
            e.printStackTrace();
        }
        if (best != null) {
            bean.latitude = best.getLatitude();
            bean.longitude = best.getLongitude();
        }
        return bean;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every activity added so far and forgets them.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
