package org.garrotra.framework.updatepluginlib.base;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 下载器基类：子类实现 download，在后台线程把 url 下载到目标文件；
 * 开始、进度、完成、失败都转到主线程通知下载回调。子类需要公开的无参构造方法。
 */
public abstract class DownloadWorker {

    private Handler mainHandler;
    private DownloadCallback callback;

    /**
     * 开始下载：url 下载到 target，结果通知 callback
     */
    public final void start(final String url, final File target, DownloadCallback callback) {
        this.callback = callback;
        this.mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadWorker.this.callback.onDownloadStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, target);
                } catch (final Exception e) {
                    // 下载不完整的文件不能安装，删掉
                    target.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadWorker.this.callback.onDownloadError(e);
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadWorker.this.callback.onDownloadComplete(target);
                    }
                });
            }
        }, "update-download").start();
    }

    /**
     * 在后台线程执行：把 url 的内容写入 target，过程中调用 sendDownloadProgress；
     * 失败时抛出异常
     */
    protected abstract void download(String url, File target) throws Exception;

    /**
     * 通知下载进度（可在任意线程调用）
     */
    protected final void sendDownloadProgress(final long current, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadProgress(current, total);
            }
        });
    }
}
