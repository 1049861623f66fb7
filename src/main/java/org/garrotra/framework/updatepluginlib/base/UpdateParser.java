/*
 * Turns the check response into an Update; anything it throws is reported as a check error.
 */
package org.garrotra.framework.updatepluginlib.base;

import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * 把检查更新请求的返回内容解析成新版本信息；在主线程调用
 */
public interface UpdateParser {

    Update parse(String response) throws Exception;
}
