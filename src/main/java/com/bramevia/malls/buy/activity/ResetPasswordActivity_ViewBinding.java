/*
 * Connects ResetPasswordActivity's title bar and three EditText fields to their layout views and
 * routes clicks on tvgetact to the activity's onClick. Only that one clicked view is stored here,
 * so unbind can detach its listener after nulling the fields.
 */
package com.bramevia.malls.buy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramevia.malls.buy.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View view7f090255;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Searches from the decor view, so every id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.lltitle = Utils.findRequiredViewAsType(source, R.id.lltitle, "field 'lltitle'", LinearLayout.class);
    target.etjmm = Utils.findRequiredViewAsType(source, R.id.etjmm, "field 'etjmm'", EditText.class);
    target.etxmm = Utils.findRequiredViewAsType(source, R.id.etxmm, "field 'etxmm'", EditText.class);
    target.etqrmm = Utils.findRequiredViewAsType(source, R.id.etqrmm, "field 'etqrmm'", EditText.class);
    // Bound only as a click source, since the activity has no field for this view; the debouncing
    // listener skips rapid repeat clicks.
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
    ResetPasswordActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lltitle = null;
    target.etjmm = null;
    target.etxmm = null;
    target.etqrmm = null;

    view7f090255.setOnClickListener(null);
    view7f090255 = null;
  }
}
