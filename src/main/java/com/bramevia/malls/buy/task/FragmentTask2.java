/*
 * Posts the shop/index request with a latitude and longitude, and hands a successful reply to
 * HomeFragment.initShopList. A caller constructs FragmentTask2 to set ctx, fragment and type, then
 * calls loadData with lat and lng. Unlike the two other task classes, loadData and its callback
 * read the static fields directly, so the callback sees whatever ctx, fragment and methodType hold
 * when the reply arrives.
 */
package com.bramevia.malls.buy.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bramevia.malls.buy.MyApplication;
import com.bramevia.malls.buy.activity.LoginActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.fragment.HomeFragment;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.Util;
import com.bramevia.malls.buy.view.StringDialogCallback;


public class FragmentTask2 {
    /**
     * Read by loadData and again by its callback rather than copied, so the next FragmentTask2 has
     * to be constructed only after the reply has been handled, or that reply meets the new values.
     */
    public static FragmentType methodType;
    public static String method;
    public static Fragment fragment;
    public static Context ctx;

    public FragmentTask2(Context ctx, Fragment fragment, FragmentType type) {
        FragmentTask2.ctx = ctx;
        FragmentTask2.fragment = fragment;
        methodType = type;
    }

    public enum FragmentType {
        shopindex
    }

    /**
     * otherParam[0] is sent as lat and otherParam[1] as lng; fewer than two strings throws
     * ArrayIndexOutOfBoundsException. Returns null at once, and the result comes through the
     * callback.
     */
    public static ReturnMap loadData(String... otherParam) {
        HttpParams params = new HttpParams();
        if (methodType == FragmentType.shopindex) {
            method = "shop/index";
            params.put("lat", otherParam[0]);
            params.put("lng", otherParam[1]);
        }

        String url = Constants.BASE_URL_MVC_GETDATA + method + "?";

        // A user without a token sends none.
        if (MyApplication.currentUser != null && !TextUtils.isEmpty(MyApplication.currentUser.getToken())) {
            params.put("token", "" + MyApplication.currentUser.getToken());
        }
        params.put("_time", System.currentTimeMillis());
        // Signed over the map once token and _time are in it; sign itself is the last parameter
        // added.
        params.put("sign", Util.fillParams(params.urlParamsMap));

        // Passes true where ActivityTask and FragmentTask pass false. ctx must be an Activity for
        // this cast to succeed.
        OkGo.<String>post(url)
                .params(params)
                .tag(ctx)
                .execute(new StringDialogCallback((Activity) ctx, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String temp = response.body();
                        // A body with no '{' is no answer of the server's, and is shown as an error.
                        if (!temp.startsWith("{") && !temp.startsWith("[")) {
                            if (!temp.contains("{")) {
                                onError(response);
                                return;
                            }
                            // For example, a body such as ab{"status":1} loses its first two
                            // characters before parsing.
                            temp = temp.substring(temp.indexOf("{"));
                        }

                        ReturnMap returnMap = JSONObject.parseObject(temp, ReturnMap.class);
                        if (returnMap.getStatus() == 1) {
                            if (methodType == FragmentType.shopindex) {
                                // Only a HomeFragment receives the shop list and ctx is not
                                // checked, so a reply for any other fragment is dropped.
                                if (fragment instanceof HomeFragment) {
                                    ((HomeFragment) fragment).initShopList(returnMap);
                                }
                            }
                        } else {
                            String message = returnMap.getMsg();
                            Util.showToast(MyApplication.instance, message);
                            // Status 4001 or 4004 calls Util.clearSHA on ctx and starts
                            // LoginActivity; the toast above is shown first.
                            if (returnMap.getStatus() == 4001 || returnMap.getStatus() == 4004) {
                                Util.clearSHA(ctx);
                                Intent intent = new Intent(ctx, LoginActivity.class);
                                ctx.startActivity(intent);
                            } else if (returnMap.getStatus() == 4005 || returnMap.getStatus() == 40000) {
                                return;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed response without a body shows no toast.
                        if (null != response.body()) {
                            Util.showToast(MyApplication.instance, makeErrorJsonMVC(response.body()).getMsg());
                        }
                    }
                });

        return null;
    }

    /**
     * Status -1 with the given text as msg; onError uses it to carry the raw body.
     */
    public static ReturnMap makeErrorJsonMVC(String msg) {
        ReturnMap rm = new ReturnMap();
        rm.setStatus(-1);
        rm.setMsg(msg);
        return rm;
    }

}
