package com.bramevia.malls.buy.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.bramevia.malls.buy.MyApplication;

/**
 * Base of the app's screens: a translucent status bar, the layout from getLayoutId, ButterKnife
 * binding, then initWidget. Subclasses that call a task get its answer through reloadData.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * The layout resource that onCreate sets as the content view; it must exist before ButterKnife
     * binds.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before setContentView so the first layout already draws under the
        // translucent status bar.
        super.onCreate(savedInstanceState);
        //4.4以上设置透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(getLayoutId());
        // The bound views are ready before initWidget runs.
        ButterKnife.bind(this);
        initWidget();
    }

    /**
     * Subclasses set up their views here and call super first, which registers the screen so
     * MyApplication.exit() closes it.
     */
    protected void initWidget() {
        // A subclass that overrides initWidget without calling super is never registered, so
        // MyApplication.exit() leaves it open.
        MyApplication.instance.addActivity(this);
    }

    /**
     * Receives a successful server answer. Screens that send no such request (the carts, the
     * order detail) keep this default, which has nothing to show.
     */
    public void reloadData(ReturnMap map) {
    }
}
