package org.garrotra.framework.updatepluginlib.base;

import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * 更新策略：决定检测到更新后是否弹更新框
 */
public interface UpdateStrategy {

    /**
     * true 时弹出更新框，由用户点击“立即更新”开始下载；false 时直接下载
     */
    boolean isShowUpdateDialog(Update update);
}
