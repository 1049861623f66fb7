/*
 * Reports each step of the update check and of the download as a toast through Util.showToast. It
 * implements both library callback interfaces, so one instance serves both.
 */
package com.bramevia.malls.buy.update;

import android.content.Context;

import com.bramevia.malls.buy.utils.Util;

import java.io.File;

import org.garrotra.framework.updatepluginlib.base.CheckCallback;
import org.garrotra.framework.updatepluginlib.base.DownloadCallback;
import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * 检查更新和下载的回调，每一步用 Toast 提示
 */
public class ToastCallback implements CheckCallback, DownloadCallback {

    private Context context;

    public ToastCallback(Context context) {
        // Keeps the application context, so holding this callback does not keep an activity alive
        // after it closes.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCheckStart() {
        Util.showToast(context, "正在检查更新");
    }

    @Override
    public void hasUpdate(Update update) {
        Util.showToast(context, "检测到新版本");
    }

    @Override
    public void onCheckError(Throwable t) {
        // The throwable's message is appended as is, so a null message shows as the text "null".
        Util.showToast(context, "检查更新失败：" + t.getMessage());
    }

    @Override
    public void onDownloadStart() {
        Util.showToast(context, "开始下载");
    }

    @Override
    public void onDownloadComplete(File file) {
        Util.showToast(context, "下载完成");
    }

    @Override
    public void onDownloadError(Throwable t) {
        Util.showToast(context, "下载失败：" + t.getMessage());
    }
}
