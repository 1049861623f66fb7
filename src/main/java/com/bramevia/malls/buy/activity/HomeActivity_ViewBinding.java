/*
 * Wires HomeActivity's views and its onBtnClick handler. The constructor finds each view by id in
 * source, assigns panelBottom, btorder, meTotalNum and btHome, and sends clicks on btorder, btHome
 * and btMe through DebouncingOnClickListener to onBtnClick. It keeps the three clickable views so
 * unbind can remove their listeners. unbind clears the target's fields and works only once.
 */
package com.bramevia.malls.buy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramevia.malls.buy.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View view7f09006a;

  private View view7f090063;

  private View view7f090065;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no source given, views are searched from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.panelBottom = Utils.findRequiredViewAsType(source, R.id.panelBottom, "field 'panelBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btorder, "field 'btorder' and method 'onBtnClick'");
    target.btorder = Utils.castView(view, R.id.btorder, "field 'btorder'", LinearLayout.class);
    view7f09006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    target.meTotalNum = Utils.findRequiredViewAsType(source, R.id.meTotalNum, "field 'meTotalNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btHome, "field 'btHome' and method 'onBtnClick'");
    target.btHome = Utils.castView(view, R.id.btHome, "field 'btHome'", LinearLayout.class);
    view7f090063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // btMe has no field on the activity; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.btMe, "method 'onBtnClick'");
    view7f090065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because target is set to null right after the first check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelBottom = null;
    target.btorder = null;
    target.meTotalNum = null;
    target.btHome = null;

    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
    view7f090063.setOnClickListener(null);
    view7f090063 = null;
    view7f090065.setOnClickListener(null);
    view7f090065 = null;
  }
}
