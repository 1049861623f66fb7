package com.bramevia.malls.buy.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

/**
 * Schedules the keep-alive job: every period AliveJobService checks that the app is still open and
 * starts it again if not. Scheduling again replaces the earlier job (same id).
 */
public class JobSchedulerManager {
    private static final String TAG = "JobSchedulerManager";
    private static final int JOB_ID = 1;
    /** The shortest period the system allows for a periodic job. */
    private static final long PERIOD = 15 * 60 * 1000L;

    private static JobSchedulerManager mJobManager;
    private Context mContext;
    private JobScheduler mJobScheduler;

    private JobSchedulerManager(Context ctx) {
        // Application context only, so the static instance holds no screen.
        mContext = ctx.getApplicationContext();
        mJobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * Not synchronized: call it from the main thread only, or two calls at once could make two
     * instances.
     */
    public static JobSchedulerManager getJobSchedulerInstance(Context ctx) {
        if (mJobManager == null) {
            mJobManager = new JobSchedulerManager(ctx);
        }
        return mJobManager;
    }

    public void startJobScheduler() {
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(mContext, AliveJobService.class));
        // PERIOD is 15 * 60 * 1000 = 900000 ms. The L keeps the product a long.
        builder.setPeriodic(PERIOD);
        int result = mJobScheduler.schedule(builder.build());
        // The result is only logged, and only in debug builds. A failed schedule is not retried
        // here.
        if (Contants.DEBUG) {
            if (result == JobScheduler.RESULT_SUCCESS) {
                Log.d(TAG, "keep-alive job scheduled, every " + PERIOD + " ms");
            } else {
                Log.d(TAG, "keep-alive job could not be scheduled");
            }
        }
    }
}
