/*
 * Handles four broadcast actions: system dialogs closing (the Home or Recents key), boot
 * completion, a custom app-download action and DownloadManager download completion. On boot, a
 * background thread fetches a time string and opens the login screen during daytime hours. Both
 * download actions set requestId and then call checkDownloadStatus, which queries DownloadManager
 * for that id. When the download has succeeded, installAPK launches the package installer on the
 * downloaded file. The DownloadManager is fetched once per receiver instance and then reused.
 */
package com.bramevia.malls.buy.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bramevia.malls.buy.utils.Util;

import java.io.File;

public class MyBroadcastReceiver extends BroadcastReceiver {
    public static String TAG = "----->MyBroadcastReceiver";
    static final String action_boot = "android.intent.action.BOOT_COMPLETED";
    /**
     * The custom action carries "requestId" and "version" extras, which are read through toString,
     * so any value whose text form fits is accepted.
     */
    static final String action_apkdown = "com.bramevia.ifreshpos.APKDownloadService";

    /**
     * The id of the download being tracked; each download branch of onReceive writes it before
     * calling checkDownloadStatus, which reads it.
     */
    private long requestId;
    private String newVersion;

    DownloadManager downloadManager = null;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.e(TAG, "intent.getAction()" + intent.getAction());
        String action = intent.getAction();

        // Fetched on the first broadcast this instance handles, so checkDownloadStatus can rely on
        // it being set.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
        }
        /*监听Home键*/
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // This toast shows for every dialog-close broadcast; the reason checks below may add a
            // second toast.
            Toast.makeText(context, "1短按Home键", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "Home intent.getAction()" + intent.getAction());
            //获取外部监听器传进来的原因
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (reason != null) {
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    Toast.makeText(context, "短按Home键", Toast.LENGTH_SHORT).show();
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) { // 长按Home键 和 某些Rom厂商的多任务键
                    Toast.makeText(context, "RECENT_APPS", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (intent.getAction().equals(action_boot)) {
            // The time lookup runs on a separate thread so that onReceive, which runs on the main
            // thread, does not wait for the network.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String webUrl = "http://www.baidu.com";
                    String netTime = Util.getNetTime(context, webUrl);

                    // The first colon-separated field is taken as the hour: "09:15" gives 9, which
                    // lies in 7 to 17 and opens LoginActivity, while hours 6 and 18 do not. Text
                    // without a leading integer makes valueOf throw on this thread.
                    int localH = Integer.valueOf((netTime.split(":"))[0]);
                    if (localH > 6 && localH < 18) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        // NEW_TASK is needed because the activity is started from a receiver's
                        // context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }).start();
            Log.i(TAG, "----app ifreshPOS is started----");
        } else if (intent.getAction().equals(action_apkdown)) {
            // Both extras must be present and the id text must parse as a long; otherwise this
            // line or the next throws.
            requestId = Long.parseLong(intent.getExtras().get("requestId").toString());
            newVersion = intent.getExtras().get("version").toString();
            Log.i(TAG, "----action_apkdown:" + action_apkdown);
            checkDownloadStatus(context);
        } else if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            Log.i(TAG, "---DownloadManager.ACTION_DOWNLOAD_COMPLETE=" + DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Keeps the current requestId when the broadcast carries no download id.
            requestId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, requestId);
            checkDownloadStatus(context);
        }
    }

    //CheckDownloadStatus
    private void checkDownloadStatus(Context context) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(requestId);
        Cursor c = downloadManager.query(query);
        // When the id matches no row, the switch is skipped, but the cursor is still closed below.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Log.i(TAG, ">>>APP下载暂停");
                case DownloadManager.STATUS_PENDING:
                    Log.i(TAG, ">>>APP下载延迟");
                case DownloadManager.STATUS_RUNNING:
                    Log.i(TAG, ">>>APP正在下载");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.i(TAG, ">>>APP下载完成");
                    // COLUMN_LOCAL_URI holds a file URI; getPath drops the scheme, leaving a plain
                    // path for installAPK to wrap in a File.
                    String apklocalurl = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                    Log.i(TAG, "apklocalurl=" + apklocalurl);
                    installAPK(apklocalurl, context);
                    break;
                case DownloadManager.STATUS_FAILED:
                    Log.i(TAG, ">>>APP下载失败");
                    break;
            }
        }
        c.close();
    }

    //自动安装
    public static void installAPK(String filePath, Context context) {
        File file = new File(filePath);
        // If the file is missing, the method returns without starting anything.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        // 判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, "com.bramevia.malls.business.provider", new File(filePath));
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Before Android 7.0 the installer accepts a plain file URI.
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * This key and the values below belong to dialog-close broadcasts; onReceive compares only
     * homekey and recentapps.
     */
    public static final String SYSTEM_DIALOG_REASON_KEY = "reason";

    public static final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";

    public static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    public static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
}
