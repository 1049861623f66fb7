/*
 * Screen for changing the password. The user fills three EditText fields, and a click on tvgetact
 * checks them and then starts an ActivityTask of type userpassword. reloadData then shows a
 * success toast, opens LoginActivity and finishes this screen. The Timer field is created with the
 * activity and cancelled in onDestroy.
 */
package com.bramevia.malls.buy.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bramevia.malls.buy.MyApplication;
import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.base.BaseActivity;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.task.ActivityTask;
import com.bramevia.malls.buy.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改密码
 */
public class ResetPasswordActivity extends BaseActivity {


    @BindView(R.id.etjmm)
    public EditText etjmm;
    /**
     * Filled from the "code" key of the result in reloadMobileData.
     */
    String code;
    @BindView(R.id.etxmm)
    public EditText etxmm;
    @BindView(R.id.etqrmm)
    public EditText etqrmm;

    @BindView(R.id.lltitle)
    public LinearLayout lltitle;

    @Override
    protected void initWidget() {
        super.initWidget();
        Util.setTitleMarginLL(this, lltitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the Timer, whose background thread exists from construction, so it does not
        // outlive the screen.
        timer.cancel();
    }

    private int time = 120;
    private Timer timer = new Timer();
    TimerTask task;

    @OnClick({R.id.tvgetact})
    public void onClick(View view) {
        if (view.getId() == R.id.tvgetact) {

        // The old password comes from etjmm, the new one from etqrmm and the confirmation from
        // etxmm. Each is trimmed, so a field holding only spaces counts as empty.
        String oldpassword = etjmm.getText().toString().trim();
        String newpassword = etqrmm.getText().toString().trim();
        String newpassword2 = etxmm.getText().toString().trim();
        if (TextUtils.isEmpty(oldpassword) || TextUtils.isEmpty(newpassword2) || TextUtils.isEmpty(newpassword)) {
            Util.showToast(this, "请填写完整后提交");
            return;
        }
        // Reached only when all three fields are non-empty; a mismatch shows a toast and sends
        // nothing.
        if(!newpassword.equals(newpassword2)) {
            Util.showToast(this, "两次输入密码不一致请确认后提交！");
            return;
        }
        // The task object is not kept; the static loadData call passes the old password and the
        // new one.
        new ActivityTask(this, null, ActivityTask.ActivityType.userpassword);
        ActivityTask.loadData(oldpassword,newpassword);
        }
    }


    @Override
    public void reloadData(ReturnMap map) {

        Util.showToast(this, "修改成功！");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    public void reloadMobileData(ReturnMap map) {
        JSONObject jsonObject = (JSONObject) map.getResult();
        code = jsonObject.getString("code");
    }

    public void initReset(ReturnMap map) {

        // Calls Util.clearSHA on the application instance, then opens LoginActivity; unlike
        // reloadData, it does not finish this activity.
        Util.showToast("修改成功，请登录");
        Util.clearSHA(MyApplication.instance);
        startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_resetpassword;
    }

}
