/*
 * Holds what one update check reads: the check URL, the parser, the two callbacks, the strategy
 * and the worker class. getConfig lazily makes one process-wide default, and createConfig makes
 * independent ones. No field has a default value, so the URL, parser, strategy and worker must be
 * set before UpdateBuilder.check reaches them, and a config without callbacks relies on the
 * default's.
 */
package org.garrotra.framework.updatepluginlib;

import org.garrotra.framework.updatepluginlib.base.CheckCallback;
import org.garrotra.framework.updatepluginlib.base.DownloadCallback;
import org.garrotra.framework.updatepluginlib.base.DownloadWorker;
import org.garrotra.framework.updatepluginlib.base.UpdateParser;
import org.garrotra.framework.updatepluginlib.base.UpdateStrategy;

/**
 * 更新配置：检查地址、解析器、回调、策略和下载器。
 * getConfig() 是全局默认配置，UpdateBuilder.create() 使用它；
 * 其他配置没有设置回调时，使用默认配置里的。
 */
public class UpdateConfig {

    /**
     * Created by the first getConfig call; the method is synchronized so two threads cannot each
     * make a default.
     */
    private static UpdateConfig defaultConfig;

    private String url;
    private UpdateParser updateParser;
    private CheckCallback checkCallback;
    private DownloadCallback downloadCallback;
    private UpdateStrategy updateStrategy;
    private Class<? extends DownloadWorker> downloadWorker;

    public static synchronized UpdateConfig getConfig() {
        if (defaultConfig == null) {
            defaultConfig = new UpdateConfig();
        }
        return defaultConfig;
    }

    /**
     * A fresh, empty config, linked to the default only by UpdateBuilder's fallback for missing
     * callbacks.
     */
    public static UpdateConfig createConfig() {
        return new UpdateConfig();
    }

    public String getUrl() {
        return url;
    }

    /**
     * The URL and parser setters return this for chaining; the callback, strategy and worker
     * setters return nothing.
     */
    public UpdateConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateParser getUpdateParser() {
        return updateParser;
    }

    public UpdateConfig setUpdateParser(UpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    public CheckCallback getCheckCallback() {
        return checkCallback;
    }

    public void setCheckCallback(CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    public DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public UpdateStrategy getUpdateStrategy() {
        return updateStrategy;
    }

    public void setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

    public Class<? extends DownloadWorker> getDownloadWorker() {
        return downloadWorker;
    }

    public void setDownloadWorker(Class<? extends DownloadWorker> downloadWorker) {
        this.downloadWorker = downloadWorker;
    }
}
