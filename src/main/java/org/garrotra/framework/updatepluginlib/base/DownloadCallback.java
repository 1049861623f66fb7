/*
 * Reports one download: its start, then the finished file or the error.
 */
package org.garrotra.framework.updatepluginlib.base;

import java.io.File;

/**
 * 下载回调，全部在主线程调用
 */
public interface DownloadCallback {

    void onDownloadStart();

    void onDownloadComplete(File file);

    void onDownloadError(Throwable t);
}
