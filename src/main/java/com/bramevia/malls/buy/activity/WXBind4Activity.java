/*
 * Registration screen for a phone with no account. It takes the phone, the checked code and both
 * WeChat ids from WXBind2Activity, requires a non-empty password and sends bind_reg. reloadBDZH
 * then stores the returned login, announces the binding and opens the home screen.
 */
package com.bramevia.malls.buy.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.base.BaseActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.task.WXLoginTask;
import com.bramevia.malls.buy.utils.Util;

/**
 * 微信绑定：手机号没有账号，设置密码注册新账号并绑定微信。
 */
public class WXBind4Activity extends BaseActivity {
    @BindView(R.id.lltitle)
    public LinearLayout lltitle;
    @BindView(R.id.etmm)
    public EditText etmm;

    String mobile;
    String code;
    String openid;
    String unionid;

    @Override
    protected int getLayoutId() {
        return R.layout.act_wxbind4;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Util.setTitleMarginLL(this, lltitle);
        // "verify_code" is the key WXBind2Activity.toBind writes.
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("verify_code");
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
    }

    @OnClick(R.id.tvqd)
    public void onClick(View view) {
        String password = etmm.getText().toString().trim();
        // Trimming first means a password of only spaces is rejected here, and leading or trailing
        // spaces are never sent.
        if (TextUtils.isEmpty(password)) {
            Util.showToast(this, "请输入密码！");
            return;
        }
        new WXLoginTask(this, null, WXLoginTask.FragmentType.bind_reg);
        // The phone number is the new account's nickname.
        WXLoginTask.loadData(mobile, code, openid, unionid, "weixin", password, mobile);
    }

    /**
     * Registered and bound: the result is the new user, now logged in.
     */
    public void reloadBDZH(ReturnMap map) {
        LoginActivity.saveLogin(this, map);
        LoginActivity.sendBound(this);
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes this screen so Back from home does not return to the password form.
        finish();
    }
}
