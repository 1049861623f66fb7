/*
 * Each start call runs one download on a new thread named update-download and reports back through
 * the main looper.
 */
package org.garrotra.framework.updatepluginlib.base;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 下载器基类：子类实现 download，在后台线程把 url 下载到目标文件；
 * 完成、失败都转到主线程通知下载回调。子类需要公开的无参构造方法。
 */
public abstract class DownloadWorker {

    /**
     * 在主线程调用：url 下载到 target，结果通知 callback
     */
    public final void start(final String url, final File target, final DownloadCallback callback) {
        // Bound to the main looper, so onDownloadError and onDownloadComplete reach the main
        // thread whichever thread runs download.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Called on the caller's thread before the worker thread starts, so onDownloadStart comes
        // first.
        callback.onDownloadStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, target);
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadError(e);
                        }
                    });
                    // Returning here keeps an error from being followed by a completion report for
                    // the same target.
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadComplete(target);
                    }
                });
            }
        }, "update-download").start();
    }

    /**
     * 在后台线程执行：把 url 的内容写入 target，失败时抛出异常
     */
    protected abstract void download(String url, File target) throws Exception;
}
