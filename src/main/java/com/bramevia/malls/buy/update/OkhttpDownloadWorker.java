/*
 * Downloads the update file for the update library. It makes one blocking GET through a shared
 * OkHttpClient and streams the body into the target file.
 */
package com.bramevia.malls.buy.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.garrotra.framework.updatepluginlib.base.DownloadWorker;

/**
 * 用 OkHttp 下载安装包，写入目标文件
 */
public class OkhttpDownloadWorker extends DownloadWorker {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    protected void download(String url, File target) throws Exception {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = CLIENT.newCall(request).execute()) {
            // A non-2xx answer throws before the target is opened, so nothing is written to the
            // file.
            if (!response.isSuccessful()) {
                throw new IOException("下载请求失败：HTTP " + response.code());
            }
            // try-with-resources closes both streams even when a read or write throws. A failure
            // part way through leaves a partial file behind.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream. Only len
                // bytes of each read are written, because the last chunk is usually shorter.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        }
    }
}
