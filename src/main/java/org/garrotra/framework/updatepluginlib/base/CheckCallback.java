/*
 * Reports one check: its start, then either the parsed update or an error.
 */
package org.garrotra.framework.updatepluginlib.base;

import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * 检查更新回调，全部在主线程调用
 */
public interface CheckCallback {

    void onCheckStart();

    void hasUpdate(Update update);

    void onCheckError(Throwable t);
}
