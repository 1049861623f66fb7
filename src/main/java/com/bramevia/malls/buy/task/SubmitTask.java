/*
 * Submits an order with payment type, amount, shop, goods list and token, and reports the outcome
 * to the order confirmation screen. loadData reads the context and endpoint the constructor stored
 * in static fields, signs the parameters with a timestamp and posts them. The callback parses the
 * reply and passes it to reloadSubmitData on success; on refusal it shows the message and then
 * either sends the user to login or calls setCLickAble, depending on the status.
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
import com.bramevia.malls.buy.activity.ConfirmOrderActivity;
import com.bramevia.malls.buy.activity.LoginActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.Util;
import com.bramevia.malls.buy.view.StringDialogCallback;


/**
 * 后台数据访问方法
 * 
 */
public class SubmitTask {
	public static Context ctx;
	public static Fragment fragment;
	public static String controller;

	public SubmitTask(Context ctx, Fragment fragment, String controller) {
		SubmitTask.ctx = ctx;
		SubmitTask.fragment = fragment;
		SubmitTask.controller = controller;
	}

	/**
	 * 拜访后台，获取数据
	 */
	public static ReturnMap loadData(String... paramArray) {

		String url = Constants.BASE_URL_MVC_GETDATA + controller + "?";

		HttpParams p = new HttpParams();

		// Callers must pass at least five arguments in this order; fewer throws
		// ArrayIndexOutOfBoundsException. The token is the caller's, not read from the current
		// user.
		p.put("pay_type", paramArray[0]);
		p.put("total_amount", paramArray[1]);
		p.put("shop_id", paramArray[2]);
		p.put("goods_list", paramArray[3]);
		p.put("token", paramArray[4]);
		p.put("_time", System.currentTimeMillis());
		// Computed before sign is added, over all six parameters above.
		String sign = Util.fillParams(p.urlParamsMap);
		// 正式签名
		p.put("sign", sign);

		OkGo.getInstance();
		OkGo.<String> post(url)// 请求方式和请求url
		.params(p) // 加入请求参数
		.tag(ctx)// 设置Tag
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
					if (ctx instanceof ConfirmOrderActivity) {
						((ConfirmOrderActivity) ctx).reloadSubmitData(retMap);
					}
				} else {
					String msg = retMap.getMsg();
					Util.showToast(MyApplication.instance, msg);
					// For 4001 and 4004 stored data is cleared and login opened; 4005 and 40005
					// stop after the toast; any other refusal calls setCLickAble, as onError also
					// does.
					if (status == 4001 || status == 4004) {
						Util.clearSHA(ctx);
						Intent i = new Intent(ctx, LoginActivity.class);
						ctx.startActivity(i);
					} else if (status == 4005 || status == 40005) {

					} else {
						if (ctx instanceof ConfirmOrderActivity) {
							((ConfirmOrderActivity) ctx).setCLickAble();
						}
					}
				}

			}

			@Override
			public void onError(Response<String> response) {
				if (response.body() != null) {
					Util.showToast(MyApplication.instance, makeErrorJsonMVC(response.body()).getMsg());
				}
				// A failed request leaves the confirm screen usable again, as a refused submit does.
				if (ctx instanceof ConfirmOrderActivity) {
					((ConfirmOrderActivity) ctx).setCLickAble();
				}

			}

		});

		// Always null; results arrive only through the callback.
		return null;
	}

	public static ReturnMap makeErrorJsonMVC(String msg) {
		ReturnMap retMap = new ReturnMap();
		retMap.setStatus(-1);
		retMap.setMsg(msg);
		return retMap;
	}
}
