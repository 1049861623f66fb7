package com.bramevia.malls.buy.utils;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The keep-alive job: when no task of the app (Contants.PACKAGE_NAME) holds an activity any more,
 * it opens the app again through its launch intent. The work is done at once, so the job ends
 * when onStartJob returns.
 */
public class AliveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!isAppAlive()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // false: the work is finished, so the system does not wait for jobFinished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: a stopped run is not rescheduled; the periodic schedule brings the next one.
        return false;
    }

    /**
     * True when one of the app's tasks has an activity of our package at its base.
     */
    private boolean isAppAlive() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ComponentName base = task.getTaskInfo().baseActivity;
            if (base != null && Contants.PACKAGE_NAME.equals(base.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
