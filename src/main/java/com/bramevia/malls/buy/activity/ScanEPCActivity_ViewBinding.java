/*
 * Finds ScanEPCActivity's tvnexttype view, stores it in the activity's field and forwards its
 * clicks to onTVClick; unbind undoes this and may run only once.
 */
package com.bramevia.malls.buy.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramevia.malls.buy.R;

public class ScanEPCActivity_ViewBinding implements Unbinder {
  private ScanEPCActivity target;

  private View view7f09025b;

  @UiThread
  public ScanEPCActivity_ViewBinding(ScanEPCActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanEPCActivity_ViewBinding(final ScanEPCActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first so the same reference can be cast into the field and also used
    // as the click source; if the id is missing, the lookup fails with this description.
    view = Utils.findRequiredView(source, R.id.tvnexttype, "field 'tvnexttype' and method 'onTVClick'");
    target.tvnexttype = Utils.castView(view, R.id.tvnexttype, "field 'tvnexttype'", TextView.class);
    view7f09025b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTVClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanEPCActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvnexttype = null;

    // Removing the listener drops the view's path back to the activity before the reference is
    // cleared.
    view7f09025b.setOnClickListener(null);
    view7f09025b = null;
  }
}
