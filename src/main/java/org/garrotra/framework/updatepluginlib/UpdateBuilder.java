package org.garrotra.framework.updatepluginlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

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
 * 给定配置中没有的回调、策略、下载器取默认配置中的。
 */
public class UpdateBuilder {

    // 与清单中 FileProvider 的 authorities 一致
    private static final String FILE_PROVIDER_AUTHORITY = "com.bramevia.malls.business.provider";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private static final OkHttpClient CLIENT = new OkHttpClient();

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
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        CheckCallback checkCallback = getCheckCallback();
        if (checkCallback != null) {
            checkCallback.onCheckStart();
        }
        Request request;
        try {
            request = new Request.Builder().url(config.getUrl()).get().build();
        } catch (RuntimeException e) {
            // 没有设置地址或地址格式不对
            checkError(e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    ResponseBody responseBody = response.body();
                    if (!response.isSuccessful() || responseBody == null) {
                        throw new IOException("检查更新请求失败：HTTP " + response.code());
                    }
                    body = responseBody.string();
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkError(e);
                        }
                    });
                    return;
                } finally {
                    response.close();
                }
                final String result = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCheckResponse(result);
                    }
                });
            }
        });
    }

    /**
     * 主线程：解析返回内容，有新版本时按策略弹框或直接下载
     */
    private void onCheckResponse(String response) {
        try {
            Update update = config.getUpdateParser().parse(response);
            CheckCallback checkCallback = getCheckCallback();
            if (update == null) {
                if (checkCallback != null) {
                    checkCallback.noUpdate();
                }
                return;
            }
            Activity activity = ActivityManager.get().topActivity();
            if (activity == null) {
                throw new IllegalStateException("没有可以显示更新的界面");
            }
            if (checkCallback != null) {
                checkCallback.hasUpdate(update);
            }
            UpdateStrategy strategy = getUpdateStrategy();
            if (strategy == null || strategy.isShowUpdateDialog(update)) {
                showUpdateWindow(activity, update);
            } else {
                startDownload(activity, update);
            }
        } catch (Exception e) {
            checkError(e);
        }
    }

    private void checkError(Throwable t) {
        CheckCallback checkCallback = getCheckCallback();
        if (checkCallback != null) {
            checkCallback.onCheckError(t);
        }
    }

    /**
     * 在最上面的界面上弹出更新框：点“立即更新”开始下载，其他方式关闭算用户取消
     */
    private void showUpdateWindow(final Activity activity, final Update update) {
        final UpdatePopWindowArr window = new UpdatePopWindowArr(activity, UpdatePopWindowArr.UPDATE_TYPE_SEL);
        final boolean[] updateChosen = {false};
        window.setOnSelectItemListener(new OnSelectItemListener() {
            @Override
            public void selectItem(String itemName, int type) {
                updateChosen[0] = true;
                window.dismiss();
                startDownload(activity, update);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!updateChosen[0]) {
                    CheckCallback checkCallback = getCheckCallback();
                    if (checkCallback != null) {
                        checkCallback.onUserCancel();
                    }
                }
            }
        });
        window.show(activity.getWindow().getDecorView());
    }

    /**
     * 用配置的下载器把安装包下载到应用的外部文件目录（没有时用缓存目录），完成后安装
     */
    private void startDownload(Activity activity, Update update) {
        final Context appContext = activity.getApplicationContext();
        File dir = appContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = appContext.getCacheDir();
        }
        File apk = new File(dir, "update_" + update.getVersionCode() + ".apk");

        DownloadWorker worker;
        try {
            worker = getDownloadWorker().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            downloadError(e);
            return;
        }

        UpdateStrategy strategy = getUpdateStrategy();
        final ProgressDialog progressDialog;
        if (strategy != null && strategy.isShowDownloadDialog()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("正在下载新版本");
            progressDialog.setMessage("version：" + update.getVersionName());
            progressDialog.setMax(100);
        } else {
            progressDialog = null;
        }

        worker.start(update.getUpdateUrl(), apk, new DownloadCallback() {
            @Override
            public void onDownloadStart() {
                if (progressDialog != null) {
                    progressDialog.show();
                }
                DownloadCallback callback = getDownloadCallback();
                if (callback != null) {
                    callback.onDownloadStart();
                }
            }

            @Override
            public void onDownloadComplete(File file) {
                dismiss(progressDialog);
                DownloadCallback callback = getDownloadCallback();
                if (callback != null) {
                    callback.onDownloadComplete(file);
                }
                try {
                    installApk(appContext, file);
                } catch (RuntimeException e) {
                    downloadError(e);
                }
            }

            @Override
            public void onDownloadProgress(long current, long total) {
                if (progressDialog != null && total > 0) {
                    progressDialog.setProgress((int) (current * 100 / total));
                }
                DownloadCallback callback = getDownloadCallback();
                if (callback != null) {
                    callback.onDownloadProgress(current, total);
                }
            }

            @Override
            public void onDownloadError(Throwable t) {
                dismiss(progressDialog);
                downloadError(t);
            }
        });
    }

    private static void dismiss(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void downloadError(Throwable t) {
        DownloadCallback callback = getDownloadCallback();
        if (callback != null) {
            callback.onDownloadError(t);
        }
    }

    /**
     * 通过 FileProvider 打开系统安装界面
     */
    private static void installApk(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private CheckCallback getCheckCallback() {
        CheckCallback callback = config.getCheckCallback();
        return callback != null ? callback : UpdateConfig.getConfig().getCheckCallback();
    }

    private DownloadCallback getDownloadCallback() {
        DownloadCallback callback = config.getDownloadCallback();
        return callback != null ? callback : UpdateConfig.getConfig().getDownloadCallback();
    }

    private UpdateStrategy getUpdateStrategy() {
        UpdateStrategy strategy = config.getUpdateStrategy();
        return strategy != null ? strategy : UpdateConfig.getConfig().getUpdateStrategy();
    }

    private Class<? extends DownloadWorker> getDownloadWorker() {
        Class<? extends DownloadWorker> worker = config.getDownloadWorker();
        return worker != null ? worker : UpdateConfig.getConfig().getDownloadWorker();
    }
}
