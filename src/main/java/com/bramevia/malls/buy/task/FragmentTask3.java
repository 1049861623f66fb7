/*
 * Sends a signed POST for the order list and hands a successful reply to the home screen's
 * fragment. The constructor stores the context, fragment and request kind in static fields, and
 * loadData, called after it, reads them to pick the endpoint and parameters, sign them with a
 * timestamp and route the reply. The callback reads the static methodType and fragment only when
 * the reply arrives, so constructing another FragmentTask3 before then changes where that reply
 * goes.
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


/**
 * Http访问数据方法
 * 
 */
public class FragmentTask3 {
	public static Context ctx;
	public static Fragment fragment;
	public static FragmentType methodType;
	public static String method;
	public enum FragmentType{
    	orderorder_list,
     }


	/**
	 * Each call overwrites the class-wide fields, so later loadData calls use only the latest
	 * context, fragment and kind.
	 */
	public FragmentTask3(Context ctx, Fragment fragment, FragmentType methodType) {
		FragmentTask3.ctx = ctx;
		FragmentTask3.fragment = fragment;
		FragmentTask3.methodType = methodType;
	}

	/**
	 * 拜访后台，获取数据
	 */
	public static ReturnMap loadData(String... paramArray) {
		HttpParams p = new HttpParams();

		if (methodType == FragmentType.orderorder_list) {
			method = "order/order_list" ;
			// orderorder_list needs at least two arguments, the first sent as p and the second as
			// source_channel; fewer throws ArrayIndexOutOfBoundsException.
			p.put("p", paramArray[0]);
			p.put("source_channel", paramArray[1]);
		}

		String url = Constants.BASE_URL_MVC_GETDATA +method+"?";

		if (MyApplication.currentUser != null
				&& !TextUtils.isEmpty(MyApplication.currentUser.getToken())) {
			// A user without a token sends none.
			p.put("token", MyApplication.currentUser.getToken()+"");
		}
		p.put("_time", System.currentTimeMillis());
		// The signature is computed from the parameters as they stand, token and _time included,
		// so any parameter put after this call is not among its inputs.
		String sign = Util.fillParams(p.urlParamsMap);
		// 正式签名
		p.put("sign", sign);

		OkGo.getInstance();
		// ctx must be an Activity, or the cast for the callback throws ClassCastException.
		OkGo.<String> post(url)// 请求方式和请求url
		.params(p) // 加入请求参数
		.tag(ctx)// 设置Tag
		.execute(new StringDialogCallback((Activity)ctx,false) {
			@Override
			public void onSuccess(Response<String> response) {
				String res = response.body();
				// Text before the first "{" is dropped. A body that starts with neither bracket
				// and holds no "{" is no answer of the server's, and is shown as an error.
				if (!res.startsWith("{") && !res.startsWith("[")) {
					if (!res.contains("{")) {
						onError(response);
						return;
					}
					// Example: a body of warning{"status":1} becomes {"status":1} before parsing.
					res = res.substring(res.indexOf("{"));
				}
				ReturnMap retMap = JSONObject.parseObject(res, ReturnMap.class);

				int status = retMap.getStatus();

				if (status == 1) {
					if (methodType == FragmentType.orderorder_list
							&& fragment instanceof HomeFragment) {
						((HomeFragment) fragment).reloadOrderList(retMap);
					}
				} else {
					String msg = retMap.getMsg();
					Util.showToast(MyApplication.instance, msg);
					
					// Only these statuses clear the stored session and open the login screen.
					if (status == -101 || status == 4001 || status == 4004) {
						Util.clearSHA(ctx);
						Intent i = new Intent(ctx, LoginActivity.class);
						ctx.startActivity(i);
					}else if (status == 4005 || status == 40000) {
						
					}
				}

			}

			@Override
			public void onError(Response<String> response) {
				if (response.body() != null) {
					// The raw body becomes the message of a status -1 ReturnMap, so the toast
					// shows the body text itself.
					Util.showToast(MyApplication.instance, makeErrorJsonMVC(response.body()).getMsg());
				}

			}

		});

		// Always null; the reply reaches the screen only through the callback above.
		return null;
	}

	public static ReturnMap makeErrorJsonMVC(String msg) {
		ReturnMap retMap = new ReturnMap();
		retMap.setStatus(-1);
		retMap.setMsg(msg);
		return retMap;
	}
}
