/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): makes the WeChat line, which finds no client unless a test installed a handler for the requests. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /** Takes the place of the WeChat client in a test: receives each request sent. */
    public interface TestHandler {
        void onReq(BaseReq req);
    }

    private static volatile TestHandler testHandler;

    /** Only tests call this; null resets to "not installed". */
    public static void setTestHandler(TestHandler handler) {
        testHandler = handler;
    }

    /** The handler is looked up on each call, so one set after creation is still used. */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return testHandler != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                TestHandler handler = testHandler;
                if (handler == null) {
                    return false;
                }
                handler.onReq(req);
                return true;
            }
        };
    }
}
