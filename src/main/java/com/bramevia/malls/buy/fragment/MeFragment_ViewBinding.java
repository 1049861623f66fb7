/*
 * Connects a MeFragment to its inflated layout: the constructor finds five views in source by id
 * and stores them in the fragment's fields, then hooks three clickable views to the fragment's
 * click methods. unbind undoes this by nulling those fields and removing the listeners. The
 * constructor must run first, and unbind may run only once.
 */
package com.bramevia.malls.buy.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramevia.malls.buy.R;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target is how a second unbind call is detected.
     */
    private MeFragment target;

    /**
     * The clickable views are kept here rather than in the fragment, so unbind can take their
     * listeners off again.
     */
    private View llxgmm;
    private View llczsm;
    private View tvtcdl;

    @UiThread
    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.target = target;

        // Throws if source has no view with this id or that view is not a LinearLayout; the quoted
        // text names the field in that error.
        target.lltitle = Utils.findRequiredViewAsType(source, R.id.lltitle, "field 'lltitle'", LinearLayout.class);


        target.sdvicon = Utils.findRequiredViewAsType(source, R.id.sdvicon, "field 'sdvicon'", ImageView.class);
        target.tvshopname = Utils.findRequiredViewAsType(source, R.id.tvshopname, "field 'tvshopname'", TextView.class);
        target.tvphone = Utils.findRequiredViewAsType(source, R.id.tvphone, "field 'tvphone'", TextView.class);
        target.tvversion = Utils.findRequiredViewAsType(source, R.id.tvversion, "field 'tvversion'", TextView.class);


        View view;
        view = Utils.findRequiredView(source, R.id.llxgmm, "method 'onllxgmmClick'");
        llxgmm = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap normally reaches onllxgmmClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onllxgmmClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llczsm, "method 'onllczsmClick'");
        llczsm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onllczsmClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvtcdl, "method 'ontvtcdlClick'");
        tvtcdl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ontvtcdlClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        MeFragment target = this.target;
        // A second unbind ends here, before any field has been touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lltitle = null;


        target.sdvicon = null;
        target.tvshopname = null;
        target.tvphone = null;
        target.tvversion = null;


        llxgmm.setOnClickListener(null);
        llxgmm = null;
        llczsm.setOnClickListener(null);
        llczsm = null;
        tvtcdl.setOnClickListener(null);
        tvtcdl = null;

    }
}
