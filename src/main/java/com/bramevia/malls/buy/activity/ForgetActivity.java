/*
 * Drives a password-reset screen: one button requests a verification code for the entered phone
 * number, the other submits phone, code and new password. Both requests go through ActivityTask,
 * constructed with this activity and a request type before the static loadData passes the
 * arguments. reloadMobileData and initYZM each disable the code button and run a 60-second
 * countdown on the shared Timer, after which the button is restored. reloadData and initFroget
 * show a success message and leave the screen, and onDestroy cancels the Timer.
 */
package com.bramevia.malls.buy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.base.BaseActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.task.ActivityTask;
import com.bramevia.malls.buy.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetActivity extends BaseActivity {
    @BindView(R.id.lltitle)
    public LinearLayout lltitle;
    @BindView(R.id.etjmm)
    public EditText etjmm;
    @BindView(R.id.etxmm)
    public EditText etxmm;
    @BindView(R.id.etqrmm)
    public EditText etqrmm;
    @BindView(R.id.tvhqyzm)
    public TextView tvhqyzm;
    /**
     * Remaining seconds of the countdown; both countdown setups reset it to 60 before scheduling,
     * so the initial 120 is replaced whenever a countdown starts.
     */
    private int time = 120;
    /**
     * One Timer, with its single background thread, runs every countdown task and is cancelled in
     * onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * Holds the current countdown so a new one can cancel it first and the task can cancel itself
     * on reaching zero.
     */
    TimerTask task;
    /**
     * Set by reloadMobileData from the code field of the response.
     */
    String code;

    @Override
    protected int getLayoutId() {
        return R.layout.act_forget_password;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Util.setTitleMarginLL(this, lltitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running countdown so its ticks no longer update the views of a destroyed
        // activity.
        timer.cancel();
    }

    @OnClick({R.id.tvgetact, R.id.tvhqyzm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvhqyzm:
                // etjmm is read as the phone number and only its length is checked here: an
                // 11-character entry sends the request, a 10-character one shows the toast.
                String jmm1 = etjmm.getText().toString().trim();

                if (jmm1.length() == 11) {
                    new ActivityTask(this, null, ActivityTask.ActivityType.apisend_validate_code);
                    ActivityTask.loadData("mobile", jmm1, "2");
                } else {
                    Util.showToast(this, "请输入正确手机号！");
                }
                break;
            case R.id.tvgetact:
                String jmm = etjmm.getText().toString().trim();
                String qrmm = etqrmm.getText().toString().trim();
                String xmm = etxmm.getText().toString().trim();
                // The phone is validated before the other fields are checked for emptiness, so a
                // bad phone number is reported first.
                if (!Util.isMobileNO(jmm)) {
                    Util.showToast("请输入正确的手机号！");
                    return;
                }
                if (TextUtils.isEmpty(jmm) || TextUtils.isEmpty(xmm) || TextUtils.isEmpty(qrmm)) {
                    Util.showToast(ForgetActivity.this, "请填写完整后提交");
                    return;
                }
                // Only an 11-character phone that also passed isMobileNO reaches the reset
                // request.
                if (jmm.length() == 11) {
                    new ActivityTask(this, null, ActivityTask.ActivityType.userforgetPassword);
                    // Arguments go in the order new password, phone, code, which the request
                    // type must expect.
                    ActivityTask.loadData(qrmm, jmm, xmm);
                } else {
                    Util.showToast(this, "请输入正确手机号！");
                }
                break;
        }
    }

    @Override
    public void reloadData(ReturnMap result) {
        // Opens LoginActivity and finishes this screen, so Back does not return to the reset form.
        Util.showToast(this, "修改成功！");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    public void reloadMobileData(ReturnMap result) {

        // Expects the payload to be a fastjson JSONObject, or the cast throws ClassCastException;
        // a missing code key leaves code null.
        JSONObject data = (JSONObject) result.getResult();
        code = data.getString("code");

        // The button is disabled and greyed before the countdown so no second code can be
        // requested meanwhile.
        tvhqyzm.setEnabled(false);
        tvhqyzm.setBackgroundResource(R.drawable.bg_btn_border_ccc_circle);
        tvhqyzm.setTextColor(Color.parseColor("#CCCCCC"));
        // Cancelling the old task first keeps two countdowns from decrementing time at once.
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's thread, so the view updates are posted to the UI
                // thread.
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        // With time set to 60 the first tick fires at once and shows 60秒后重试. Ticks
                        // a second apart show 59 down to 1, and the 61st tick, about 60 seconds
                        // in, finds 0, restores the button and cancels the task.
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
        // Reset right before scheduling because a delay of 0 means the first tick reads time
        // immediately.
        time = 60;
        timer.schedule(task, 0, 1000);
    }

    public void initYZM(ReturnMap result) {
        Util.showToast("验证码发送成功,请注意查收!");
        // Same countdown as reloadMobileData, preceded by a success toast and without reading a
        // code from the result.
        tvhqyzm.setEnabled(false);
        tvhqyzm.setBackgroundResource(R.drawable.bg_btn_border_ccc_circle);
        tvhqyzm.setTextColor(Color.parseColor("#CCCCCC"));
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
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
        time = 60;
        timer.schedule(task, 0, 1000);
    }


    public void initFroget(ReturnMap result) {
        Util.showToast("密码更改成功，请登录");
        // Unlike reloadData, this only closes the screen and starts no other activity.
        finish();
    }
}
