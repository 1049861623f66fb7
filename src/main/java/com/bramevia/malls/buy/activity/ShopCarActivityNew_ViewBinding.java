/*
 * Connects ShopCarActivityNew to its layout. The constructor looks up the required lltitle view
 * and assigns it to the activity. It then routes clicks on the lljxgm view to onlljxgm through a
 * DebouncingOnClickListener. unbind reverses both steps, and calling it a second time throws
 * IllegalStateException.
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

public class ShopCarActivityNew_ViewBinding implements Unbinder {
  private ShopCarActivityNew target;

  private View view7f090130;

  @UiThread
  public ShopCarActivityNew_ViewBinding(ShopCarActivityNew target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCarActivityNew_ViewBinding(final ShopCarActivityNew target, View source) {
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
    ShopCarActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lltitle = null;

    // Clearing the listener drops the view's reference to the activity.
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
  }
}
