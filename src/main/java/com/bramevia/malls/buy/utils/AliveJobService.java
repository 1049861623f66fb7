package com.bramevia.malls.buy.utils;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

/**
 * The keep-alive job: when no task of the app (Contants.PACKAGE_NAME) holds an activity any more,
 * it opens the app again through its launch intent. The work is done at once, so the job ends
 * when onStartJob returns.
 */
public class AliveJobService extends JobService {
    private static final String TAG = "AliveJobService";

    @Override
    public boolean onStartJob(JobParameters params) {
        if (isAppAlive()) {
            if (Contants.DEBUG) {
                Log.d(TAG, "app is running");
            }
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            if (Contants.DEBUG) {
                Log.d(TAG, "app was not running, started " + intent);
            }
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /**
     * True when one of the app's tasks has an activity of our package at its base.
     */
    private boolean isAppAlive() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            ComponentName base = task.getTaskInfo().baseActivity;
            if (base != null && Contants.PACKAGE_NAME.equals(base.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
