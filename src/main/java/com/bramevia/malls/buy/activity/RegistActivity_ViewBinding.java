/*
 * Binds RegistActivity's views and click handlers. The constructor looks up each required view
 * under the given root, stores it in the activity's fields, and attaches listeners that forward
 * the clicked view to target.onClick. The two clicked views are kept here so unbind can detach
 * their listeners later. unbind may run only once: the first call clears target, so a second call
 * throws.
 */
package com.bramevia.malls.buy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramevia.malls.buy.R;

public class RegistActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  private RegistActivity target;

  private View view7f090255;

  private View view7f090258;

  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    target.lltitle = Utils.findRequiredViewAsType(source, R.id.lltitle, "field 'lltitle'", LinearLayout.class);
    target.etjmm = Utils.findRequiredViewAsType(source, R.id.etjmm, "field 'etjmm'", EditText.class);
    target.etxmm = Utils.findRequiredViewAsType(source, R.id.etxmm, "field 'etxmm'", EditText.class);
    target.etqrmm = Utils.findRequiredViewAsType(source, R.id.etqrmm, "field 'etqrmm'", EditText.class);
    target.etqrmm2 = Utils.findRequiredViewAsType(source, R.id.etqrmm2, "field 'etqrmm2'", EditText.class);
    // Looked up as a plain View first because it is both a field and a click source; the
    // description string is what a missing-view error reports.
    view = Utils.findRequiredView(source, R.id.tvhqyzm, "field 'tvhqyzm' and method 'onClick'");
    target.tvhqyzm = Utils.castView(view, R.id.tvhqyzm, "field 'tvhqyzm'", TextView.class);
    view7f090258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvgetact, "method 'onClick'");
    view7f090255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lltitle = null;
    target.etjmm = null;
    target.etxmm = null;
    target.etqrmm = null;
    target.etqrmm2 = null;
    target.tvhqyzm = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // listeners.
    view7f090258.setOnClickListener(null);
    view7f090258 = null;
    view7f090255.setOnClickListener(null);
    view7f090255 = null;
  }
}
