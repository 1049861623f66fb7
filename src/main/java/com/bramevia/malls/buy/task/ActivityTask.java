/*
 * Posts one of seven server calls, chosen by ActivityType, and routes each successful reply to the
 * screen that asked. A caller first constructs an ActivityTask to set ctx, fragment and the type,
 * then calls the static loadData with that type's string arguments; loadData copies ctx and the
 * type into locals before posting. The reply is trimmed to its JSON and parsed into a ReturnMap.
 * Status 1 goes to a method of ctx chosen by type, and any other status shows its message as a
 * toast.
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
import com.bramevia.malls.buy.activity.ConfirmOrderActivity;
import com.bramevia.malls.buy.activity.ForgetActivity;
import com.bramevia.malls.buy.activity.HomeActivity;
import com.bramevia.malls.buy.activity.LoginActivity;
import com.bramevia.malls.buy.activity.OrderDetailActivity;
import com.bramevia.malls.buy.activity.RegistActivity;
import com.bramevia.malls.buy.activity.ResetPasswordActivity;
import com.bramevia.malls.buy.activity.WXBind1Activity;
import com.bramevia.malls.buy.activity.WXBind2Activity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.Util;
import com.bramevia.malls.buy.view.StringDialogCallback;


/**
 * Sends one signed POST per call and passes a successful result to whichever activity ctx is. The
 * constructor writes shared static fields; each request keeps the context and type it was sent
 * with, so a newer task does not take over the answer of one still under way.
 */
public class ActivityTask {
    public static ActivityType methodType;
    public static String method;
    public static Fragment fragment;
    public static Context ctx;

    /**
     * Only records its arguments; no request is sent until loadData is called. The fragment is
     * stored, but loadData never reads it.
     */
    public ActivityTask(Context ctx, Fragment fragment, ActivityType type) {
        ActivityTask.ctx = ctx;
        ActivityTask.fragment = fragment;
        methodType = type;
    }

    /**
     * Each constant picks one server path in loadData and one receiving method in onSuccess, so
     * adding a constant needs a branch in both places.
     */
    public enum ActivityType {
        goodsgetWeight,
        userreg,
        apisend_validate_code,
        userforgetPassword,
        ordergetCode,
        userpassword,
        ordergetPayWay
    }

