/*
 * Shows a screen with a title bar and one scan button; tapping the button starts a barcode scan
 * through ZXing's IntentIntegrator, with ScanActivity as the capture screen. onCreateView inflates
 * the layout, binds the views, adjusts the title margin and then builds the integrator, so the
 * integrator exists before any click can reach onLLClick.
 */
package com.bramevia.malls.buy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.activity.ScanActivity;
import com.bramevia.malls.buy.utils.Util;

public class ScanFragment extends Fragment {
    private View fragment;
    /**
     * Created in initScan on each onCreateView with the hosting activity, which is the one that
     * receives the scan result.
     */
    public IntentIntegrator integrator;

    @BindView(R.id.lltitle)
    public LinearLayout lltitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragment = inflater.inflate(R.layout.f_scan, container, false);
        // Must come before setTitleMarginLL, which needs lltitle to be filled in.
        ButterKnife.bind(this, fragment);

        Util.setTitleMarginLL(getActivity(), lltitle);

        initScan();
        return fragment;
    }

    private void initScan() {
        integrator = new IntentIntegrator(getActivity());
        integrator.setPrompt(""); //底部的提示文字，设为""可以置空
        integrator.setCameraId(0); //前置或者后置摄像头
        integrator.setBeepEnabled(true); //扫描成功的「哔哔」声，默认开启
        integrator.setCaptureActivity(ScanActivity.class);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
    }


    @OnClick({R.id.llscan})
    public void onLLClick(View view) {
        // Only llscan is bound to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.llscan:
                integrator.initiateScan();

                break;
        }
    }

}
