/*
 * Connects ShopCarActivity to its layout. The constructor looks up the required lltitle view and
 * routes clicks on the lljxgm view to the activity's onlljxgm through a DebouncingOnClickListener.
 * unbind clears the field and the listener, and a repeated unbind throws IllegalStateException.
 */
package com.bramevia.malls.buy.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramevia.malls.buy.R;

public class ShopCarActivity_ViewBinding implements Unbinder {
  private ShopCarActivity target;

  private View view7f090130;

  @UiThread
  public ShopCarActivity_ViewBinding(ShopCarActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCarActivity_ViewBinding(final ShopCarActivity target, View source) {
    this.target = target;

    View view;
    target.lltitle = Utils.findRequiredViewAsType(source, R.id.lltitle, "field 'lltitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lljxgm, "method 'onlljxgm'");
    view7f090130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onlljxgm(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lltitle = null;

    // Removing the listener lets the view stop holding the activity after unbinding.
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
  }
}
