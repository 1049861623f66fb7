/*
 * Runs one update check from request to install. check() sends the configured URL through OkHttp,
 * reads the body on OkHttp's thread and posts it to the main thread, where the parser turns it
 * into an Update and the strategy picks between the dialog and downloading at once. A download
 * runs in a new instance of the configured worker class, and the finished file goes to the system
 * installer through a content URI. Each builder wraps one UpdateConfig and its setters write into
 * that object, so with create() they change the shared default that later builders also see.
 * Missing callbacks are looked up in the default config at the moment they are needed.
 */
package org.garrotra.framework.updatepluginlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.garrotra.framework.updatepluginlib.base.CheckCallback;
import org.garrotra.framework.updatepluginlib.base.DownloadCallback;
import org.garrotra.framework.updatepluginlib.base.DownloadWorker;
import org.garrotra.framework.updatepluginlib.base.UpdateStrategy;
import org.garrotra.framework.updatepluginlib.impl.OnSelectItemListener;
import org.garrotra.framework.updatepluginlib.impl.UpdatePopWindowArr;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.ActivityManager;

/**
 * 检查更新入口：请求配置的地址，解析出新版本，按策略弹出更新框，
 * 用户确认后用下载器下载安装包，下载完成后打开安装界面。
 * create() 使用全局默认配置，create(config) 使用给定配置；
 * 给定配置中没有的回调取默认配置中的。
 */
public class UpdateBuilder {

    // 与清单中 FileProvider 的 authorities 一致
    private static final String FILE_PROVIDER_AUTHORITY = "com.bramevia.malls.business.provider";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Static, so every builder uses the same client and shares its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The constructor keeps the config it is given, so the setters below and the check flow read
     * and write that same object.
     */
    private final UpdateConfig config;

    private UpdateBuilder(UpdateConfig config) {
        this.config = config;
    }

    public static UpdateBuilder create() {
        return new UpdateBuilder(UpdateConfig.getConfig());
    }

    public static UpdateBuilder create(UpdateConfig config) {
        return new UpdateBuilder(config);
    }

    /**
     * Each setter returns this for chaining and stores into the wrapped config, so it must run
     * before check() to affect that check.
     */
    public UpdateBuilder setDownloadCallback(DownloadCallback callback) {
        config.setDownloadCallback(callback);
        return this;
    }

    public UpdateBuilder setCheckCallback(CheckCallback callback) {
        config.setCheckCallback(callback);
        return this;
    }

    public UpdateBuilder setUpdateStrategy(UpdateStrategy strategy) {
        config.setUpdateStrategy(strategy);
        return this;
    }

    public UpdateBuilder setDownloadWorker(Class<? extends DownloadWorker> worker) {
        config.setDownloadWorker(worker);
        return this;
    }

    /**
     * 开始检查更新：在主线程调用；请求在后台进行，解析和回调回到主线程
     */
    public void check() {
        // Bound to the main looper, so every callback below runs on the main thread whichever
        // OkHttp thread delivers the answer.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Called before the request is queued, so onCheckStart comes before hasUpdate or
        // onCheckError.
        getCheckCallback().onCheckStart();
        Request request = new Request.Builder().url(config.getUrl()).get().build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getCheckCallback().onCheckError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, the early return for a
                // non-2xx status included, which frees the connection for reuse.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status becomes an IOException and takes the same onFailure
                        // path, so callers see one kind of error; a 404, for example, reaches
                        // onCheckError with a message ending in HTTP 404.
                        onFailure(call, new IOException("检查更新请求失败：HTTP " + r.code()));
                        return;
                    }
                    // string() does blocking I/O, so the body is read here on the background
                    // thread and only the finished text is posted to the main thread.
                    final String body = r.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCheckResponse(body);
                        }
                    });
                } catch (IOException e) {
                    // Reading the body can fail midway; onFailure posts that error to the main
                    // thread as well.
                    onFailure(call, e);
                }
            }
        });
    }

    /**
     * 主线程：解析返回内容，按策略在最上面的界面弹框或直接下载
     */
    private void onCheckResponse(String response) {
        try {
            // An exception thrown by the parser, a callback or the strategy is caught below and
            // reported through onCheckError instead of reaching the main looper.
            Update update = config.getUpdateParser().parse(response);
            getCheckCallback().hasUpdate(update);
            // The dialog and the download attach to the screen ActivityManager last saw resumed,
            // not to the screen that called check(), since the user may have moved on while the
            // request ran.
            Activity activity = ActivityManager.get().topActivity();
            if (config.getUpdateStrategy().isShowUpdateDialog(update)) {
                showUpdateWindow(activity, update);
            } else {
                startDownload(activity, update);
            }
        } catch (Exception e) {
            getCheckCallback().onCheckError(e);
        }
    }

    /**
     * 弹出更新框：点“立即更新”关闭弹框并开始下载
     */
    private void showUpdateWindow(final Activity activity, final Update update) {
        final UpdatePopWindowArr window = new UpdatePopWindowArr(activity, UpdatePopWindowArr.UPDATE_TYPE_SEL);
        window.setOnSelectItemListener(new OnSelectItemListener() {
            @Override
            public void selectItem(String itemName, int type) {
                // Any item the listener reports starts the download, whatever its name or type;
                // the window is closed first.
                window.dismiss();
                startDownload(activity, update);
            }
        });
        window.show(activity.getWindow().getDecorView());
    }

    /**
     * 用配置的下载器把安装包下载到应用的外部文件目录，完成后安装
     */
    private void startDownload(Activity activity, Update update) {
        final Context appContext = activity.getApplicationContext();
        // The version code is part of the file name: version 12 downloads to update_12.apk in the
        // app's external files directory, so a repeated download of the same version writes the
        // same path.
        File apk = new File(appContext.getExternalFilesDir(null), "update_" + update.getVersionCode() + ".apk");
        // Resolved once before the worker starts, so a callback set on the config afterwards does
        // not reach this download.
        final DownloadCallback callback = getDownloadCallback();
        DownloadWorker worker;
        try {
            // The worker is built by reflection through its no-argument constructor; a class
            // without one, or a constructor that throws, ends in onDownloadError with no
            // onDownloadStart before it.
            worker = config.getDownloadWorker().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            callback.onDownloadError(e);
            return;
        }
        // The wrapper passes each event on to the resolved callback and adds the install step
        // after completion.
        worker.start(update.getUpdateUrl(), apk, new DownloadCallback() {
            @Override
            public void onDownloadStart() {
                callback.onDownloadStart();
            }

            @Override
            public void onDownloadComplete(File file) {
                callback.onDownloadComplete(file);
                // The callback hears of the file before the installer is opened.
                installApk(appContext, file);
            }

            @Override
            public void onDownloadError(Throwable t) {
                callback.onDownloadError(t);
            }
        });
    }

    /**
     * 通过 FileProvider 打开系统安装界面
     */
    private static void installApk(Context context, File apk) {
        // The file must lie under a path the provider shares, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // The read grant lets the installer open the content URI; NEW_TASK is required because an
        // application context, not an activity, starts the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Uses the builder's own config first, then the default; with create() both are the same
     * object, so the fallback only matters for builders made with create(config).
     */
    private CheckCallback getCheckCallback() {
        CheckCallback callback = config.getCheckCallback();
        return callback != null ? callback : UpdateConfig.getConfig().getCheckCallback();
    }

    private DownloadCallback getDownloadCallback() {
        DownloadCallback callback = config.getDownloadCallback();
        return callback != null ? callback : UpdateConfig.getConfig().getDownloadCallback();
    }
}
