/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app's line to the WeChat client. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Only two methods; the SDK's IWXAPI also has isWXAppInstalled and handleIntent.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** false when the request could not be handed to WeChat. */
    boolean sendReq(BaseReq req);
}
