package com.bramevia.malls.buy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramevia.malls.buy.R;

/**
 * 扫商品 EPC 码的界面（首页和购物车的 IntentIntegrator 使用）；"结算" 打开购物车。
 */
public class ScanEPCActivity extends ScanActivity {
    @BindView(R.id.tvnexttype)
    public TextView tvnexttype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife fills tvnexttype here and registers its click handler. Before this the field
        // is null, so the setVisibility call below must stay after it.
        ButterKnife.bind(this);
        // The checkout button that ScanActivity hides is this screen's way to the cart.
        tvnexttype.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the scanner without a code (the caller sees a cancelled scan) and opens the cart.
     */
    @OnClick(R.id.tvnexttype)
    public void onTVClick(View view) {
        startActivity(new Intent(this, ShopCarActivityNew.class));
        finish();
    }
}
