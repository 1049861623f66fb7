/*
 * Shows one order passed in through the launching intent and lets the user pay it with Alipay or
 * WeChat. initWidget reads the order, fills the status, time and number, creates the WeChat API
 * object, registers a PAY_SUCCESS receiver and then fills the goods list and totals. A submit
 * click sends the order id and the chosen payType through ActivityTask. reloadSubmitData handles
 * the reply: it either runs the Alipay SDK on a background thread, whose result string comes back
 * through mHandler on the main thread, or sends a WeChat pay request. The screen closes from the
 * result dialogs or from any PAY_SUCCESS broadcast.
 */
package com.bramevia.malls.buy.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bramevia.malls.buy.MyApplication;
import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.adapter.ListOrderDetailAdapter;
import com.bramevia.malls.buy.base.BaseActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.entity.AuthResult;
import com.bramevia.malls.buy.entity.OrderListItem;
import com.bramevia.malls.buy.entity.PayResult;
import com.bramevia.malls.buy.entity.WxPayInfo;
import com.bramevia.malls.buy.task.ActivityTask;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.JsonUtilMVC;
import com.bramevia.malls.buy.utils.Util;
import com.bramevia.malls.buy.view.MyListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class OrderDetailActivity extends BaseActivity {
	@BindView(R.id.lltitle)
	public LinearLayout lltitle;
	@BindView(R.id.llorderaddress)
	public LinearLayout llorderaddress;

	@BindView(R.id.ivzfb)
	public ImageView ivzfb;
	@BindView(R.id.ivweixin)
	public ImageView ivweixin;
	@BindView(R.id.mlplist)
	public MyListView mlplist;
	@BindView(R.id.tvpeisong)
	public TextView tvpeisong;
	@BindView(R.id.tvshoptotal)
	public TextView tvshoptotal;
	@BindView(R.id.tvshoptotalprice)
	public TextView tvshoptotalprice;
	@BindView(R.id.id_tv_totalPrice)
	public TextView id_tv_totalPrice;
	@BindView(R.id.tvreceiver)
	public TextView tvreceiver;
	@BindView(R.id.tvreceiverphone)
	public TextView tvreceiverphone;
	@BindView(R.id.tvreceiveraddress)
	public TextView tvreceiveraddress;
	@BindView(R.id.tvzt)
	public TextView tvzt;
	@BindView(R.id.tvjysj)
	public TextView tvjysj;
	@BindView(R.id.tvddbh)
	public TextView tvddbh;

	private ListOrderDetailAdapter listOrderDetailAdapter;
	OrderListItem orderListItem ;
	/**
	 * Sent to the server as the requested pay method. It starts as "ali_app" and only the two
	 * option click handlers at the bottom change it, so a submit without touching either option
	 * asks for Alipay.
	 */
	public String payType  = "ali_app";
	public String address_id = "";
	public String delivery_id = "";

	@Override
	protected int getLayoutId() {
		return R.layout.act_orderdetail;
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		Util.setTitleMarginLL(this,lltitle);
		// The intent must carry a parcelable under "orderListItem" whose pay status is non-null;
		// the status checks below dereference it directly.
		orderListItem = getIntent().getParcelableExtra("orderListItem");
		// Pay status codes "0" through "4" each map to a label; any other code leaves tvzt with
		// whatever text the layout gave it.
		if(orderListItem.getPay_status().equals("0")){
			tvzt.setText("未支付");
		}else if(orderListItem.getPay_status().equals("1")){
			tvzt.setText("已支付");
		}else if(orderListItem.getPay_status().equals("2")){
			tvzt.setText("部分支付");
		}else if(orderListItem.getPay_status().equals("3")){
			tvzt.setText("已退款");
		}else if(orderListItem.getPay_status().equals("4")){
			tvzt.setText("拒绝退款");
		}
		tvjysj.setText(orderListItem.getPay_time_str());
		tvddbh.setText(orderListItem.getOrder_sn());
		//微信支付
		mWXApi = WXAPIFactory.createWXAPI(this, MyApplication.pluginWeixinAppid);
		payReceiver = new PayReceiver();
		// Registered once here and removed in onDestroy. A PAY_SUCCESS broadcast from any sender
		// closes this screen, including the ones this screen's own result dialogs send.
		registerReceiver(payReceiver, new IntentFilter(Constants.PAY_SUCCESS));
		getData();
	}
	private IWXAPI mWXApi;
	private PayReceiver payReceiver;
	private WxPayInfo mWxPayInfo;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(payReceiver);
	}
	class PayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores the intent's contents; receiving the action alone is enough to finish.
			finish();
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// msg.obj is the raw string returned by PayTask.pay; PayResult splits it into
					// a status and a result text.
					PayResult payResult = new PayResult((String) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						new AlertView("支付结果？", "支付成功", null, new String[]{"确定"}, null, OrderDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
							@Override
							public void onItemClick(Object o,int position){
								// The cancel position is skipped; any button press broadcasts
								// PAY_SUCCESS and BROADCAST_UPDATE_DATA and then finishes, whatever
								// the payment result was.
								if (position!=AlertView.CANCELPOSITION){
									sendBroadcast(new Intent(Constants.PAY_SUCCESS));
									sendBroadcast(new Intent(Constants.BROADCAST_UPDATE_DATA));
									finish();
								}
							}
						}).show();
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"：支付结果确认中，以订单列表中的支付状态为准
						if (TextUtils.equals(resultStatus, "8000")) {
							// The pending status appends the SDK's result text to the message, but
							// pressing the button has the same effect as on success.
							new AlertView("支付结果？", "支付结果确认中"+payResult.getResult(), null, new String[]{"确定"}, null, OrderDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
								@Override
								public void onItemClick(Object o,int position){
									if (position!=AlertView.CANCELPOSITION){
										sendBroadcast(new Intent(Constants.PAY_SUCCESS));
										sendBroadcast(new Intent(Constants.BROADCAST_UPDATE_DATA));
										finish();
									}
								}
							}).show();
						} else {
							// 其他值视为支付失败
							new AlertView("支付结果？", "支付失败"+payResult.getResult(), null, new String[]{"确定"}, null, OrderDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
								@Override
								public void onItemClick(Object o,int position){
									if (position!=AlertView.CANCELPOSITION){
										sendBroadcast(new Intent(Constants.PAY_SUCCESS));
										sendBroadcast(new Intent(Constants.BROADCAST_UPDATE_DATA));
										finish();
									}
								}
							}).show();
						}
					}
					break;
				}
				case SDK_AUTH_FLAG: {
					@SuppressWarnings("unchecked")
					AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
					String resultStatus = authResult.getResultStatus();

					// 判断resultStatus 为“9000”且result_code
					// 为“200”则代表授权成功
					if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
						showAlert(OrderDetailActivity.this, getString(R.string.auth_success) + authResult);
					} else {
						// 其他状态值则为授权失败
						showAlert(OrderDetailActivity.this, getString(R.string.auth_failed) + authResult);
					}
					break;
				}
				default:
					break;
			}
		}
	};
	private void getData() {
		// The adapter is built over the goods list that arrived with the order in the intent;
		// nothing is fetched here.
		listOrderDetailAdapter = new ListOrderDetailAdapter(OrderDetailActivity.this,orderListItem.getOrder_goods());
		mlplist.setAdapter(listOrderDetailAdapter);
		tvshoptotal.setText("共" + orderListItem.getCount_goods_num()+"件商品");
		// The order's total amount fills both the goods subtotal and the payable total, so a total
		// of 25.00 shows "¥25.00" in both places.
		tvshoptotalprice.setText("¥" + orderListItem.getTotal_amount());
		id_tv_totalPrice.setText("¥" + orderListItem.getTotal_amount());

	}
	@OnClick({R.id.llorderaddress})
	public void onllorderaddressClick(View view) {
		Util.showToast(OrderDetailActivity.this,"地址目前不可修改");
	}

	@OnClick({R.id.id_ll_normal_all_state})
	public void onsubmitClick(View view) {
		// Builds the ordergetCode request with this activity as its context, then sends the order
		// id and the currently selected payType.
		new ActivityTask(this, null, ActivityTask.ActivityType.ordergetCode);
		ActivityTask.loadData(orderListItem.getOrder_id(),payType);
	}

	/**
	 * The url field holds an Alipay order string for "ali_app" and a JSON object of WeChat
	 * parameters for "wx_app"; an empty or unknown pay_type does nothing. The local payType hides
	 * the field, so the server's reply, not the option last clicked, picks the channel.
	 */
	public void reloadSubmitData(ReturnMap returnMap) {
		JSONObject returnObj = (JSONObject) returnMap.getResult();
		String payType = returnObj.getString("pay_type");
		if(!TextUtils.isEmpty(payType)) {
			if (payType.equals("ali_app")) {
				mAlipayOrderSignInfo = returnObj.getString("url");
				startupAlipay();
			} else if (payType.equals("wx_app")) {
				// Kept in a field because startupWxPay reads the parameters from mWxPayInfo rather
				// than taking an argument.
				mWxPayInfo = JsonUtilMVC.getSingleObjectFromJson(returnObj.getJSONObject("url"), WxPayInfo.class);
				wxPay();
			}
		}
	}
	private static final int SDK_AUTH_FLAG = 2;
	private static final int SDK_PAY_FLAG = 1;
	private String mAlipayOrderSignInfo;
	private void showAlert(Context ctx, String info) {
		showAlert(ctx, info, null);
	}

	private void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
	}
	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and hands the
	 * result string to mHandler tagged as SDK_PAY_FLAG.
	 */
	private void startupAlipay() {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(OrderDetailActivity.this);
				String result = alipay.pay(mAlipayOrderSignInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 在后台线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	public void wxPay(){
		startupWxPay();
	}
	/**
	 * Copies the server-signed fields into a PayReq. Only packageValue is fixed locally to
	 * "Sign=WXPay", and extData falls back to the app name when the reply has none. Any exception,
	 * for example with mWxPayInfo still null, is printed and swallowed, and no request is sent.
	 */
	public void startupWxPay() {
		try {
			PayReq request = new PayReq();
			String extData = null;
			if (mWxPayInfo.getExtData() != null) {
				extData = mWxPayInfo.getExtData();
			} else {
				extData = getString(R.string.app_name);
			}
			request.appId = mWxPayInfo.getAppid();
			request.partnerId = mWxPayInfo.getPartnerid();
			request.prepayId = mWxPayInfo.getPrepayid();
			request.nonceStr = mWxPayInfo.getNoncestr();
			request.timeStamp = mWxPayInfo.getTimestamp();
			request.packageValue = "Sign=WXPay";
			request.sign = mWxPayInfo.getSign();
			request.extData = extData;
			// Registers the reply's app id on mWXApi right before sendReq hands the request to the
			// WeChat app.
			mWXApi.registerApp(mWxPayInfo.getAppid());
			mWXApi.sendReq(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick({R.id.llzfb})
	public void onllzfbClick(View view) {
		// The two options work as a radio pair: each click checks its own icon, unchecks the other
		// and sets payType for the next submit.
		ivzfb.setBackgroundResource(R.drawable.ic_checked);
		ivweixin.setBackgroundResource(R.drawable.ic_uncheck);
		payType = "ali_app";
	}
	@OnClick({R.id.llweixin})
	public void onllweixinClick(View view) {
		ivweixin.setBackgroundResource(R.drawable.ic_checked);
		ivzfb.setBackgroundResource(R.drawable.ic_uncheck);
		payType="wx_app";
	}

}
