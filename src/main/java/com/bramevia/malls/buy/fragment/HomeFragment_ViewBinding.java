/*
 * Connects HomeFragment to its inflated layout. The constructor looks up each required view by id,
 * casts it into the fragment's field, and hooks two click targets through debouncing listeners
 * that forward to onShopSel and ontvdjsx. unbind reverses this by clearing the fields and
 * detaching both listeners, so the views are no longer referenced.
 */
package com.bramevia.malls.buy.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.view.swipetoloadlayout.SuperRefreshRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can detach the click listener from the llselectshop view.
   */
  private View view7f090139;

  /**
   * Kept only so unbind can detach the click listener from the tvdjsx view.
   */
  private View view7f090253;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here with the quoted field name, so the layout
    // and the fields must agree.
    target.lltitle = Utils.findRequiredViewAsType(source, R.id.lltitle, "field 'lltitle'", LinearLayout.class);
    target.rcvGoodsList = Utils.findRequiredViewAsType(source, R.id.rcv_goods_list, "field 'rcvGoodsList'", SuperRefreshRecyclerView.class);
    target.tvshopname = Utils.findRequiredViewAsType(source, R.id.tvshopname, "field 'tvshopname'", TextView.class);
    target.tvshopadd = Utils.findRequiredViewAsType(source, R.id.tvshopadd, "field 'tvshopadd'", TextView.class);
    target.cdlist = Utils.findRequiredViewAsType(source, R.id.cdlist, "field 'cdlist'", CardView.class);
    target.llzwsp = Utils.findRequiredViewAsType(source, R.id.llzwsp, "field 'llzwsp'", LinearLayout.class);
    target.sdvicon = Utils.findRequiredViewAsType(source, R.id.sdvicon, "field 'sdvicon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llselectshop, "method 'onShopSel'");
    view7f090139 = view;
    // Debouncing drops a second click that arrives before the first is handled, so a double tap
    // opens the shop dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShopSel(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvdjsx, "method 'ontvdjsx'");
    view7f090253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ontvdjsx(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lltitle = null;
    target.rcvGoodsList = null;
    target.tvshopname = null;
    target.tvshopadd = null;
    target.cdlist = null;
    target.llzwsp = null;
    target.sdvicon = null;

    view7f090139.setOnClickListener(null);
    view7f090139 = null;
    view7f090253.setOnClickListener(null);
    view7f090253 = null;
  }
}
