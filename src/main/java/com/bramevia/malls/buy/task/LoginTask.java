/*
 * Posts a username and password to an endpoint chosen by the caller and passes a successful reply
 * to the login screen. The constructor stores the context and endpoint in static fields that
 * loadData then reads; the request is signed over the credentials, a timestamp and the device
 * token, and the reply is parsed into a ReturnMap whose status decides the next step.
 */
package com.bramevia.malls.buy.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bramevia.malls.buy.MyApplication;
import com.bramevia.malls.buy.activity.LoginActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.Util;
import com.bramevia.malls.buy.view.StringDialogCallback;


/**
 * 后台数据访问方法
 */
public class LoginTask {
	public static Context ctx;
	public static Fragment fragment;
	public static String controller;

	public LoginTask(Context ctx, Fragment fragment, String controller) {
		LoginTask.ctx = ctx;
		LoginTask.fragment = fragment;
		LoginTask.controller = controller;
	}

	/**
	 * 拜访后台，获取数据
	 */
	public static ReturnMap loadData(String... paramArray) {

		// controller is the path the constructor last received; no user token is added to this
		// request.
		String url = Constants.BASE_URL_MVC_GETDATA + controller + "?";
		HttpParams p = new HttpParams();

		p.put("username", paramArray[0]);
		p.put("password", paramArray[1]);
		p.put("_time", System.currentTimeMillis());
		p.put("device_token", MyApplication.deviceToken);

		String sign = Util.fillParams(p.urlParamsMap);
		// 正式签名
		p.put("sign", sign);

		
		OkGo.getInstance();
		OkGo.<String> post(url)// 请求方式和请求url
		.params(p) // 加入请求参数
		.tag(ctx)
		.execute(new StringDialogCallback((Activity)ctx) {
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

				int status = retMap.getStatus();

				if (status == 1) {
					if (ctx instanceof LoginActivity) {
						((LoginActivity) ctx).reloadData(retMap);
					}
					
				} else {
					String msg = retMap.getMsg();
					Util.showToast(MyApplication.instance, msg);
					// Every status other than 1 shows the message, clears stored data and opens
					// LoginActivity, even when ctx is already that screen.
					Util.clearSHA(ctx);
					Intent i = new Intent(ctx, LoginActivity.class);
					ctx.startActivity(i);
				}

			}

			@Override
			public void onError(Response<String> response) {
				if (response.body() != null) {
					// The body is shown as the toast text, wrapped in a status -1 ReturnMap.
					Util.showToast(MyApplication.instance, makeErrorJsonMVC(response.body()).getMsg());
				}

			}

		});

		// Always null; the reply is delivered only through reloadData.
		return null;
	}

	public static ReturnMap makeErrorJsonMVC(String msg) {
		ReturnMap retMap = new ReturnMap();
		retMap.setStatus(-1);
		retMap.setMsg(msg);
		return retMap;
	}
}
