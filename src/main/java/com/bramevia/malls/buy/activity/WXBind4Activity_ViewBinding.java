/*
 * Binds the activity's title container, the edit field and a clickable view by resource id, using
 * Butter Knife's generated-binding pattern. The constructor fills the activity's fields and routes
 * clicks on tvqd to the activity's onClick. unbind() reverses this and may run only once.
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

public class WXBind4Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also records whether the bindings are still live.
   */
  private WXBind4Activity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View tvqdView;

  @UiThread
  public WXBind4Activity_ViewBinding(WXBind4Activity target) {
    // Searches the window's decor view, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXBind4Activity_ViewBinding(final WXBind4Activity target, View source) {
    this.target = target;

    target.lltitle = Utils.findRequiredViewAsType(source, R.id.lltitle, "field 'lltitle'", LinearLayout.class);
    target.etmm = Utils.findRequiredViewAsType(source, R.id.etmm, "field 'etmm'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvqd, "method 'onClick'");
    tvqdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WXBind4Activity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lltitle = null;
    target.etmm = null;

    tvqdView.setOnClickListener(null);
    tvqdView = null;
  }
}
