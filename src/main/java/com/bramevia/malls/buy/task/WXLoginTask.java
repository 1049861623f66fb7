/*
 * Sends one of five signed requests: a goods list, a login by openid and unionid, a mobile code
 * check, or binding those ids to an existing or new account. The constructor stores the context
 * and request kind in static fields; loadData copies them, picks the endpoint and parameters for
 * that kind, adds the current user's token when there is one, signs everything with a timestamp
 * and posts it. The reply's status and the request kind together choose which screen method
 * receives it; other failures show a toast and may return the user to login.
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
import com.bramevia.malls.buy.activity.WXBind2Activity;
import com.bramevia.malls.buy.activity.WXBind3Activity;
import com.bramevia.malls.buy.activity.WXBind4Activity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.Util;
import com.bramevia.malls.buy.view.StringDialogCallback;


public class WXLoginTask {
	/**
	 * The constructor writes these static fields, so building a new WXLoginTask changes the
	 * endpoint and target screen for any later loadData; a request under way keeps its own.
	 */
	public static Context ctx;
	public static Fragment fragment;
	public static FragmentType methodType;
	/**
	 * Written by each loadData and used at once to build the URL, so a later call's value does not
	 * affect a request already sent.
	 */
	public static String method;
	public enum FragmentType{
    	goodsgoodsList,
    	wxAppOauthLogin,
    	checkMobileCode,
    	bind_account,
    	bind_reg
     }

	public WXLoginTask(Context ctx, Fragment fragment, FragmentType methodType) {
		WXLoginTask.ctx = ctx;
		WXLoginTask.fragment = fragment;
		WXLoginTask.methodType = methodType;
	}

	/**
	 * 拜访后台，获取数据
	 */
	public static ReturnMap loadData(String... paramArray) {
		// The callback reads these local copies, not the static fields, when the reply arrives.
		final Context ctx = WXLoginTask.ctx;
		final FragmentType methodType = WXLoginTask.methodType;
		HttpParams p = new HttpParams();

		if (methodType == FragmentType.goodsgoodsList) {
			// goodsgoodsList ignores the arguments and sends is_all=1; a successful reply to it
			// goes to no screen.
			method = "goods/goodsList" ;
			p.put("is_all", "1");
		}else if (methodType == FragmentType.wxAppOauthLogin) {
			method = "buy/user/wxAppOauthLogin" ;
			p.put("openid", paramArray[0]);
			p.put("unionid", paramArray[1]);
			 
		}else if (methodType == FragmentType.checkMobileCode) {
			method = "buy/user/checkMobileCode" ;
			p.put("mobile", paramArray[0]);
			p.put("verify_code", paramArray[1]);
		}else if (methodType == FragmentType.bind_account) {
			// bind_account needs five arguments and bind_reg seven, in the order put here; fewer
			// throws ArrayIndexOutOfBoundsException.
			method = "user/bind_account" ;
			p.put("mobile", paramArray[0]);
			p.put("verify_code", paramArray[1]);
			p.put("openid", paramArray[2]);
			p.put("unionid", paramArray[3]);
			p.put("oauth", paramArray[4]);
		}else if (methodType == FragmentType.bind_reg) {
			method = "user/bind_reg" ;
			p.put("mobile", paramArray[0]);
			p.put("verify_code", paramArray[1]);
			p.put("openid", paramArray[2]);
			p.put("unionid", paramArray[3]);
			p.put("oauth", paramArray[4]);
			p.put("password", paramArray[5]);
			p.put("nickname", paramArray[6]);
		}
		String url = Constants.BASE_URL_MVC_GETDATA +method+"?";

		// A user without a token sends none.
		if (MyApplication.currentUser != null
				&& !TextUtils.isEmpty(MyApplication.currentUser.getToken())) {
			p.put("token", MyApplication.currentUser.getToken()+"");
		}
		p.put("_time", System.currentTimeMillis());
		// The signature covers every parameter above, token and _time included, since sign is
		// added only afterwards.
		String sign = Util.fillParams(p.urlParamsMap);
		// 正式签名
		p.put("sign", sign);

		OkGo.getInstance();
		OkGo.<String> post(url)// 请求方式和请求url
		.params(p) // 加入请求参数
		.tag(ctx)// 设置Tag
		.execute(new StringDialogCallback((Activity)ctx,false) {
			@Override
			public void onSuccess(Response<String> response) {
				String res = response.body();
				// A body with no "{" is no answer of the server's, and is shown as an error.
				if (!res.startsWith("{") && !res.startsWith("[")) {
					if (!res.contains("{")) {
						onError(response);
						return;
					}
					res = res.substring(res.indexOf("{"));
				}
				ReturnMap retMap = JSONObject.parseObject(res, ReturnMap.class);

				// Statuses 1, -1003, -1002 and -1001 are routed to a screen without a toast; only
				// the remaining statuses show the server's message.
				int status = retMap.getStatus();

				// Success goes to the screen that matches the request kind; nothing happens if ctx
				// is another screen.
				if (status == 1) {
					if (methodType == FragmentType.wxAppOauthLogin) {
						if (ctx instanceof LoginActivity) {
							((LoginActivity) ctx).reloadData(retMap);
						}
					}else if (methodType == FragmentType.checkMobileCode) {
						if (ctx instanceof WXBind2Activity) {
							((WXBind2Activity) ctx).reloadYZM(retMap);
						}
					}else if (methodType == FragmentType.bind_account) {
						if (ctx instanceof WXBind3Activity) {
							((WXBind3Activity) ctx).reloadBDZH(retMap);
						}
					}else if (methodType == FragmentType.bind_reg) {
						if (ctx instanceof WXBind4Activity) {
							((WXBind4Activity) ctx).reloadBDZH(retMap);
						}
					}
					
					
				} else if (status == -1003 ) {
					if (methodType == FragmentType.wxAppOauthLogin) {
						if (ctx instanceof LoginActivity) {
							((LoginActivity) ctx).toLink(retMap);
						}
					}
				} else if (status == -1002) {
					if (methodType == FragmentType.checkMobileCode) {
						if (ctx instanceof WXBind2Activity) {
							((WXBind2Activity) ctx).reloadBCZ(retMap);
						}
					}
				} else if (status == -1001 ) {
					// For -1001 a login reply goes to toLink, as -1003 does, while a code check
					// goes to reloadCZ; each kind matches at most one of these two checks.
					if (methodType == FragmentType.wxAppOauthLogin) {
						if (ctx instanceof LoginActivity) {
							((LoginActivity) ctx).toLink(retMap);
						}
					}
					if (methodType == FragmentType.checkMobileCode) {
						if (ctx instanceof WXBind2Activity) {
							((WXBind2Activity) ctx).reloadCZ(retMap);
						}
					}
				} else {
					String msg = retMap.getMsg();
					Util.showToast(MyApplication.instance, msg);
					
					// Only 4001 and 4004 clear stored data and reopen login here; -101 is not
					// among them.
					if (status == 4001 || status == 4004) {
						Util.clearSHA(ctx);
						Intent i = new Intent(ctx, LoginActivity.class);
						ctx.startActivity(i);
					} else if (status == 4005 || status == 40000) {
						
					}
				}

			}

			@Override
			public void onError(Response<String> response) {
				if (response.body() != null) {
					// The raw body is shown as the toast text through a status -1 ReturnMap.
					Util.showToast(MyApplication.instance, makeErrorJsonMVC(response.body()).getMsg());
				}

			}

		});

		// Always null; callers get results only through the screen methods above.
		return null;
	}

	public static ReturnMap makeErrorJsonMVC(String msg) {
		ReturnMap retMap = new ReturnMap();
		retMap.setStatus(-1);
		retMap.setMsg(msg);
		return retMap;
	}
}
