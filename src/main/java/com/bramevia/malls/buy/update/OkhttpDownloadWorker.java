package com.bramevia.malls.buy.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.garrotra.framework.updatepluginlib.base.DownloadWorker;

/**
 * 用 OkHttp 下载安装包，边读边写入文件并通知进度
 */
public class OkhttpDownloadWorker extends DownloadWorker {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    protected void download(String url, File target) throws Exception {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("下载请求失败：HTTP " + response.code());
            }
            long total = body.contentLength();
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // 最多约 100 次进度通知；长度未知时每 64KB 一次
            long step = Math.max(total / 100, 64 * 1024);
            long current = 0;
            long reported = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    if (current - reported >= step) {
                        sendDownloadProgress(current, total);
                        reported = current;
                    }
                }
            }
            if (reported != current) {
                sendDownloadProgress(current, total);
            }
        }
    }
}
