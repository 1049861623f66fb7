/*
 * Two login paths end in the same reloadData. Phone and password go through login(), which records
 * the values it sends. WeChat authorization goes through umAuthListener, which stores openid and
 * unionid and starts WXLoginTask. reloadData saves the user with saveLogin, writes the remember
 * and auto-login prefs only for password logins, then opens HomeActivity. An unbound WeChat
 * account goes to toLink instead. sendBound sends the broadcast that finishOnBound's receiver
 * waits for, which closes this screen after a binding.
 */
package com.bramevia.malls.buy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bramevia.malls.buy.MyApplication;
import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.base.BaseActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.entity.LoginEntity;
import com.bramevia.malls.buy.task.LoginTask;
import com.bramevia.malls.buy.task.WXLoginTask;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.JsonUtilMVC;
import com.bramevia.malls.buy.utils.Util;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录：手机号+密码（LoginTask），或微信授权（WXLoginTask），未绑定时转到绑定流程。
 */
public class LoginActivity extends BaseActivity {
    /**
     * Keys in the SHA prefs for the remembered login. Util.clearSHA (log out, a refused login)
     * wipes them together with the user.
     */
    static final String SHA_USERNAME = "username";
    static final String SHA_PASSWORD = "password";
    static final String SHA_REMEMBER = "remember";
    static final String SHA_AUTOLOGIN = "autologin";

    @BindView(R.id.btLogin)
    public TextView btLogin;
    @BindView(R.id.edtUcode)
    public EditText edtUcode;
    @BindView(R.id.edtPassword)
    public EditText edtPassword;
    @BindView(R.id.rl_password)
    public RelativeLayout rl_password;
    @BindView(R.id.cb_auto_sign_in)
    public CheckBox cbAutoSignIn;
    @BindView(R.id.cb_remeberpassword)
    public CheckBox cbRemeberPassword;

    /**
     * Registered in initWidget and released and nulled in onDestroy, so unregisterReceiver runs at
     * most once.
     */
    private BroadcastReceiver bindReceiver;
    /**
     * What the running request was sent with: reloadData remembers these, not what the fields
     * hold when the answer comes.
     */
    private String loginPhone;
    private String loginPwd;
    /**
     * Read by reloadData to choose whether the password prefs are written; the WeChat callback
     * sets it true and login() sets it false.
     */
    private boolean weixinLogin;
    /**
     * Set from the latest authorization and handed to the binding screen by toLink.
     */
    String openid;
    String unionid;

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Util.showToast(LoginActivity.this, "授权开始");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A key missing from the data map yields null, which is stored and sent as is.
            openid = data.get("openid");
            unionid = data.get("unionid");
            // isweixinlogin becomes "1" here; a password login writes "0" in reloadData.
            Util.writeToSHA(LoginActivity.this, new String[]{"openid", "unionid", "isweixinlogin"},
                    new String[]{openid, unionid, "1"});
            weixinLogin = true;
            new WXLoginTask(LoginActivity.this, null, WXLoginTask.FragmentType.wxAppOauthLogin);
            WXLoginTask.loadData(openid, unionid);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Util.showToast(LoginActivity.this, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Util.showToast(LoginActivity.this, "取消授权");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The WeChat binding screens run above this one; a finished binding closes it too.
        bindReceiver = finishOnBound(this);

        // The prefs hold "1" or "0"; an empty value, i.e. never saved, counts as off.
        boolean remember = "1".equals(Util.readFromSHA(this, SHA_REMEMBER, ""));
        boolean autoLogin = "1".equals(Util.readFromSHA(this, SHA_AUTOLOGIN, ""));
        String phone = Util.readFromSHA(this, SHA_USERNAME, "");
        String pwd = Util.readFromSHA(this, SHA_PASSWORD, "");
        cbRemeberPassword.setChecked(remember);
        cbAutoSignIn.setChecked(autoLogin);
        if (remember) {
            edtUcode.setText(phone);
            edtPassword.setText(pwd);
        }
        // Runs on every creation of this screen, and only when both saved values are non-empty.
        if (autoLogin && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            login(phone, pwd);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bindReceiver != null) {
            unregisterReceiver(bindReceiver);
            bindReceiver = null;
        }
    }

