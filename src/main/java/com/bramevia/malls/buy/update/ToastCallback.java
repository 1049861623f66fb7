package com.bramevia.malls.buy.update;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

import org.garrotra.framework.updatepluginlib.base.CheckCallback;
import org.garrotra.framework.updatepluginlib.base.DownloadCallback;
import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * 检查更新和下载的回调，每一步用 Toast 提示
 */
public class ToastCallback implements CheckCallback, DownloadCallback {

    private Context context;
    // 复用一个 Toast，进度提示只更新文字，不会排起长队
    private Toast toast;

    public ToastCallback(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private void show(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public void onCheckStart() {
        show("正在检查更新");
    }

    @Override
    public void hasUpdate(Update update) {
        show("检测到新版本");
    }

    @Override
    public void noUpdate() {
        show("已是最新版本");
    }

    @Override
    public void onCheckError(Throwable t) {
        show("检查更新失败：" + t.getMessage());
    }

    @Override
    public void onUserCancel() {
        show("已取消更新");
    }

    @Override
    public void onDownloadStart() {
        show("开始下载");
    }

    @Override
    public void onDownloadComplete(File file) {
        show("下载完成");
    }

    @Override
    public void onDownloadProgress(long current, long total) {
        if (total > 0) {
            show("已下载 " + (current * 100 / total) + "%");
        } else {
            show("已下载 " + (current / 1024) + "KB");
        }
    }

    @Override
    public void onDownloadError(Throwable t) {
        show("下载失败：" + t.getMessage());
    }
}
