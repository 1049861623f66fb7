/*
 * Registration screen: the user enters a phone number, requests an SMS code, then submits the
 * number, two passwords and the code. Both requests go through ActivityTask. reloadMobileData and
 * initYZM each disable the code button and schedule a countdown task on the one shared Timer,
 * which re-enables the button when the count runs out. onDestroy cancels that Timer.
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

public class RegistActivity extends BaseActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.act_register;
	}

	@BindView(R.id.lltitle)
	public LinearLayout lltitle;
	@BindView(R.id.etjmm)
	public EditText etjmm;
	@BindView(R.id.etqrmm)
	public EditText etqrmm;
	@BindView(R.id.etqrmm2)
	public EditText etqrmm2;
	@BindView(R.id.etxmm)
	public EditText etxmm;
	@BindView(R.id.tvhqyzm)
	public TextView tvhqyzm;


	@Override
	protected void initWidget() {
		super.initWidget();
		Util.setTitleMarginLL(this,lltitle);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any countdown still running so it can't post UI updates to a destroyed screen; a
		// cancelled Timer cannot be scheduled again.
		timer.cancel();
	}
	@OnClick({R.id.tvhqyzm,R.id.tvgetact})
	public void onClick(View view) {

		switch (view.getId()){
			case R.id.tvhqyzm:
				//发送验证码
				String username = etjmm.getText().toString().trim();
				// Only the length is checked here, so any 11-character input is sent; the submit
				// path also runs Util.isMobileNO.
				if (username.length() == 11) {
					new ActivityTask(RegistActivity.this, null, ActivityTask.ActivityType.apisend_validate_code);
					ActivityTask.loadData("mobile",username,"1");
				}else{
					Util.showToast(RegistActivity.this,"请输入正确手机号！");
				}
				break;
			case R.id.tvgetact:
				String username1 = etjmm.getText().toString().trim();
				String password = etqrmm.getText().toString().trim();
				String password2 = etqrmm2.getText().toString().trim();
				String code = etxmm.getText().toString().trim();
				// Checks run in order, and the first failure shows its toast and returns: phone
				// format first, then an empty number, code or first password, then a password
				// mismatch. With both passwords empty, the emptiness check fires, not the
				// mismatch.
				if (!Util.isMobileNO(username1)) {
					Util.showToast("请输入正确的手机号！");
					return;
				}else if (TextUtils.isEmpty(username1)||TextUtils.isEmpty(code)||TextUtils.isEmpty(password)) {
					Util.showToast(RegistActivity.this,"请填写完整后提交");
					return;
				}else if(!password.equals(password2)){
					Util.showToast(RegistActivity.this,"两次输入密码不一致请确认后提交！");
					return;
				} if(username1.length()== 11){
					new ActivityTask(RegistActivity.this, null, ActivityTask.ActivityType.userreg);
					// The same number is passed as both the first and second argument, followed by
					// both passwords and the typed code.
					ActivityTask.loadData(username1,username1 , password,password2,code);
				}else {
					Util.showToast(RegistActivity.this,"请输入正确手机号！");
				}
				break;
		}
	}
	@Override
	public void reloadData(ReturnMap map) {
		Util.showToast(RegistActivity.this,"修改成功！");
		// Any reply routed here opens LoginActivity and closes this screen.
		startActivity(new Intent(RegistActivity.this,LoginActivity.class));
		finish();
	}
	String code;
	public void reloadMobileData(ReturnMap map) {
		JSONObject loginEntity = (JSONObject) map.getResult();
		code=loginEntity.getString("code");
		tvhqyzm.setEnabled(false);
		tvhqyzm.setBackgroundResource(R.drawable.bg_btn_border_ccc_circle);
		tvhqyzm.setTextColor(Color.parseColor("#CCCCCC"));
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {      // UI thread
					@Override
					public void run() {
						// time is set to 60 before scheduling, and the first tick runs at once.
						// The ticks show 60, then 59 and so on down to 1, one per second. About 60
						// seconds after the reply, the 0 tick restores the button and cancels the
						// task. The decrement after every tick leaves time at -1.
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
						time --;
					}
				});
			}
		};
		time = 60;
		// All tasks share one Timer and the time counter, so a new request first cancels the task
		// that is still counting.
		timer.schedule(task, 0, 1000);
	}
	/**
	 * Both code-sent handlers reset this to 60 before scheduling, and only the ticks read it, so
	 * the starting value of 120 is never shown.
	 */
	private int time = 120;
	TimerTask task;
	/**
	 * A single Timer thread per screen instance runs every countdown task.
	 */
	private Timer timer = new Timer();
	public void initRegist(ReturnMap map) {
		// Unlike reloadData, this closes the screen without opening LoginActivity.
		Util.showToast("注册成功，请登录");
		finish();
	}
	public void initYZM(ReturnMap map) {
		// Same countdown as reloadMobileData, preceded by a toast confirming the code was sent.
		Util.showToast("验证码发送成功,请注意查收!");
		tvhqyzm.setEnabled(false);
		tvhqyzm.setBackgroundResource(R.drawable.bg_btn_border_ccc_circle);
		tvhqyzm.setTextColor(Color.parseColor("#CCCCCC"));
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {      // UI thread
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
						time --;
					}
				});
			}
		};
		time = 60;
		timer.schedule(task, 0, 1000);
	}

}
