/*
 * Drives the app's update, boot, download-complete, home-key and keep-alive paths under
 * Robolectric against the backend from AppTestSupport. Most tests log in through home(), which
 * first consumes the permission request the home screen starts, so nextStarted() then returns the
 * next screen or installer intent. setUp clears two statics before each test. nextStarted() and
 * updatePopup() poll with waitUntil because the update check and the download answer later.
 * Results are read from Robolectric shadows: started intents, the latest popup, toasts, pending
 * jobs and registered receivers.
 */
package com.bramevia.malls.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import com.bramevia.malls.buy.activity.FirstStartActivity;
import com.bramevia.malls.buy.activity.HomeActivity;
import com.bramevia.malls.buy.activity.LoginActivity;
import com.bramevia.malls.buy.utils.AliveJobService;
import com.bramevia.malls.buy.utils.JobSchedulerManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class UpdateAndSystemTest extends AppTestSupport {
    private static final String PROVIDER = "content://com.bramevia.malls.business.provider/";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Statics that keep the application and the storage folders of the test that made them.
        Field manager = JobSchedulerManager.class.getDeclaredField("mJobManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // FileProvider keeps its path roots per authority in this static map; clearing it makes
        // the next content URI resolve against this test's storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so the lambda keeps that intent in
        // this one-element array instead of calling the method again after the wait.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Logs in; the home screen first asks for its permissions. */
    private HomeActivity home() {
        HomeActivity home = logIn();
        // Consuming the permission request here leaves the next started intent for the caller,
        // such as the installer intent in the update tests.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        return home;
    }

    private PopupWindow updatePopup() {
        // The popup appears only after the update check answers, so this polls for it rather than
        // reading it once.
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void newerVersionShowsThePopupThenDownloadsAndInstalls() throws Exception {
        home();
        PopupWindow popup = updatePopup();
        assertTrue(popup.isShowing());
        assertTrue(ShadowToast.showedToast("正在检查更新") && ShadowToast.showedToast("检测到新版本"));
        // Tapping R.id.ivbuttom in the popup closes it and starts the download.
        tap(popup.getContentView().findViewById(R.id.ivbuttom));
        assertFalse(popup.isShowing());

        Intent install = nextStarted();
        assertTrue(ShadowToast.showedToast("开始下载") && ShadowToast.showedToast("下载完成"));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The URI is the provider authority, then the root name for the external files folder,
        // then update_ plus the offered version 2.
        assertEquals(PROVIDER + "external_files/update_2.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Without the read grant the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(app.getExternalFilesDir(null), "update_2.apk");
        // ISO-8859-1 maps each byte to one char, so any downloaded bytes decode and only the
        // leading text is compared.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "ISO-8859-1").startsWith("stand-in app v2\n"));
    }

    @Test
    public void noNewerVersionShowsNoPopup() {
        // The server reports version 1, so there is nothing newer to offer.
        backend.setLatestVersion(1);
        home();
        waitForAnswers();
        assertFalse(ShadowToast.showedToast("正在检查更新"));
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void pagesThatAreNoAnswerLeaveHomeWithoutAnUpdate() {
        // Logs in by hand rather than through home(), so the backend can be switched to a plain
        // page after the login answer but before HomeActivity is built from the captured intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtUcode, PHONE);
        type(login, R.id.edtPassword, PASSWORD);
        tap(login.btLogin);
        Intent toHome = nextStarted();
        backend.setPlainPage("系统维护中");
        Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        waitForAnswers();
        // Every answer is now a non-JSON page; the home screen must still come up and offer no
        // update.
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void failedDownloadToastsAndInstallsNothing() {
        home();
        PopupWindow popup = updatePopup();
        backend.setLatestVersion(1); // the offered app-2.apk is no longer served
        tap(popup.getContentView().findViewById(R.id.ivbuttom));
        // The toast carries the HTTP status of the failed request; no install intent follows and
        // no update_2.apk is left behind.
        waitForToast("下载失败：下载请求失败：HTTP 404");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(app.getExternalFilesDir(null), "update_2.apk").exists());
    }

    @Test
    public void receiverOpensLoginOnBootInstallsFinishedDownloadAndSeesHomeKey() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where the stand-in's Date is about noon, inside the 6-18 h window.
        int offset = 12 - OffsetDateTime.now(ZoneOffset.UTC).getHour();
        // For example, at 20:00 UTC the offset is -8, giving a zone of -8 h (3600000 ms per hour)
        // where local time is 12:00; the finally block restores the default zone so later tests
        // keep theirs.
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "noon"));
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            // Boot completion must open the login screen.
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            TimeZone.setDefault(zone);
        }

        // A file another app left at a fixed path is not what gets installed.
        Files.write(new File(Environment.getExternalStorageDirectory(), "ifreshbusiness.apk").toPath(), new byte[]{1});
        File apk = new File(Environment.getExternalStorageDirectory(), "app-2.apk");
        Files.write(apk.toPath(), new byte[]{2});
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://mall.example/download/app-2.apk"))
                .setDestinationUri(Uri.fromFile(apk));
        long id = app.getSystemService(DownloadManager.class).enqueue(request);
        // With the request still running, the service broadcast must start no install once the
        // main looper has handled it.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        app.sendBroadcast(new Intent("com.bramevia.ifreshpos.APKDownloadService")
                .putExtra("requestId", id).putExtra("version", "2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Once the status is successful and the download-complete broadcast carries the same id,
        // the installer intent points at the request's destination file under the external root,
        // not at the fixed-path file written above.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = nextStarted();
        assertEquals(PROVIDER + "external/app-2.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The system-dialog broadcast with reason homekey must produce the home-key toast, and a
        // second toast with a 1 prefix.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        waitForToast("短按Home键");
        assertTrue(ShadowToast.showedToast("1短按Home键"));
    }

    @Test
    public void homeSchedulesTheKeepAliveJobAndAsksForPermissions() {
        HomeActivity home = home();
        // The first pending job is the keep-alive job: periodic and run by AliveJobService.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(AliveJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        AliveJobService service = Robolectric.setupService(AliveJobService.class);
        // No task of the app: the job opens the launcher screen.
        assertFalse(service.onStartJob(null));
        assertEquals(FirstStartActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Gives the activity manager one app task whose base activity is the home screen; with
        // that task present, a job run starts nothing.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseActivity = new ComponentName(app, HomeActivity.class);
        shadowOf(task).setTaskInfo(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));
        service.onStartJob(null);
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // All zeros means every permission is PERMISSION_GRANTED, which is 0; the next step denies
        // only the first one.
        int[] grants = new int[asked.requestedPermissions.length];
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grants);
        assertTrue(ShadowToast.showedToast("授权成功，请重新点击刚才的操作！"));
        grants[0] = PackageManager.PERMISSION_DENIED;
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grants);
        assertTrue(ShadowToast.showedToast("请给APP授权，否则功能无法正常使用！"));

        // No WeChat user is set in this test, so the WeChat login only toasts.
        home.loginWithWeiXin();
        assertTrue(ShadowToast.showedToast("请先安装微信!"));
        // Building and destroying a second home screen must leave the count of HomeActivity
        // receivers unchanged, so each receiver it registers is unregistered on destroy.
        long receivers = homeReceivers();
        Robolectric.buildActivity(HomeActivity.class).setup().destroy();
        assertEquals(receivers, homeReceivers());
    }

    /**
     * Matching on the name prefix also counts HomeActivity's inner and anonymous receiver classes,
     * whose names start with HomeActivity$.
     */
    private long homeReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver.getClass().getName().startsWith(HomeActivity.class.getName())).count();
    }
}
