/*
 * Shows the buyer's home screen: a shop header and a paged list of orders. A refresh runs in two
 * steps. initData asks for shops near the stored location, and initShopList shows the first shop
 * and only then asks for the current page of orders. reloadOrderList then puts those orders into
 * the adapter and swaps the empty view for the list card. The fields page and orderEntities are
 * shared by pull-to-refresh, load-more, the tvdjsx button and the broadcast receiver, and each
 * refresh path resets both before it starts.
 */
package com.bramevia.malls.buy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bramevia.malls.buy.MyApplication;
import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.activity.OrderDetailActivity;
import com.bramevia.malls.buy.adapter.MyOrderAdapter;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.entity.GoodsItem;
import com.bramevia.malls.buy.entity.OrderListItem;
import com.bramevia.malls.buy.entity.ShopListItem;
import com.bramevia.malls.buy.task.FragmentTask2;
import com.bramevia.malls.buy.task.FragmentTask3;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.JsonUtilMVC;
import com.bramevia.malls.buy.utils.Util;
import com.bramevia.malls.buy.view.swipetoloadlayout.OnLoadMoreListener;
import com.bramevia.malls.buy.view.swipetoloadlayout.OnRefreshListener;
import com.bramevia.malls.buy.view.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements MyOrderAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private View fragment;
    @BindView(R.id.lltitle)
    public LinearLayout lltitle;
    @BindView(R.id.rcv_goods_list)
    SuperRefreshRecyclerView rcvGoodsList;
    @BindView(R.id.tvshopname)
    public TextView tvshopname;
    @BindView(R.id.tvshopadd)
    public TextView tvshopadd;
    @BindView(R.id.cdlist)
    public CardView cdlist;
    @BindView(R.id.llzwsp)
    public LinearLayout llzwsp;
    @BindView(R.id.sdvicon)
    public ImageView sdvicon;
    /**
     * One-based order page. Load-more raises it, every refresh path sets it back to 1, and
     * reloadOrderList reads it to choose between replacing and appending.
     */
    private int page=1;
    private int rows=20;
    /**
     * Reassigned rather than cleared on refresh; reloadOrderList hands whichever list is current
     * to the adapter.
     */
    List<OrderListItem> orderEntities = new ArrayList<>();
    List<GoodsItem> goodsItems = new ArrayList<>();
    /**
     * Filled by initShopList and used as the dialog's items; the dialog's which index is looked up
     * in this same list.
     */
    List<ShopListItem> shopListItems =new ArrayList<>();
    MyOrderAdapter myOrderAdapter;
    private MyReceiver myReceiver;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.f_home, container, false);
        ButterKnife.bind(this, fragment);
        Util.setTitleMarginLL(getActivity(), lltitle);
        // The fragment itself is both the refresh and the load-more listener for the list.
        rcvGoodsList.init(new LinearLayoutManager(getContext()), this, this);
        myOrderAdapter = new MyOrderAdapter(getActivity(), this, this, orderEntities);
        myOrderAdapter.setHasStableIds(true);
        rcvGoodsList.setAdapter(myOrderAdapter);
        // The field outlives the view, so a recreated view starts again from page 1 only because
        // of this reset.
        page=1;
        refreshData();
        //注册广播监听器
        myReceiver = new MyReceiver();
        IntentFilter intentFilter=new IntentFilter(Constants.BROADCAST_RECEIVE_TICK_SUCCESS);
        intentFilter.addAction(Constants.BROADCAST_UPDATE_DATA);
        // Registered on the activity each time the view is created and removed in onDestroyView,
        // so the two must stay paired or receivers would pile up as the view is recreated.
        getActivity().registerReceiver(myReceiver,intentFilter);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips a receiver that is already removed or a fragment already detached; nulling it
        // prevents a second unregister.
        if (myReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    /**
     * Picking a shop updates the header and the global shop id but does not reload orders. A later
     * refresh resets the choice to the first shop, because initShopList overwrites it.
     */
    @OnClick(R.id.llselectshop)
    public void onShopSel(View view){
        new MaterialDialog.Builder(getActivity())
                .title("选择门店")
                .items(shopListItems)
                .positiveText("取消")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        ShopListItem shopListItem=shopListItems.get(which);
                        tvshopname.setText(shopListItem.getShop_name());
                        tvshopadd.setText(shopListItem.getShop_address());
                        MyApplication.shopId=shopListItem.getShop_id();
                    }
                })
                .show();
    }
    @OnClick(R.id.tvdjsx)
    public void ontvdjsx(View view){
        // Same reset as pull-to-refresh.
        page=1;
        orderEntities=new ArrayList<>();
        refreshData();
    }
    public void refreshData() {
        initData();
    }

    @Override
    public void onLoadMore() {
        // Fetches only the next order page; the shop list is not requested again.
        page+=1;
        initOrderList();
    }

    @Override
    public void onRefresh() {
        page=1;
        // A pull refresh requests shops first, and the order list is reloaded only from
        // initShopList.
        orderEntities=new ArrayList<>();
        refreshData();
    }
    private void initOrderList(){
        FragmentTask3 fragmentTask3=new  FragmentTask3(getActivity(), this, FragmentTask3.FragmentType.orderorder_list);
        // The page number is sent as text together with a fixed second argument.
        fragmentTask3.loadData(page+"","3");
    }
    private void initData() {
        FragmentTask2 fragmentTask2=new  FragmentTask2(getActivity(), this, FragmentTask2.FragmentType.shopindex);
        // Reads the application-wide location on each call, so the latest stored coordinates are
        // sent as text.
        fragmentTask2.loadData(MyApplication.mLocationBean.latitude+"",MyApplication.mLocationBean.longitude+"");
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }
    public void initGoodsList(ReturnMap returnMap) {
        // Both spinners are stopped before parsing, so they stop even if the result cannot be
        // read.
        rcvGoodsList.setLoadingMore(false);
        rcvGoodsList.setRefreshing(false);
        JSONObject jsonObject = (JSONObject) returnMap.getResult();
        JSONArray dataArray = jsonObject.getJSONArray("goods_list");
        goodsItems = JsonUtilMVC.getListFromJson(dataArray, GoodsItem.class);
    }
    public void initShopList(ReturnMap returnMap){
        rcvGoodsList.setLoadingMore(false);
        rcvGoodsList.setRefreshing(false);
        // Parses the whole ReturnMap, unlike the order callback, which reads a named array from
        // the result.
        shopListItems=JsonUtilMVC.getListFromJson(returnMap,ShopListItem.class);
        // A null or empty list leaves the previous header and shop id in place, but orders are
        // still requested.
        if(shopListItems!=null&&shopListItems.size()>0){
            tvshopname.setText(shopListItems.get(0).getShop_name());
            tvshopadd.setText(shopListItems.get(0).getShop_address());
            MyApplication.shopId=shopListItems.get(0).getShop_id();
        }
        initOrderList();
    }
    public void reloadOrderList(ReturnMap returnMap) {
        rcvGoodsList.setLoadingMore(false);
        rcvGoodsList.setRefreshing(false);
        JSONObject ordersJsonObject = (JSONObject) returnMap.getResult();
        JSONArray ordersJsonArray = ordersJsonObject.getJSONArray("order_list");
        List<OrderListItem> flist = JsonUtilMVC.getListFromJson(ordersJsonArray, OrderListItem.class);
        // An empty later page changes nothing, so the orders already loaded stay shown.
        if (flist!= null && flist.size() > 0) {
            if (page == 1) {
                // Page 1 replaces the list. Every refresh starts from an empty list, so one that
                // returns nothing shows no old orders.
                orderEntities=flist;
            } else {
                orderEntities.addAll(flist);
            }
        }
        // The toast and the empty view both follow the merged list. For example, page 1 with no
        // orders gives the toast, shows llzwsp and hides cdlist.
        if (orderEntities== null||orderEntities.size()==0) {
            Util.showToast("暂无账单记录，前去购物吧！");
        }
        myOrderAdapter.updateData(orderEntities);
        if(orderEntities==null||orderEntities.size()==0){
            llzwsp.setVisibility(View.VISIBLE);
            cdlist.setVisibility(View.GONE);
        }else{
            llzwsp.setVisibility(View.GONE);
            cdlist.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onItemClick(OrderListItem orderListItem) {
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        // The whole item goes in as an extra, so OrderListItem has to be Serializable or
        // Parcelable for putExtra to accept it.
        intent.putExtra("orderListItem", orderListItem);
        startActivity(intent);
    }
    class MyReceiver extends BroadcastReceiver {//接受广播
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both registered actions trigger the same full reload from page 1.
            if(intent.getAction().equals(Constants.BROADCAST_RECEIVE_TICK_SUCCESS)) {//接受广播事件后更新
                page=1;
                orderEntities = new ArrayList<>();
                refreshData();
            }
            if(intent.getAction().equals(Constants.BROADCAST_UPDATE_DATA)) {//接受广播事件后更新
                page=1;
                orderEntities = new ArrayList<>();
                refreshData();
            }
        }
    }
}
