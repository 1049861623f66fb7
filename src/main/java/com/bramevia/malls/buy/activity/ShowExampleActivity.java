/*
 * Shows the scan instructions under a title bar offset by Util.setTitleMarginLL, and closes with
 * RESULT_OK when the user taps the confirm text.
 */
package com.bramevia.malls.buy.activity;

import android.view.View;

import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.base.BaseActivity;
import com.bramevia.malls.buy.utils.Util;

/**
 * 扫码说明：告诉用户扫商品的 EPC 码；"知道了" 返回 RESULT_OK，调用方随即重新扫描。
 */
public class ShowExampleActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_show_example;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Util.setTitleMarginLL(this, findViewById(R.id.lltitle));
        findViewById(R.id.tvzdl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK is set before finish so the caller receives it in its activity result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
