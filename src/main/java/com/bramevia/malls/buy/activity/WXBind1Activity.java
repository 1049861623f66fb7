/*
 * First WeChat-binding screen. It takes openid and unionid from its starter and sends a code
 * request for an 11-character phone. Once initYZM reports success, it opens WXBind2Activity with
 * the phone and both ids. A receiver from LoginActivity.finishOnBound is held for the screen's
 * life and unregistered in onDestroy.
 */
package com.bramevia.malls.buy.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.base.BaseActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.task.ActivityTask;
import com.bramevia.malls.buy.utils.Util;

/**
 * 微信绑定第一步：输入手机号，发送验证码。
 */
public class WXBind1Activity extends BaseActivity {
    public EditText etphone;
    public TextView tvhqyzm;

    /**
     * Set from the starting intent and only forwarded; null if the extra is absent.
     */
    String openid;
    String unionid;
    /**
     * The number the code was sent to, handed on to the code screen.
     */
    String mobile;
    private BroadcastReceiver bindReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.act_wxbind1;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        etphone = findViewById(R.id.etphone);
        tvhqyzm = findViewById(R.id.tvhqyzm);
        Util.setTitleMarginLL(this, findViewById(R.id.lltitle));

        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");

        tvhqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = etphone.getText().toString().trim();
                // Only the length is checked, so any 11 characters after trimming pass, letters
                // included; the number is kept in mobile only when the request is made.
                if (phone.length() == 11) {
                    mobile = phone;
                    // The task is built for this screen with the send-code type before the static
                    // loadData gets the phone and "1".
                    new ActivityTask(WXBind1Activity.this, null, ActivityTask.ActivityType.apisend_validate_code);
                    ActivityTask.loadData("mobile", phone, "1");
                } else {
                    Util.showToast(WXBind1Activity.this, "请输入正确手机号！");
                }
            }
        });
        bindReceiver = LoginActivity.finishOnBound(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after unregistering so the same receiver is never unregistered twice.
        if (bindReceiver != null) {
            unregisterReceiver(bindReceiver);
            bindReceiver = null;
        }
    }

    /**
     * The code was sent: go on to enter it.
     */
    public void initYZM(ReturnMap map) {
        Util.showToast("验证码发送成功,请注意查收!");
        Intent intent = new Intent(this, WXBind2Activity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("openid", openid);
        intent.putExtra("unionid", unionid);
        startActivity(intent);
    }
}
