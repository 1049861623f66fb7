/*
 * Hosts the barcode view and hands all the work to CaptureManager. onCreate builds it from the
 * launching intent and starts decoding. Every lifecycle and permission callback is forwarded to
 * it, so the camera follows resume and pause and its state survives recreation.
 */
package com.bramevia.malls.buy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bramevia.malls.buy.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 扫码界面（扫码页签的 IntentIntegrator 使用）：CaptureManager 管理相机、解码并把结果返回给调用方。
 */
public class ScanActivity extends Activity {
    private CaptureManager capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scan);
        DecoratedBarcodeView barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        // The shared layout's checkout button belongs to ScanEPCActivity.
        findViewById(R.id.tvnexttype).setVisibility(View.GONE);

        capture = new CaptureManager(this, barcodeScannerView);
        // Reads the scan options from the launching intent; the saved bundle lets it restore its
        // state after recreation.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The answer to a permission request goes to CaptureManager, which holds the camera and
        // decides what to do with it.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
