/*
 * Binds the login screen's views to fields of a LoginActivity and forwards clicks on four views to
 * the activity's handler methods. The constructor finds each view by resource id in the given root
 * view, assigns the typed fields, and sets debouncing click listeners. It keeps each clicked view
 * so that unbind can detach its listener later. unbind may run only once after construction: it
 * clears the target reference first, so a second call throws.
 */
package com.bramevia.malls.buy.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramevia.malls.buy.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * cleared.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listeners; tvwjmm, llregist and ivweixin have no
   * matching field on the activity.
   */
  private View btLoginView;
  private View tvwjmmView;
  private View llregistView;
  private View ivweixinView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set; a missing
    // required id makes Utils throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // btLogin is both a field and a click target, so one lookup serves both, and the description
    // text names both for the error message.
    view = Utils.findRequiredView(source, R.id.btLogin, "field 'btLogin' and method 'onBtLoginClick'");
    target.btLogin = Utils.castView(view, R.id.btLogin, "field 'btLogin'", TextView.class);
    btLoginView = view;
    // The debouncing listener drops repeat clicks that arrive before the current one is handled,
    // so the handler runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtLoginClick(p0);
      }
    });
    target.edtUcode = Utils.findRequiredViewAsType(source, R.id.edtUcode, "field 'edtUcode'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    target.rl_password = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rl_password'", RelativeLayout.class);
    target.cbAutoSignIn = Utils.findRequiredViewAsType(source, R.id.cb_auto_sign_in, "field 'cbAutoSignIn'", CheckBox.class);
    target.cbRemeberPassword = Utils.findRequiredViewAsType(source, R.id.cb_remeberpassword, "field 'cbRemeberPassword'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvwjmm, "method 'ontvwjmmClick'");
    tvwjmmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ontvwjmmClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llregist, "method 'onllregistClick'");
    llregistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onllregistClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivweixin, "method 'onivweixinClick'");
    ivweixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onivweixinClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The target is cleared before the fields, so this check also catches an unbind that is
    // repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btLogin = null;
    target.edtUcode = null;
    target.edtPassword = null;
    target.rl_password = null;
    target.cbAutoSignIn = null;
    target.cbRemeberPassword = null;

    // Removing the listeners stops these views from holding the anonymous classes, which reference
    // the activity.
    btLoginView.setOnClickListener(null);
    btLoginView = null;
    tvwjmmView.setOnClickListener(null);
    tvwjmmView = null;
    llregistView.setOnClickListener(null);
    llregistView = null;
    ivweixinView.setOnClickListener(null);
    ivweixinView = null;
  }
}
