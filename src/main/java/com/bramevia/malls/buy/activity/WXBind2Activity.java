/*
 * Second binding screen. It shows where the code went, lets the user resend it behind a 60-second
 * cooldown, and sends the typed code with checkMobileCode. The result arrives in reloadYZM,
 * reloadCZ or reloadBCZ, which all go through toBind to open WXBind3Activity or WXBind4Activity
 * with the phone, the code and both WeChat ids. The countdown state in time, timer and task is
 * shared by every startCountDown call, and onDestroy cancels the timer and unregisters the bound
 * receiver.
 */
package com.bramevia.malls.buy.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.base.BaseActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.task.ActivityTask;
import com.bramevia.malls.buy.task.WXLoginTask;
import com.bramevia.malls.buy.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 微信绑定第二步：输入验证码；手机号已有账号转 WXBind3（绑定该账号），没有转 WXBind4（设密码注册）。
 */
public class WXBind2Activity extends BaseActivity {
    public TextView tvphone;
    public EditText etyzm;
    public TextView tvhqyzm;
    public TextView tvnext;

    String mobile;
    String openid;
    String unionid;
    /**
     * The code sent with checkMobileCode, handed on to the binding screens.
     */
    String verifyCode;

    /**
     * Seconds left before a resend is allowed; reset to 60 by each startCountDown and read and
     * decremented only on the UI thread.
     */
    private int time = 60;
    /**
     * One timer for the screen's life; cancelled in onDestroy, after which scheduling on it would
     * throw IllegalStateException.
     */
    private Timer timer = new Timer();
    TimerTask task;
    private BroadcastReceiver bindReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.act_wxbind2;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvphone = findViewById(R.id.tvphone);
        etyzm = findViewById(R.id.etyzm);
        tvhqyzm = findViewById(R.id.tvhqyzm);
        tvnext = findViewById(R.id.tvnext);
        Util.setTitleMarginLL(this, findViewById(R.id.lltitle));

        mobile = getIntent().getStringExtra("mobile");
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        tvphone.setText("验证码已发送至 " + mobile);

        tvhqyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resends to the same phone the first screen used; initYZM then restarts the
                // countdown.
                new ActivityTask(WXBind2Activity.this, null, ActivityTask.ActivityType.apisend_validate_code);
                ActivityTask.loadData("mobile", mobile, "1");
            }
        });
        tvnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = etyzm.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Util.showToast(WXBind2Activity.this, "请输入验证码！");
                    return;
                }
                // Stored before the request so toBind forwards exactly the code that was checked.
                verifyCode = code;
                new WXLoginTask(WXBind2Activity.this, null, WXLoginTask.FragmentType.checkMobileCode);
                WXLoginTask.loadData(mobile, code);
            }
        });
        bindReceiver = LoginActivity.finishOnBound(this);
        // The first screen has just sent a code: the resend waits like after a request here.
        startCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the screen is destroyed.
        timer.cancel();
        if (bindReceiver != null) {
            unregisterReceiver(bindReceiver);
            bindReceiver = null;
        }
    }

    /**
     * A new code was sent.
     */
    public void initYZM(ReturnMap map) {
        Util.showToast("验证码发送成功,请注意查收!");
        startCountDown();
    }

    private void startCountDown() {
        // Cancelling the old task keeps two tasks from decrementing time together and making the
        // countdown run twice as fast.
        if (task != null) {
            task.cancel();
        }
        tvhqyzm.setEnabled(false);
        tvhqyzm.setBackgroundResource(R.drawable.bg_btn_border_ccc_circle);
        tvhqyzm.setTextColor(Color.parseColor("#CCCCCC"));
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        // Trace: the first tick at 0 ms shows 60, the 60th shows 1 and leaves time
                        // at 0, so the tick at about 60 seconds re-enables the button and cancels
                        // the task.
                        if (time <= 0) {
                            tvhqyzm.setEnabled(true);
                            tvhqyzm.setBackgroundResource(R.drawable.bg_btn_border_base);
                            tvhqyzm.setTextColor(Color.parseColor("#1C7CF6"));
                            tvhqyzm.setText("获取验证码");
                            task.cancel();
                        } else {
                            tvhqyzm.setText(time + "秒后重试");
                            tvhqyzm.setTextColor(Color.parseColor("#CCCCCC"));
                        }
                        time--;
                    }
                });
            }
        };
        // Reset after the task is built and before it is scheduled, so the first tick always reads
        // 60.
        time = 60;
        timer.schedule(task, 0, 1000);
    }

    /**
     * Status 1: the code is right and the server named no account for the phone, so an account
     * is made for it like after -1002.
     */
    public void reloadYZM(ReturnMap map) {
        reloadBCZ(map);
    }

    /**
     * -1001: the phone has an account; bind WeChat to it.
     */
    public void reloadCZ(ReturnMap map) {
        toBind(WXBind3Activity.class);
    }

    /**
     * -1002: the phone has no account; set a password for a new one.
     */
    public void reloadBCZ(ReturnMap map) {
        toBind(WXBind4Activity.class);
    }

    /**
     * The extra keys are the ones WXBind3Activity and WXBind4Activity read. Not finishing here
     * keeps this screen on the stack, so Back from the next screen returns to code entry.
     */
    private void toBind(Class<?> next) {
        Intent intent = new Intent(this, next);
        intent.putExtra("mobile", mobile);
        intent.putExtra("verify_code", verifyCode);
        intent.putExtra("openid", openid);
        intent.putExtra("unionid", unionid);
        startActivity(intent);
    }
}
