/*
 * Tracks live activities through lifecycle callbacks so code without an activity at hand can find
 * the current screen. Weak references are kept in display order: creation and each resume move a
 * screen to the end, destruction removes it, and any scan by remove drops cleared references.
 * Until init registers the callbacks the list stays empty and topActivity returns null.
 */
package org.garrotra.framework.updatepluginlib.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录应用内的界面，topActivity 返回最近显示且未结束的界面。
 * 需在 Application.onCreate 中调用 init(this)。
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created when the class loads, so get() needs no lock.
     */
    private static final ActivityManager INSTANCE = new ActivityManager();

    // 按显示先后排列，最后一个在最上面
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityManager get() {
        return INSTANCE;
    }

    /**
     * 注册界面生命周期监听
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 最上面的未结束界面，没有时返回 null
     */
    public Activity topActivity() {
        // Walks from the newest entry down and skips collected or finishing screens, so a screen
        // that is closing hands the top to the one beneath it.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private void moveToTop(Activity activity) {
        // Removing first keeps each activity in the list once: a screen already listed moves from
        // its old slot to the end.
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    private void remove(Activity activity) {
        // Walks backwards so remove(i) shifts only entries already visited; collected references
        // are pruned in the same pass.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity item = activities.get(i).get();
            if (item == null || item == activity) {
                activities.remove(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }

    // 以下状态不改变界面的先后顺序
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
