/* Stand-in for the Alipay SDK (com.alipay.sdk): pays an order string, answering "cancelled by the user" unless a test set another answer. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    /** Only tests call this: the answer pay() gives; null resets to unpaid. */
    public static void setTestResult(String result) {
        testResult = result;
    }

    /** Called off the main thread; returns at once with the answer. */
    public String pay(String orderInfo, boolean showLoading) {
        String result = testResult;
        return result != null ? result : UNPAID;
    }
}
