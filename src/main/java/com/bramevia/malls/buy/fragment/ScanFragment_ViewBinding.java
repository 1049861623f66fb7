/*
 * Finds ScanFragment's title bar and scan button in the inflated view and wires the button to
 * onLLClick through a debouncing listener. unbind clears both, and may run only once after the
 * constructor.
 */
package com.bramevia.malls.buy.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramevia.malls.buy.R;

public class ScanFragment_ViewBinding implements Unbinder {
    private ScanFragment target;

    /**
     * Held so that unbind can remove the listener set on it.
     */
    private View llscan;

    @UiThread
    public ScanFragment_ViewBinding(final ScanFragment target, View source) {
        this.target = target;

        target.lltitle = Utils.findRequiredViewAsType(source, R.id.lltitle, "field 'lltitle'", LinearLayout.class);


        View view;
        view = Utils.findRequiredView(source, R.id.llscan, "method 'onLLClick'");
        llscan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on; onLLClick switches on its id.
                target.onLLClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        ScanFragment target = this.target;
        // A repeated unbind throws here, before anything has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lltitle = null;


        llscan.setOnClickListener(null);
        llscan = null;

    }
}
