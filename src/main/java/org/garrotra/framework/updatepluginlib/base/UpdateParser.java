package org.garrotra.framework.updatepluginlib.base;

import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * 更新接口返回内容的解析器；在主线程调用，返回 null 表示没有更新
 */
public interface UpdateParser {

    Update parse(String response) throws Exception;
}
