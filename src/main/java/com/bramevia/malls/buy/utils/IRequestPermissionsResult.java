/*
 * Callback contract that passes an activity's runtime permission results, the permission names and
 * grant codes, to a single handler, whose boolean return tells the caller whether further handling
 * is needed.
 */
package com.bramevia.malls.buy.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface IRequestPermissionsResult {
        /**
         * 申请权限结果操作接口
         *
         * @param activity
         * @param permissions
         * @param grantResults
         * @return true表示不需要再走我们的权限回调，所有的逻辑代码都在上面
         */
        public boolean doRequestPermissionsResult(Activity activity, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults);
}
