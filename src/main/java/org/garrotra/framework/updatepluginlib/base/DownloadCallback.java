package org.garrotra.framework.updatepluginlib.base;

import java.io.File;

/**
 * 下载回调，全部在主线程调用
 */
public interface DownloadCallback {

    void onDownloadStart();

    void onDownloadComplete(File file);

    /**
     * @param current 已下载字节数
     * @param total   总字节数，未知时小于等于 0
     */
    void onDownloadProgress(long current, long total);

    void onDownloadError(Throwable t);
}