    @OnClick(R.id.btLogin)
    public void onBtLoginClick(View view) {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String phone = edtUcode.getText().toString().trim();
        String pwd = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Util.showToast(this, "请输入手机号！");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Util.showToast(this, "请输入密码！");
            return;
        }
        login(phone, pwd);
    }

    private void login(String phone, String pwd) {
        // Recorded before the request so reloadData saves what was sent, even if the fields are
        // edited meanwhile.
        loginPhone = phone;
        loginPwd = pwd;
        weixinLogin = false;
        new LoginTask(this, null, "user/login");
        LoginTask.loadData(phone, pwd);
    }

    @OnClick(R.id.tvwjmm)
    public void ontvwjmmClick(View view) {
        startActivity(new Intent(this, ForgetActivity.class));
    }

    @OnClick(R.id.llregist)
    public void onllregistClick(View view) {
        startActivity(new Intent(this, RegistActivity.class));
    }

    @OnClick(R.id.ivweixin)
    public void onivweixinClick(View view) {
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        if (!mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            Toast.makeText(LoginActivity.this, "请先安装微信!", Toast.LENGTH_LONG).show();
            return;
        }
        // The authorization result arrives in umAuthListener.
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    /**
     * The logged-in user, from user/login or from a bound WeChat account.
     */
    @Override
    public void reloadData(ReturnMap map) {
        saveLogin(this, map);
        if (!weixinLogin) {
            boolean remember = cbRemeberPassword.isChecked();
            // Auto sign-in needs the password too; the fields are refilled only when remembered.
            boolean keep = remember || cbAutoSignIn.isChecked();
            Util.writeToSHA(this,
                    new String[]{SHA_USERNAME, SHA_PASSWORD, SHA_REMEMBER, SHA_AUTOLOGIN, "isweixinlogin"},
                    new String[]{keep ? loginPhone : "", keep ? loginPwd : "",
                            remember ? "1" : "0", cbAutoSignIn.isChecked() ? "1" : "0", "0"});
        }
        // Finishing keeps Back from returning to the login form.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * The WeChat account is bound to no user yet: bind it to a phone number.
     */
    public void toLink(ReturnMap map) {
        // The map is not read; the ids come from the fields set by the latest authorization.
        Intent intent = new Intent(this, WXBind1Activity.class);
        intent.putExtra("openid", openid);
        intent.putExtra("unionid", unionid);
        startActivity(intent);
    }

    /**
     * Makes the user in the answer the logged-in one: MyApplication.currentUser and its JSON
     * under Constants.USER_KEY, which MyApplication restores at the next start.
     */
    public static void saveLogin(Context ctx, ReturnMap map) {
        // The stored JSON is made from the parsed entity, not copied from the raw answer.
        MyApplication.currentUser = JsonUtilMVC.getSingleObjectFromJson(map, LoginEntity.class);
        Util.writeToSHA(ctx, new String[]{Constants.USER_KEY}, new String[]{JSON.toJSONString(MyApplication.currentUser)});
    }

    /**
     * Registers a receiver that finishes the activity once a WeChat binding logged the user in
     * (Constants.BROADCAST_BDCG); the caller unregisters it in onDestroy.
     */
    static BroadcastReceiver finishOnBound(final Activity activity) {
        // Any broadcast matching the filter finishes the activity; the intent's content is not
        // read.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                activity.finish();
            }
        };
        IntentFilter filter = new IntentFilter(Constants.BROADCAST_BDCG);
        activity.registerReceiver(receiver, filter);
        return receiver;
    }

    /**
     * Sent by the last binding screen before it opens HomeActivity.
     */
    static void sendBound(Context ctx) {
        ctx.sendBroadcast(new Intent(Constants.BROADCAST_BDCG));
    }
}
