/*
 * Binds ForgetActivity's title row, three input fields and code button into its public fields.
 * Taps on tvhqyzm and tvgetact are routed to the one onClick method, which switches on the view
 * id. tvgetact has no activity field and is kept only here so its listener can be removed. unbind
 * nulls the fields and listeners and throws if called twice.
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

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  private View tvhqyzmView;

  private View tvgetactView;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    // Any id missing from the layout, or bound to a view of another class, makes this constructor
    // throw IllegalStateException naming the field.
    target.lltitle = Utils.findRequiredViewAsType(source, R.id.lltitle, "field 'lltitle'", LinearLayout.class);
    target.etjmm = Utils.findRequiredViewAsType(source, R.id.etjmm, "field 'etjmm'", EditText.class);
    target.etxmm = Utils.findRequiredViewAsType(source, R.id.etxmm, "field 'etxmm'", EditText.class);
    target.etqrmm = Utils.findRequiredViewAsType(source, R.id.etqrmm, "field 'etqrmm'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvhqyzm, "field 'tvhqyzm' and method 'onClick'");
    target.tvhqyzm = Utils.castView(view, R.id.tvhqyzm, "field 'tvhqyzm'", TextView.class);
    tvhqyzmView = view;
    // Both listeners forward to the same onClick; the debounce keeps a quick double tap from
    // sending two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvgetact, "method 'onClick'");
    tvgetactView = view;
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
    ForgetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners are removed through the saved views, not the activity fields, so nulling the
    // fields first does not matter.
    target.lltitle = null;
    target.etjmm = null;
    target.etxmm = null;
    target.etqrmm = null;
    target.tvhqyzm = null;

    tvhqyzmView.setOnClickListener(null);
    tvhqyzmView = null;
    tvgetactView.setOnClickListener(null);
    tvgetactView = null;
  }
}
