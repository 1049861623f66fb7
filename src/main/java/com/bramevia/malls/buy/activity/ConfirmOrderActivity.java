/*
 * Takes the cart lines, item count and total from intent extras and shows them, then asks the
 * server for pay ways. Its answer is handled by initPayway, which hides ways not offered and
 * selects the first one. The selection lives in payType, which both selector handlers set.
 * Submitting sends the goods list, the rounded total, the shop id and the user token along with
 * payType. The answer is handled by reloadSubmitData, whose own pay_type picks the Alipay or
 * WeChat path. Alipay's result, and a WeChat request that cannot be sent, both end in
 * showPayResult.
 */
package com.bramevia.malls.buy.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bramevia.malls.buy.MyApplication;
import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.adapter.ListOrderAdapter;
import com.bramevia.malls.buy.base.BaseActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.entity.PayResult;
import com.bramevia.malls.buy.entity.ScanGoodsItem;
import com.bramevia.malls.buy.entity.WxPayInfo;
import com.bramevia.malls.buy.task.ActivityTask;
import com.bramevia.malls.buy.task.SubmitTask;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.JsonUtilMVC;
import com.bramevia.malls.buy.utils.Util;
import com.bramevia.malls.buy.view.MyListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * 确认订单: shows the goods chosen in the cart with their count and total, offers the pay ways
 * the server returns, submits the order and pays it with the chosen way.
 */
public class ConfirmOrderActivity extends BaseActivity {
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
    @BindView(R.id.id_ll_normal_all_state)
    public LinearLayout id_ll_normal_all_state;
    @BindView(R.id.llzfb)
    public LinearLayout llzfb;
    @BindView(R.id.llweixin)
    public LinearLayout llweixin;

    /**
     * Read from the "ScanGoodsItems" extra in initWidget and walked again on every submit.
     */
    private ArrayList<ScanGoodsItem> scanGoodsItems;
    /**
     * Kept as text and parsed with BigDecimal on submit, so it must be a plain decimal number
     * string.
     */
    private String mtotalPrice;
    /**
     * ali_app until initPayway selects something; if the server offers neither way, the value
     * stays as it was.
     */
    public String payType = "ali_app";
    /**
     * Created with the app id held in MyApplication; startupWxPay registers the order's own app id
     * before sending.
     */
    private IWXAPI mWXApi;

    @Override
    protected int getLayoutId() {
        return R.layout.act_confirm_order;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Util.setTitleMarginLL(this, lltitle);
        scanGoodsItems = getIntent().getParcelableArrayListExtra("ScanGoodsItems");
        String mtotalCount = getIntent().getStringExtra("mtotalCount");
        mtotalPrice = getIntent().getStringExtra("mtotalPrice");

        mlplist.setAdapter(new ListOrderAdapter(this, scanGoodsItems));
        tvshoptotal.setText("共" + mtotalCount + "件商品");
        tvshoptotalprice.setText("¥" + mtotalPrice);
        id_tv_totalPrice.setText("¥" + mtotalPrice);

        mWXApi = WXAPIFactory.createWXAPI(this, MyApplication.pluginWeixinAppid);

        // The task is constructed before its static loadData is called.
        new ActivityTask(this, null, ActivityTask.ActivityType.ordergetPayWay);
        ActivityTask.loadData();
    }

    /**
     * The answer of order/getPayWay: a list of {pay_type, name}. Only the offered ways stay
     * visible, and the first one is selected.
     */
    public void initPayway(ReturnMap returnMap) {
        JSONArray ways = (JSONArray) returnMap.getResult();
        String first = null;
        boolean hasAli = false;
        boolean hasWx = false;
        // Codes other than ali_app and wx_app are skipped and never become first. Example:
        // [balance, wx_app, ali_app] shows both rows and selects WeChat.
        for (int i = 0; i < ways.size(); i++) {
            String code = ways.getJSONObject(i).getString("pay_type");
            if ("ali_app".equals(code)) {
                hasAli = true;
            } else if ("wx_app".equals(code)) {
                hasWx = true;
            } else {
                continue;
            }
            if (first == null) {
                first = code;
            }
        }
        // If neither way is offered, both rows are hidden and payType keeps its previous value.
        llzfb.setVisibility(hasAli ? View.VISIBLE : View.GONE);
        llweixin.setVisibility(hasWx ? View.VISIBLE : View.GONE);
        // The click handlers are reused so that the check icons and payType change together.
        if ("ali_app".equals(first)) {
            onllzfbClick(llzfb);
        } else if ("wx_app".equals(first)) {
            onllweixinClick(llweixin);
        }
    }

    @OnClick({R.id.llorderaddress})
    public void onllorderaddressClick(View view) {
        Util.showToast(ConfirmOrderActivity.this, "地址目前不可修改");
    }

    @OnClick({R.id.llzfb})
    public void onllzfbClick(View view) {
        ivzfb.setBackgroundResource(R.drawable.ic_checked);
        ivweixin.setBackgroundResource(R.drawable.ic_uncheck);
        payType = "ali_app";
    }

    @OnClick({R.id.llweixin})
    public void onllweixinClick(View view) {
        ivweixin.setBackgroundResource(R.drawable.ic_checked);
        ivzfb.setBackgroundResource(R.drawable.ic_uncheck);
        payType = "wx_app";
    }

