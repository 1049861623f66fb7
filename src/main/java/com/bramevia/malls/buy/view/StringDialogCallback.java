/*
 * Extends the OkGo StringCallback so a LoadingProgressBar stays up while the request runs. The
 * constructor creates the dialog and shows it, or defers that when isShow is false. onStart shows
 * it if it is hidden and onFinish dismisses it. Subclasses still supply the response handling.
 */
package com.bramevia.malls.buy.view;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;

public abstract class StringDialogCallback extends StringCallback {
    private ProgressDialog dialog;
    private LoadingProgressBar mLoadingPb = null;
    private boolean isShow =true;
    public StringDialogCallback(Activity activity){
        if(mLoadingPb!=null)
            return;
        mLoadingPb = new LoadingProgressBar(activity);
        mLoadingPb.setCanceledOnTouchOutside(false);//设置点击外部不能取消弹窗
        mLoadingPb.show();
    }

    public StringDialogCallback(Activity activity,boolean isShow){
        if(mLoadingPb!=null)
            return;
        mLoadingPb = new LoadingProgressBar(activity);
        mLoadingPb.setCanceledOnTouchOutside(false);//设置点击外部不能取消弹窗

        // If isShow is false the dialog is not hidden for good: onStart shows it once the request
        // starts.
        if(isShow)
            mLoadingPb.show();
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if (mLoadingPb != null && !mLoadingPb.isShowing())
            mLoadingPb.show();
    }

    @Override
    public void onFinish() {
        if (mLoadingPb != null && mLoadingPb.isShowing()) {
            mLoadingPb.dismiss();
            // After this the field is null, so a later onStart on the same callback shows nothing.
            // A dialog that was never showing is left in place rather than cleared.
            mLoadingPb = null;
        }
    }
}
