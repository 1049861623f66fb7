/*
 * Connects a ConfirmOrderActivity to its layout with Butter Knife. The constructor looks up each
 * required view by id and stores it in the activity's public field. For the address row, the
 * submit bar and the two payment rows it also installs a debouncing click listener that forwards
 * to the matching activity method. Those clicked views are kept in this object's own fields so
 * unbind can detach their listeners later. unbind may run once, after binding; it clears every
 * field it set and drops the listeners.
 */
package com.bramevia.malls.buy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.view.MyListView;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private ConfirmOrderActivity target;

  /**
   * Kept apart from target.llorderaddress so unbind can still reach the view to remove its
   * listener after the activity field has been nulled.
   */
  private View llorderaddressView;

  private View idLlNormalAllStateView;

  private View llzfbView;

  private View llweixinView;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, quoting the description string, if the id
    // is missing from source or the view is not of the requested class.
    target.lltitle = Utils.findRequiredViewAsType(source, R.id.lltitle, "field 'lltitle'", LinearLayout.class);
    View view;
    // This view is both a field and a click target, so it is found once, then cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.llorderaddress, "field 'llorderaddress' and method 'onllorderaddressClick'");
    target.llorderaddress = Utils.castView(view, R.id.llorderaddress, "field 'llorderaddress'", LinearLayout.class);
    llorderaddressView = view;
    // The debouncing listener drops a tap that arrives while an earlier tap is still being
    // dispatched, so a quick double tap calls onllorderaddressClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onllorderaddressClick(p0);
      }
    });
    target.ivzfb = Utils.findRequiredViewAsType(source, R.id.ivzfb, "field 'ivzfb'", ImageView.class);
    target.ivweixin = Utils.findRequiredViewAsType(source, R.id.ivweixin, "field 'ivweixin'", ImageView.class);
    target.mlplist = Utils.findRequiredViewAsType(source, R.id.mlplist, "field 'mlplist'", MyListView.class);
    target.tvpeisong = Utils.findRequiredViewAsType(source, R.id.tvpeisong, "field 'tvpeisong'", TextView.class);
    target.tvshoptotal = Utils.findRequiredViewAsType(source, R.id.tvshoptotal, "field 'tvshoptotal'", TextView.class);
    target.tvshoptotalprice = Utils.findRequiredViewAsType(source, R.id.tvshoptotalprice, "field 'tvshoptotalprice'", TextView.class);
    target.id_tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.id_tv_totalPrice, "field 'id_tv_totalPrice'", TextView.class);
    target.tvreceiver = Utils.findRequiredViewAsType(source, R.id.tvreceiver, "field 'tvreceiver'", TextView.class);
    target.tvreceiverphone = Utils.findRequiredViewAsType(source, R.id.tvreceiverphone, "field 'tvreceiverphone'", TextView.class);
    target.tvreceiveraddress = Utils.findRequiredViewAsType(source, R.id.tvreceiveraddress, "field 'tvreceiveraddress'", TextView.class);
    // Tapping this bar calls onsubmitClick; the debounce helps keep one tap to one submission.
    view = Utils.findRequiredView(source, R.id.id_ll_normal_all_state, "field 'id_ll_normal_all_state' and method 'onsubmitClick'");
    target.id_ll_normal_all_state = Utils.castView(view, R.id.id_ll_normal_all_state, "field 'id_ll_normal_all_state'", LinearLayout.class);
    idLlNormalAllStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onsubmitClick(p0);
      }
    });
    // llzfb and llweixin have separate handlers, while their image views ivzfb and ivweixin were
    // bound above without listeners.
    view = Utils.findRequiredView(source, R.id.llzfb, "field 'llzfb' and method 'onllzfbClick'");
    target.llzfb = Utils.castView(view, R.id.llzfb, "field 'llzfb'", LinearLayout.class);
    llzfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onllzfbClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llweixin, "field 'llweixin' and method 'onllweixinClick'");
    target.llweixin = Utils.castView(view, R.id.llweixin, "field 'llweixin'", LinearLayout.class);
    llweixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onllweixinClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // A second unbind fails fast here instead of touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lltitle = null;
    target.llorderaddress = null;
    target.ivzfb = null;
    target.ivweixin = null;
    target.mlplist = null;
    target.tvpeisong = null;
    target.tvshoptotal = null;
    target.tvshoptotalprice = null;
    target.id_tv_totalPrice = null;
    target.tvreceiver = null;
    target.tvreceiverphone = null;
    target.tvreceiveraddress = null;
    target.id_ll_normal_all_state = null;
    target.llzfb = null;
    target.llweixin = null;

    // Each listener is an anonymous class holding the activity, so removing it from the saved view
    // stops the view from keeping the activity reachable.
    llorderaddressView.setOnClickListener(null);
    llorderaddressView = null;
    idLlNormalAllStateView.setOnClickListener(null);
    idLlNormalAllStateView = null;
    llzfbView.setOnClickListener(null);
    llzfbView = null;
    llweixinView.setOnClickListener(null);
    llweixinView = null;
  }
}