    /**
     * The button stays unusable until the submit fails (setCLickAble) or the payment ends.
     */
    @OnClick({R.id.id_ll_normal_all_state})
    public void onsubmitClick(View view) {
        // Disabled before the request so a second tap cannot submit the same cart twice.
        id_ll_normal_all_state.setClickable(false);
        JSONArray goodsList = new JSONArray();
        for (ScanGoodsItem scanGoodsItem : scanGoodsItems) {
            // The true argument makes fastjson keep insertion order, so the keys go out in the
            // order they are put.
            JSONObject goods = new JSONObject(true);
            goods.put("goods_id", scanGoodsItem.getGoodsItem().getGoods_id());
            goods.put("goods_sn", scanGoodsItem.getGoodsItem().getGoods_sn());
            goods.put("goods_num", scanGoodsItem.getNum());
            // is_weight is sent as 1 or 0; only weighed goods also carry weight and weight_price.
            goods.put("is_weight", scanGoodsItem.isIsweight() ? 1 : 0);
            if (scanGoodsItem.isIsweight()) {
                goods.put("weight", scanGoodsItem.getWeight());
                goods.put("weight_price", scanGoodsItem.getWeightPrice());
            }
            goodsList.add(goods);
        }
        // Rounds half up to two places, e.g. "12.345" becomes "12.35" and "3" becomes "3.00".
        String total = new BigDecimal(mtotalPrice).setScale(2, RoundingMode.HALF_UP).toString();
        new SubmitTask(this, null, "order/submit");
        // Reads MyApplication.currentUser, so a signed-in user is required here.
        SubmitTask.loadData(payType, total, MyApplication.shopId, goodsList.toJSONString(), MyApplication.currentUser.getToken());
    }

    public void setCLickAble() {
        id_ll_normal_all_state.setClickable(true);
    }

    /**
     * The new order's answer: the server's pay_type picks the channel; for ali_app "url" is the
     * order string for PayTask, for wx_app an object read as WxPayInfo.
     */
    public void reloadSubmitData(ReturnMap returnMap) {
        JSONObject returnObj = (JSONObject) returnMap.getResult();
        // This local payType shadows the field. The server's value decides the channel, and any
        // value other than the two known ones starts no payment.
        String payType = returnObj.getString("pay_type");
        if ("ali_app".equals(payType)) {
            startupAlipay(returnObj.getString("url"));
        } else if ("wx_app".equals(payType)) {
            // For WeChat the "url" key holds a JSON object, not a string.
            startupWxPay(JsonUtilMVC.getSingleObjectFromJson(returnObj.getJSONObject("url"), WxPayInfo.class));
        }
    }

    /**
     * PayTask.pay blocks, so it runs on its own thread; its answer is shown on the main thread.
     */
    private void startupAlipay(final String orderInfo) {
        // The handler is bound to the main looper before the worker thread starts, so the posted
        // result runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(ConfirmOrderActivity.this).pay(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // PayResult splits the raw result string into its status and message.
                        PayResult payResult = new PayResult(result);
                        // resultStatus 9000 means paid; anything else is a failure.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            showPayResult("支付成功");
                        } else {
                            showPayResult("支付失败" + payResult.getResult());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * WeChat answers through its own callback; when the request cannot be sent (no WeChat),
     * the order stays unpaid and that is shown like a failed Alipay payment.
     */
    private void startupWxPay(WxPayInfo wxPayInfo) {
        PayReq request = new PayReq();
        request.appId = wxPayInfo.getAppid();
        request.partnerId = wxPayInfo.getPartnerid();
        request.prepayId = wxPayInfo.getPrepayid();
        request.nonceStr = wxPayInfo.getNoncestr();
        request.timeStamp = wxPayInfo.getTimestamp();
        // A fixed value that WeChat's app payment request expects, unlike the other fields, which
        // come from the server.
        request.packageValue = "Sign=WXPay";
        request.sign = wxPayInfo.getSign();
        // Falls back to the app name when the order carries no extData.
        request.extData = wxPayInfo.getExtData() != null ? wxPayInfo.getExtData() : getString(R.string.app_name);
        // Registers with the app id from the order, which may differ from the one passed to
        // createWXAPI.
        mWXApi.registerApp(wxPayInfo.getAppid());
        // A false return means the request never reached WeChat, so no callback will follow.
        if (!mWXApi.sendReq(request)) {
            showPayResult("支付失败");
        }
    }

    /**
     * Whatever the result, the button tells the cart and the home tab that an order was made
     * (the cart closes, the orders reload) and closes this screen.
     */
    private void showPayResult(String message) {
        // A titled alert with a single 确定 button; only a non-cancel position acts, so a cancel
        // leaves this screen open.
        new AlertView("支付结果？", message, null, new String[]{"确定"}, null, ConfirmOrderActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != AlertView.CANCELPOSITION) {
                    // Both broadcasts go out for success and failure messages alike.
                    sendBroadcast(new Intent(Constants.PAY_SUCCESS));
                    sendBroadcast(new Intent(Constants.BROADCAST_UPDATE_DATA));
                    finish();
                }
            }
        }).show();
    }
}
