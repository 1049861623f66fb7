/*
 * Binds the btnFirstStart and btnFirstFinish buttons of FirstStartActivity to the activity's
 * single onClick method through debouncing listeners, without storing them in activity fields, so
 * onClick must tell them apart by the view passed in. unbind removes both listeners and may be
 * called only once.
 */
package com.bramevia.malls.buy.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramevia.malls.buy.R;

public class FirstStartActivity_ViewBinding implements Unbinder {
  private FirstStartActivity target;

  private View btnFirstStartView;

  private View btnFirstFinishView;

  @UiThread
  public FirstStartActivity_ViewBinding(FirstStartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstStartActivity_ViewBinding(final FirstStartActivity target, View source) {
    this.target = target;

    View view;
    // The description names only the method because no activity field receives this view; a
    // missing id throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.btnFirstStart, "method 'onClick'");
    btnFirstStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFirstFinish, "method 'onClick'");
    btnFirstFinishView = view;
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
    FirstStartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are held only by this object, so clearing these fields releases them; the activity
    // has nothing to null.
    btnFirstStartView.setOnClickListener(null);
    btnFirstStartView = null;
    btnFirstFinishView.setOnClickListener(null);
    btnFirstFinishView = null;
  }
}