    /**
     * otherParam must hold as many strings as the chosen type reads: five for userreg, three for
     * apisend_validate_code and userforgetPassword, two for ordergetCode and userpassword, and
     * none for goodsgetWeight and ordergetPayWay. Fewer throws ArrayIndexOutOfBoundsException, and
     * extras are ignored. Always returns null, because the reply arrives later in the callback.
     */
    public static ReturnMap loadData(String... otherParam) {
        final Context ctx = ActivityTask.ctx;
        final ActivityType methodType = ActivityTask.methodType;
        HttpParams params = new HttpParams();
        if (methodType == ActivityType.goodsgetWeight) {
            method = "goods/getWeight";
        }
        if (methodType == ActivityType.userreg) {
            method = "user/reg";
            params.put("nickname", otherParam[0]);
            params.put("username", otherParam[1]);
            params.put("password", otherParam[2]);
            params.put("password2", otherParam[3]);
            params.put("code", otherParam[4]);
        }
        if (methodType == ActivityType.apisend_validate_code) {
            method = "message/send_validate_code";
            params.put("type", otherParam[0]);
            params.put("mobile", otherParam[1]);
            params.put("scene", otherParam[2]);
        }
        if (methodType == ActivityType.userforgetPassword) {
            method = "user/forgetPassword";
            params.put("password", otherParam[0]);
            params.put("mobile", otherParam[1]);
            params.put("mobile_code", otherParam[2]);
        }
        if (methodType == ActivityType.ordergetCode) {
            method = "order/getCode";
            params.put("order_id", otherParam[0]);
            params.put("pay_type", otherParam[1]);
        }
        if (methodType == ActivityType.userpassword) {
            method = "user/password";
            params.put("old_password", otherParam[0]);
            params.put("new_password", otherParam[1]);
        }
        if (methodType == ActivityType.ordergetPayWay) {
            method = "order/getPayWay";
        }

        // For userreg this gives BASE_URL_MVC_GETDATA followed by user/reg?; the parameters travel
        // in the POST body, not after the '?'.
        String url = Constants.BASE_URL_MVC_GETDATA + method + "?";

        // A user without a token sends none.
        if (MyApplication.currentUser != null && !TextUtils.isEmpty(MyApplication.currentUser.getToken())) {
            params.put("token", "" + MyApplication.currentUser.getToken());
        }
        // The current time in milliseconds, added before sign so that it is part of the map
        // fillParams receives.
        params.put("_time", System.currentTimeMillis());
        // fillParams gets the map after token and _time are in it, and sign itself is added last,
        // so a parameter put after this line would not be part of what fillParams saw.
        params.put("sign", Util.fillParams(params.urlParamsMap));

        // Tagged with ctx so that OkGo can cancel the request by that tag. ctx is cast to Activity
        // for StringDialogCallback, so a Context that is not an Activity throws ClassCastException
        // before anything is sent.
        OkGo.<String>post(url)
                .params(params)
                .tag(ctx)
                .execute(new StringDialogCallback((Activity) ctx, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String temp = response.body();
                        // Text in front of the first '{' is removed. A body that contains no '{'
                        // is no answer of the server's, and is shown as an error.
                        if (!temp.startsWith("{") && !temp.startsWith("[")) {
                            if (!temp.contains("{")) {
                                onError(response);
                                return;
                            }
                            // For example, abc{"status":1} has its first '{' at index 3 and
                            // becomes {"status":1}.
                            temp = temp.substring(temp.indexOf("{"));
                        }

                        // fastjson throws JSONException when the trimmed text is not valid JSON.
                        ReturnMap returnMap = JSONObject.parseObject(temp, ReturnMap.class);
                        if (returnMap.getStatus() == 1) {
                            // methodType and ctx are those of this request, even when a task was
                            // created in between.
                            if (methodType == ActivityType.goodsgetWeight) {
                                // A reply whose ctx is of any other class is dropped without
                                // notice, since no else branch follows.
                                if (ctx instanceof HomeActivity) {
                                    ((HomeActivity) ctx).initChengList(returnMap);
                                }
                            } else if (methodType == ActivityType.userreg) {
                                if (ctx instanceof RegistActivity) {
                                    ((RegistActivity) ctx).initRegist(returnMap);
                                }
                            } else if (methodType == ActivityType.apisend_validate_code) {
                                // The same code request serves four screens, and the first class
                                // that ctx matches receives the reply.
                                if (ctx instanceof RegistActivity) {
                                    ((RegistActivity) ctx).initYZM(returnMap);
                                } else if (ctx instanceof ForgetActivity) {
                                    ((ForgetActivity) ctx).initYZM(returnMap);
                                } else if (ctx instanceof WXBind1Activity) {
                                    ((WXBind1Activity) ctx).initYZM(returnMap);
                                } else if (ctx instanceof WXBind2Activity) {
                                    ((WXBind2Activity) ctx).initYZM(returnMap);
                                }
                            } else if (methodType == ActivityType.userforgetPassword) {
                                if (ctx instanceof ForgetActivity) {
                                    ((ForgetActivity) ctx).initFroget(returnMap);
                                }
                            } else if (methodType == ActivityType.ordergetPayWay) {
                                if (ctx instanceof ConfirmOrderActivity) {
                                    ((ConfirmOrderActivity) ctx).initPayway(returnMap);
                                }
                            } else if (methodType == ActivityType.ordergetCode) {
                                if (ctx instanceof OrderDetailActivity) {
                                    ((OrderDetailActivity) ctx).reloadSubmitData(returnMap);
                                }
                            } else if (methodType == ActivityType.userpassword) {
                                if (ctx instanceof ResetPasswordActivity) {
                                    ((ResetPasswordActivity) ctx).initReset(returnMap);
                                }
                            }
                        } else {
                            // Every status other than 1 shows the server's message, whatever the
                            // branch below does.
                            String message = returnMap.getMsg();
                            Util.showToast(MyApplication.instance, message);
                            // Status 4001 or 4004 also calls Util.clearSHA on ctx and starts
                            // LoginActivity from it.
                            if (returnMap.getStatus() == 4001 || returnMap.getStatus() == 4004) {
                                Util.clearSHA(ctx);
                                Intent intent = new Intent(ctx, LoginActivity.class);
                                ctx.startActivity(intent);
                            } else if (returnMap.getStatus() == 40000 || returnMap.getStatus() == -1) {
                                return;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failure with no body shows nothing; otherwise the raw body text
                        // becomes the toast, passed through a ReturnMap with status -1.
                        if (null != response.body()) {
                            Util.showToast(MyApplication.instance, makeErrorJsonMVC(response.body()).getMsg());
                        }
                    }
                });

        return null;
    }

    /**
     * Wraps text as a failed ReturnMap: makeErrorJsonMVC("timeout") gives status -1 with msg
     * "timeout".
     */
    public static ReturnMap makeErrorJsonMVC(String msg) {
        ReturnMap rm = new ReturnMap();
        rm.setStatus(-1);
        rm.setMsg(msg);
        return rm;
    }

}
