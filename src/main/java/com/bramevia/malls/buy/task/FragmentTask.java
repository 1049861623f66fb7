/*
 * Posts one of two server calls, a goods list or a login by openid and unionid, signing the
 * parameters the same way ActivityTask does. Construct a FragmentTask to set ctx, fragment and
 * type, then call the static loadData. loadData snapshots those three into locals, so the callback
 * works with the values of its own request. A status-1 reply goes to HomeFragment, HomeActivity or
 * LoginActivity depending on type, and other statuses show a toast.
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
import com.bramevia.malls.buy.activity.HomeActivity;
import com.bramevia.malls.buy.activity.LoginActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.fragment.HomeFragment;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.Util;
import com.bramevia.malls.buy.view.StringDialogCallback;


/**
 * Same request flow as ActivityTask for the goods list and the WeChat app login. The constructor
 * overwrites shared static fields; each request keeps the context, fragment and type it was sent
 * with.
 */
public class FragmentTask {
    public static FragmentType methodType;
    public static String method;
    public static Fragment fragment;
    public static Context ctx;

    public FragmentTask(Context ctx, Fragment fragment, FragmentType type) {
        FragmentTask.ctx = ctx;
        FragmentTask.fragment = fragment;
        methodType = type;
    }

    /**
     * goodsgoodsList takes no arguments and always sends is_all=1; wxAppOauthLogin needs openid in
     * otherParam[0] and unionid in otherParam[1].
     */
    public enum FragmentType {
        goodsgoodsList,
        wxAppOauthLogin
    }

    public static ReturnMap loadData(String... otherParam) {
        final Context ctx = FragmentTask.ctx;
        final Fragment fragment = FragmentTask.fragment;
        final FragmentType methodType = FragmentTask.methodType;
        HttpParams params = new HttpParams();
        if (methodType == FragmentType.goodsgoodsList) {
            method = "goods/goodsList";
            params.put("is_all", "1");
        }
        if (methodType == FragmentType.wxAppOauthLogin) {
            method = "buy/user/wxAppOauthLogin";
            params.put("openid", otherParam[0]);
            params.put("unionid", otherParam[1]);
        }

        String url = Constants.BASE_URL_MVC_GETDATA + method + "?";

        // A user without a token sends none.
        if (MyApplication.currentUser != null && !TextUtils.isEmpty(MyApplication.currentUser.getToken())) {
            params.put("token", "" + MyApplication.currentUser.getToken());
        }
        params.put("_time", System.currentTimeMillis());
        // sign is built from the map holding every other parameter, token and _time included, and
        // is put last.
        params.put("sign", Util.fillParams(params.urlParamsMap));

        // Tagged with ctx for cancelling by tag. ctx must be an Activity, or this cast throws
        // ClassCastException before the post starts.
        OkGo.<String>post(url)
                .params(params)
                .tag(ctx)
                .execute(new StringDialogCallback((Activity) ctx, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String temp = response.body();
                        // A body with no '{' is no answer of the server's, and is shown as an error.
                        if (!temp.startsWith("{") && !temp.startsWith("[")) {
                            if (!temp.contains("{")) {
                                onError(response);
                                return;
                            }
                            // For example, x{"status":1} becomes {"status":1}, while a body that
                            // already starts with '[' is left as it is.
                            temp = temp.substring(temp.indexOf("{"));
                        }

                        ReturnMap returnMap = JSONObject.parseObject(temp, ReturnMap.class);
                        if (returnMap.getStatus() == 1) {
                            if (methodType == FragmentType.goodsgoodsList) {
                                // The two checks are independent: if fragment is a HomeFragment
                                // and ctx is a HomeActivity, both get the same returnMap.
                                if (fragment instanceof HomeFragment) {
                                    ((HomeFragment) fragment).initGoodsList(returnMap);
                                }
                                if (ctx instanceof HomeActivity) {
                                    ((HomeActivity) ctx).initGoodsList(returnMap);
                                }
                            } else if (methodType == FragmentType.wxAppOauthLogin) {
                                // A login reply for any ctx other than a LoginActivity is not
                                // delivered.
                                if (ctx instanceof LoginActivity) {
                                    ((LoginActivity) ctx).reloadData(returnMap);
                                }
                            }
                        } else {
                            String message = returnMap.getMsg();
                            Util.showToast(MyApplication.instance, message);
                            // Status 4001 or 4004 calls Util.clearSHA on ctx and starts
                            // LoginActivity from it, after the toast.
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
                        // Without a body nothing is shown; with one, its raw text becomes the
                        // toast.
                        if (null != response.body()) {
                            Util.showToast(MyApplication.instance, makeErrorJsonMVC(response.body()).getMsg());
                        }
                    }
                });

        return null;
    }

    /**
     * Builds a failure ReturnMap with status -1 whose msg is the text passed in.
     */
    public static ReturnMap makeErrorJsonMVC(String msg) {
        ReturnMap rm = new ReturnMap();
        rm.setStatus(-1);
        rm.setMsg(msg);
        return rm;
    }

}
