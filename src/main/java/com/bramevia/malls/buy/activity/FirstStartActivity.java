/*
 * On start it checks StartManager's first-start flag and, if the guide was already seen, goes
 * straight to login before the guide is used. Either guide button stores the flag as false so
 * later starts skip the guide, then opens LoginActivity and finishes so Back does not return here.
 */
package com.bramevia.malls.buy.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.base.BaseActivity;
import com.bramevia.malls.buy.view.Start;
import com.bramevia.malls.buy.view.StartManager;

/**
 * 启动页：第一次启动显示引导，之后直接进入登录。
 */
public class FirstStartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_first_start;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // StartManager answers true (first start) until setFirstState(.., false) has been stored.
        if (!StartManager.getFirstState(this, Start.START_FIRST)) {
            toLogin();
        }
    }

    /**
     * Both buttons end the guide.
     */
    @OnClick({R.id.btnFirstStart, R.id.btnFirstFinish})
    public void onClick(View view) {
        // The flag is stored before leaving, so the guide is skipped even if login is never
        // completed.
        StartManager.setFirstState(this, Start.START_FIRST, false);
        toLogin();
    }

    private void toLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
