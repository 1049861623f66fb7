/*
 * Binds OrderDetailActivity's views and click handlers in the ButterKnife style. The constructor
 * finds each required view by id under the source view and writes it into the activity's public
 * field. It also wraps the four click methods in debouncing listeners. unbind reverses this by
 * nulling the activity's fields and detaching those listeners, and it may run only once per
 * binding.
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

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners. Of these, only
   * llorderaddress is also a field on the activity.
   */
  private View llorderaddressView;

  private View idLlNormalAllStateView;

  private View llzfbView;

  private View llweixinView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content view
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.lltitle = Utils.findRequiredViewAsType(source, R.id.lltitle, "field 'lltitle'", LinearLayout.class);
    // One lookup serves both the field and the click method. findRequiredView throws when the id
    // is missing and uses this text in the error, so the message names both bindings.
    view = Utils.findRequiredView(source, R.id.llorderaddress, "field 'llorderaddress' and method 'onllorderaddressClick'");
    target.llorderaddress = Utils.castView(view, R.id.llorderaddress, "field 'llorderaddress'", LinearLayout.class);
    llorderaddressView = view;
    // The debouncing listener drops clicks that follow the first until the main loop re-enables
    // it, so a quick double tap calls the handler once.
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
    target.tvzt = Utils.findRequiredViewAsType(source, R.id.tvzt, "field 'tvzt'", TextView.class);
    target.tvjysj = Utils.findRequiredViewAsType(source, R.id.tvjysj, "field 'tvjysj'", TextView.class);
    target.tvddbh = Utils.findRequiredViewAsType(source, R.id.tvddbh, "field 'tvddbh'", TextView.class);
    // The submit, Alipay and WeChat option views have no field on the activity; only their
    // listeners are bound, and the views are kept for unbind.
    view = Utils.findRequiredView(source, R.id.id_ll_normal_all_state, "method 'onsubmitClick'");
    idLlNormalAllStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onsubmitClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llzfb, "method 'onllzfbClick'");
    llzfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onllzfbClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llweixin, "method 'onllweixinClick'");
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
    OrderDetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of nulling fields
    // twice.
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
    target.tvzt = null;
    target.tvjysj = null;
    target.tvddbh = null;

    // The listeners are anonymous classes that captured target, so removing them drops the views'
    // references to the activity.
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
