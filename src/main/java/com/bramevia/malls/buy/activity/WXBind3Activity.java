/*
 * Confirmation screen for a phone that already has an account. It shows the number and, on
 * confirm, sends bind_account with the phone, the checked code, both WeChat ids and "weixin".
 * reloadBDZH then stores the login, announces the binding and opens the home screen.
 */
package com.bramevia.malls.buy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.base.BaseActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.task.WXLoginTask;
import com.bramevia.malls.buy.utils.Util;

/**
 * 微信绑定：手机号已有账号，确认后把微信绑定到该账号并登录。
 */
public class WXBind3Activity extends BaseActivity {
    public TextView tvphone;
    public TextView tvqd;

    String mobile;
    String code;
    String openid;
    String unionid;

    @Override
    protected int getLayoutId() {
        return R.layout.act_wxbind3;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvphone = findViewById(R.id.tvphone);
        tvqd = findViewById(R.id.tvqd);
        Util.setTitleMarginLL(this, findViewById(R.id.lltitle));

        mobile = getIntent().getStringExtra("mobile");
        // The code arrives under "verify_code", the key WXBind2Activity uses, and is sent again
        // with the bind request.
        code = getIntent().getStringExtra("verify_code");
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        tvphone.setText(mobile);

        tvqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WXLoginTask(WXBind3Activity.this, null, WXLoginTask.FragmentType.bind_account);
                WXLoginTask.loadData(mobile, code, openid, unionid, "weixin");
            }
        });
    }

    /**
     * Bound: the result is the user, now logged in.
     */
    public void reloadBDZH(ReturnMap map) {
        LoginActivity.saveLogin(this, map);
        LoginActivity.sendBound(this);
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes this screen so Back from home does not return to the confirmation.
        finish();
    }
}
