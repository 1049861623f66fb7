/*
 * Shows the scanned shopping cart as a one-group expandable list, and lets the user scan more
 * goods, delete them and check out. Scans go through ZXing's IntentIntegrator with ScanEPCActivity
 * as the capture screen. onActivityResult stores each accepted scan in the shared
 * HomeActivity.scanGoodsMap: counted goods are keyed by their EAN, weighed goods by a generated
 * cart id. initCartData then rebuilds parentMapList and childMapList_list, and initView builds a
 * fresh adapter over them. The adapter reports the checked cart ids, count and price back through
 * callbacks, and checkout uses these to pick the rows sent to ConfirmOrderActivity. Closing the
 * screen empties scanGoodsMap, and a BROADCAST_UPDATE_DATA broadcast closes it.
 */
package com.bramevia.malls.buy.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.adapter.MyBaseExpandableListAdapter;
import com.bramevia.malls.buy.base.BaseActivity;
import com.bramevia.malls.buy.entity.GoodsEanItem;
import com.bramevia.malls.buy.entity.GoodsItem;
import com.bramevia.malls.buy.entity.ScanGoodsItem;
import com.bramevia.malls.buy.entity.StoreBean;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.Epc2Ean;
import com.bramevia.malls.buy.utils.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.garrotra.framework.updatepluginlib.util.ActivityManager;

public class ShopCarActivity extends BaseActivity implements OnDismissListener {

    /**
     * Title bar, shifted by Util.setTitleMarginRL in initWidget.
     */
    @BindView(R.id.lltitle)
    public RelativeLayout lltitle;
    ExpandableListView expandableListView;
    RelativeLayout id_rl_cart_is_empty, id_rl_foot;
    LinearLayout id_ll_normal_all_state;
    LinearLayout id_ll_editing_all_state;
    TextView id_tv_edit_all;
    CheckBox id_cb_select_all;
    /**
     * One map per list group, each holding a StoreBean under "parentName"; initCartData builds at
     * most one group.
     */
    List<Map<String, Object>> parentMapList = new ArrayList<Map<String, Object>>();
    /**
     * One row list per group, aligned by index with parentMapList, and each row map holds its
     * ScanGoodsItem under "childName". The delete dialog indexes it with the adapter's static
     * group and child positions. initCartData replaces it with a new list, while removeOneGood
     * clears and refills it in place.
     */
    public static List<List<Map<String, ScanGoodsItem>>> childMapList_list = new ArrayList<List<Map<String, ScanGoodsItem>>>();
    MyBaseExpandableListAdapter myBaseExpandableListAdapter;
    private List<GoodsItem> goodsBeans = new ArrayList<>();
    private PayReceiver payReceiver;
    private AlertView mAlertView1;//警告窗口1-全单列操作
    private AlertView mAlertView2;//警告窗口2-单个商品操作

    /**
     * Comma-separated cart ids of the checked rows, set by the adapter's checked-change callback;
     * while it is empty, checkout is refused.
     */
    String mcart_ids = "";
    /**
     * Count and price strings from the latest checked-change callback, forwarded unchanged as
     * extras to ConfirmOrderActivity.
     */
    String mtotalCount = "";
    String mtotalPrice = "";

    /**
     * Created in initScan, which initWidget runs before any scan can be started.
     */
    public IntentIntegrator integrator;
    /**
     * Request code for the example screen; when that screen returns with any result, scanning
     * restarts.
     */
    public int M_REQUSET_CODE=101;

    @OnClick({R.id.lljxgm})
    public void onlljxgm(View v) {
        // Any label other than the edit text means edit mode is on, so it is switched off and the
        // footer restored before the scanner opens.
        if (!"编辑".equals(id_tv_edit_all.getText())) {
            myBaseExpandableListAdapter.setupEditingAll(false);
            id_tv_edit_all.setText("编辑");
            changeFootShowDeleteView(false);
        }
        integrator.initiateScan();
    }

    /**
     * Sets up the shared integrator with an empty prompt, camera 0, the beep on, and the custom
     * capture activity used for every scan on this screen.
     */
    private void initScan() {
        integrator = new IntentIntegrator(this);
        integrator.setPrompt(""); //底部的提示文字，设为""可以置空
        integrator.setCameraId(0); //前置或者后置摄像头
        integrator.setBeepEnabled(true); //扫描成功的吧次声，默认true
        integrator.setCaptureActivity(ScanEPCActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_shopcar;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Util.setTitleMarginRL(this,lltitle);
        // getParcelableArrayListExtra returns null when the extra is absent.
        goodsBeans = getIntent().getParcelableArrayListExtra("goodsBeans");
        expandableListView = findViewById(R.id.id_elv_listview);
        id_ll_normal_all_state = findViewById(R.id.id_ll_normal_all_state);
        id_ll_editing_all_state = findViewById(R.id.id_ll_editing_all_state);
        id_rl_cart_is_empty = findViewById(R.id.id_rl_cart_is_empty);

        payReceiver = new PayReceiver();
        // Paired with unregisterReceiver in onDestroy; PayReceiver closes the screen on any
        // matching broadcast.
        registerReceiver(payReceiver, new IntentFilter(Constants.BROADCAST_UPDATE_DATA));

        // Confirm-delete dialog for a single row. It does not receive the row directly; it reads
        // the adapter's static group and child positions to find it.
        mAlertView2 = new AlertView("确认删除？", "", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Any button other than cancel deletes the row.
                if (position != AlertView.CANCELPOSITION) {
                    //删除对应id的商品
                    List<Map<String, ScanGoodsItem>> list = childMapList_list.get(MyBaseExpandableListAdapter.staticgroupPosition);
                    Map<String, ScanGoodsItem> map = list.get(MyBaseExpandableListAdapter.staticchildPosition);
                    ScanGoodsItem item = map.get("childName");
                    // Weighed items are keyed by cart id, the others by their goods_sn.
                    HomeActivity.scanGoodsMap.remove(item.isIsweight() ? item.getCartid() : item.getGoodsItem().getGoods_sn());

                    // The row leaves the list after its map entry is removed. If its group becomes
                    // empty, the group is dropped from both lists at the same index so they stay
                    // aligned.
                    list.remove(MyBaseExpandableListAdapter.staticchildPosition);

                    if (list == null || list.size() <= 0) {
                        parentMapList.remove(MyBaseExpandableListAdapter.staticgroupPosition);
                        childMapList_list.remove(MyBaseExpandableListAdapter.staticgroupPosition);
                    }
                    // Reports whether any group is left, so the empty-cart views can switch, then
                    // redraws the list and recomputes totals through dealPrice.
                    if (parentMapList != null && parentMapList.size() > 0) {
                        myBaseExpandableListAdapter.onCheckHasGoodsListener.onCheckHasGoods(true);
                    } else {
                        myBaseExpandableListAdapter.onCheckHasGoodsListener.onCheckHasGoods(false);
                    }
                    myBaseExpandableListAdapter.notifyDataSetChanged();
                    myBaseExpandableListAdapter.dealPrice();
                }
            }
        });

        initScan();

        //初始化购物车，并初始化数据
        initCartData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation instead of closing. Confirming calls finish, and onDestroy
        // then empties scanGoodsMap, which clears the cart. Returning false without calling super
        // keeps back from closing the screen by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(ActivityManager.get().topActivity()).setTitle("退出后将清空购物车")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Coming back from the example screen reopens the scanner, whatever the result code.
        if (requestCode == M_REQUSET_CODE) {
            integrator.initiateScan();
        }

        // ZXing results; each accepted scan updates scanGoodsMap, and the cart is rebuilt
        // afterwards.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null) {
                if (result.getContents() != null) {
                    String contents = result.getContents();
                    // EPC form: the text after "key=" is turned into a goods code by
                    // Epc2Ean.epcToean. If that code belongs to a weighed product in
                    // goodsEanItems, the scan is refused so that the weight code is scanned
                    // instead.
                    if (contents.contains("key=")) {
                        String sns = contents.split("key=")[1];
                        String ean = Epc2Ean.epcToean(sns);
                        //判断是否是计重商品
                        for (GoodsEanItem gi : HomeActivity.goodsEanItems) {
                            if (ean.equals(gi.getGoods_sn())) {
                                Util.showToast("该商品为称重商品，请扫称重码！");
                                return;
                            }
                        }
                        refreshData(ean, false);
                    } else if (contents.length() == 13) {
                        Util.showToast("请扫EPC码！");
                        startActivityForResult(new Intent(ShopCarActivity.this, ShowExampleActivity.class),M_REQUSET_CODE);
                    } else if (contents.length() == 20) {
                        //称重商品
                        String goodsCode = Epc2Ean.codeCheck(contents);
                        // Epc2Ean.codeCheck derives a code from the scan, and goodsEanMap maps
                        // that code to the goods_sn used by goodsItemMap.
                        String goods_sn = HomeActivity.goodsEanMap.get(goodsCode);
                        // Worked example: if characters 8–12 are "01234" and 13–18 are "001250",
                        // the weight is 1234/1000 = 1.234 (three decimals) and the price is
                        // 1250/100 = 12.50 (two decimals), both rounded half-up.
                        String priceDigits = contents.substring(13, 19);
                        String weightPrice = new BigDecimal(priceDigits).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).toString();
                        String weightDigits = contents.substring(8, 13);
                        String weight = new BigDecimal(weightDigits).divide(new BigDecimal("1000"), 3, RoundingMode.HALF_UP).toString();
                        // An unknown weighed product returns early, so the cart is not rebuilt for
                        // this scan.
                        if (HomeActivity.goodsItemMap.get(goods_sn) == null) {
                            Util.showToast("该门店没有添加该称重商品");
                            return;
                        }
                        // Every weighed scan becomes its own row with a fresh UUID key and a count
                        // of 1, so two scans of the same product give two rows. Counted goods
                        // instead merge under their EAN in refreshData.
                        ScanGoodsItem item = new ScanGoodsItem();
                        item.setCartid(Util.genUUID());
                        item.setIsweight(true);
                        item.setWeight(weight);
                        item.setWeightPrice(weightPrice);
                        item.setGoodsItem(HomeActivity.goodsItemMap.get(goods_sn));
                        item.setNum(1);
                        HomeActivity.scanGoodsMap.put(item.getCartid(), item);
                        HomeActivity.goodslist.add(goods_sn);
                        Toast.makeText(this, "扫描成功：" + HomeActivity.goodsItemMap.get(goods_sn).getGoods_name() + "X1", Toast.LENGTH_LONG).show();
                        // initiateScan only launches the scanner, so execution continues and the
                        // cart is still rebuilt below before the scanner appears.
                        integrator.initiateScan();
                    } else {
                        // Any other length, and any result without "key=" that is neither 13 nor
                        // 20 characters long, is refused.
                        Util.showToast(this, "EPC码错误，请验证后重试！");
                    }
                    //初始化购物车，并初始化数据
                    initCartData();
                }
            } else {
                // A null parse result means the intent was not a scan result, so it is handed to
                // the superclass.
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Adds one counted item under its EAN. An unknown code shows a dialog: confirm rescans and
     * cancel only closes it. The weight flag is stored as given, and the only call here passes
     * false.
     */
    private void refreshData(String ean, boolean weight) {
        if (HomeActivity.goodsItemMap.get(ean) == null) {
            new AlertDialog.Builder(ActivityManager.get().topActivity()).setTitle("改商品码无法识别")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            integrator.initiateScan();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return;
        }
        ScanGoodsItem item = new ScanGoodsItem();
        item.setCartid(Util.genUUID());
        item.setIsweight(weight);
        item.setGoodsItem(HomeActivity.goodsItemMap.get(ean));
        // A repeat scan replaces the stored item with a new one that carries the previous count
        // plus one. For example, a second scan turns num 1 into num 2 under the same key. Each
        // replacement gets a new cart id.
        if (HomeActivity.scanGoodsMap.get(ean) != null) {
            item.setNum(HomeActivity.scanGoodsMap.get(ean).getNum() + 1);
        } else {
            item.setNum(1);
        }
        HomeActivity.scanGoodsMap.put(ean, item);
        // goodslist gains one entry per accepted scan, repeats included.
        HomeActivity.goodslist.add(ean);
        Toast.makeText(this, "扫描成功：" + HomeActivity.goodsItemMap.get(ean).getGoods_name() + "X1", Toast.LENGTH_LONG).show();
        integrator.initiateScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cart lives only as long as this screen: the shared map is replaced with an empty
        // one.
        HomeActivity.scanGoodsMap = new HashMap<>();
        unregisterReceiver(payReceiver);
    }

    /**
     * Builds new list objects rather than clearing the old ones, so the previous adapter keeps its
     * lists and initView must create a new adapter. An empty map gives no group at all. Rows
     * follow the iteration order of the HashMap values, not the scan order.
     */
    public void initCartData() {
        parentMapList = new ArrayList<Map<String, Object>>();
        childMapList_list = new ArrayList<List<Map<String, ScanGoodsItem>>>();

        Collection<ScanGoodsItem> values = HomeActivity.scanGoodsMap.values();
        // 遍历map中的值
        List<ScanGoodsItem> list = new ArrayList<>(values);

        if (list.size() > 0) {
            Map<String, Object> parentMap = new HashMap<String, Object>();
            // All goods go into a single group at index 0, and checkout reads only
            // childMapList_list.get(0).
            StoreBean storeBean = new StoreBean("", "冰盒购", false, false);
            parentMap.put("parentName", storeBean);
            parentMapList.add(parentMap);
            List<Map<String, ScanGoodsItem>> childMapList = new ArrayList<Map<String, ScanGoodsItem>>();
            for (int i = 0; i < list.size(); i++) {
                Map<String, ScanGoodsItem> childMap = new HashMap<String, ScanGoodsItem>();
                childMap.put("childName", list.get(i));
                childMapList.add(childMap);
            }
            childMapList_list.add(childMapList);
        }

        initView();
    }

    /**
     * Runs after every rebuild of the cart. It creates a new adapter over the current lists and
     * rewires every click listener and adapter callback each time.
     */
    private void initView() {
        TextView saveStarAllView = findViewById(R.id.id_tv_save_star_all);
        myBaseExpandableListAdapter = new MyBaseExpandableListAdapter(this, parentMapList, childMapList_list, mAlertView1, mAlertView2);
        expandableListView.setAdapter(myBaseExpandableListAdapter);
        expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        //默认展开所有组list
        for (int i = 0; i < parentMapList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        //设置收藏全部的事件
        saveStarAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ShopCarActivity.this, "收藏多选商品", Toast.LENGTH_SHORT).show();
            }
        });
        //设置删除全部的事件
        TextView deleteAllView = findViewById(R.id.id_tv_delete_all);
        deleteAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bulk deletion is done entirely by the adapter's removeGoods.
                myBaseExpandableListAdapter.removeGoods();
            }
        });
        //顶部编辑按钮的设置
        id_tv_edit_all = findViewById(R.id.id_tv_edit_all);
        // Edit mode is tracked only by the label text: the edit text switches it on and shows the
        // done text, and any other text switches it off.
        id_tv_edit_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    TextView textView = (TextView) v;
                    if ("编辑".equals(textView.getText())) {
                        myBaseExpandableListAdapter.setupEditingAll(true);
                        textView.setText("完成");
                        changeFootShowDeleteView(true);
                    } else {
                        myBaseExpandableListAdapter.setupEditingAll(false);
                        textView.setText("编辑");
                        changeFootShowDeleteView(false);
                    }
                }
            }
        });
        //全选按钮的设置
        id_cb_select_all = findViewById(R.id.id_cb_select_all);
        // Reads the box's state after the click and applies it to every row.
        id_cb_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) v;
                    myBaseExpandableListAdapter.setupAllChecked(checkBox.isChecked());
                }
            }
        });

        final TextView id_tv_totalPrice = findViewById(R.id.id_tv_totalPrice);
        final TextView id_tv_totalCount_jiesuan = findViewById(R.id.id_tv_totalCount_jiesuan);
        id_tv_totalCount_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mcart_ids)) {
                    Util.showToast(ShopCarActivity.this, "请选择商品后结算！");
                    return;
                } else {
                    if (!"编辑".equals(id_tv_edit_all.getText())) {
                        myBaseExpandableListAdapter.setupEditingAll(false);
                        id_tv_edit_all.setText("编辑");
                        changeFootShowDeleteView(false);
                    }

                    // Collects the checked rows in the order of the ids. For example, ids "a,c"
                    // over rows a, b, c give [a, c]; an id with no matching row adds nothing.
                    if (childMapList_list != null && childMapList_list.size() > 0) {
                        List<ScanGoodsItem> goodsItems = new ArrayList<>();
                        List<Map<String, ScanGoodsItem>> mapList = childMapList_list.get(0);
                        String[] ids = mcart_ids.split(",");
                        for (int j = 0; j < ids.length; j++) {
                            String cartId = ids[j];
                            for (int k = 0; k < mapList.size(); k++) {
                                Map<String, ScanGoodsItem> childMap = mapList.get(k);
                                ScanGoodsItem goodsItem = childMap.get("childName");
                                if (cartId.equals(goodsItem.getCartid())) {
                                    goodsItems.add(goodsItem);
                                }
                            }
                        }
                        Intent intent = new Intent(ShopCarActivity.this, ConfirmOrderActivity.class);
                        // goodsItems is built as an ArrayList, so the cast to ArrayList holds.
                        intent.putParcelableArrayListExtra("ScanGoodsItems", (ArrayList<? extends Parcelable>) goodsItems);
                        intent.putExtra("mtotalCount", mtotalCount);
                        intent.putExtra("mtotalPrice", mtotalPrice);
                        startActivity(intent);
                    }
                }
            }
        });

        // Called by the adapter when the selection changes. The double price is printed as is, so
        // 12.5 shows as "¥12.5". The three fields read by checkout are saved here.
        myBaseExpandableListAdapter.setOnGoodsCheckedChangeListener(new MyBaseExpandableListAdapter.OnGoodsCheckedChangeListener() {
            @Override
            public void onGoodsCheckedChange(int totalCount, double totalPrice, String ids) {
                id_tv_totalPrice.setText("¥" + totalPrice);
                id_tv_totalCount_jiesuan.setText(String.format("结算"));
                mtotalCount = totalCount + "";
                mtotalPrice = totalPrice + "";
                mcart_ids = ids;
            }
        });
        // Keeps the select-all box in step with the rows when the adapter reports a change.
        myBaseExpandableListAdapter.setOnAllCheckedBoxNeedChangeListener(new MyBaseExpandableListAdapter.OnAllCheckedBoxNeedChangeListener() {
            @Override
            public void onCheckedBoxNeedChange(boolean needChange) {
                id_cb_select_all.setChecked(needChange);
            }
        });
        myBaseExpandableListAdapter.setOnEditingTvChangeListener(new MyBaseExpandableListAdapter.OnEditingTvChangeListener() {
            @Override
            public void onEditingTvChange(boolean isAllEditing) {
                changeFootShowDeleteView(isAllEditing);
            }
        });
        // Lets the adapter switch between cart and empty views, as the delete dialog does.
        myBaseExpandableListAdapter.setOnCheckHasGoodsListener(new MyBaseExpandableListAdapter.OnCheckHasGoodsListener() {
            @Override
            public void onCheckHasGoods(boolean isHasGoods) {
                setupViewsShow(isHasGoods);
            }
        });
        //测量底部布局大小
        id_rl_foot = findViewById(R.id.id_rl_foot);//先通过findViewById获取当前View
        // Measures the footer with no size limits to get its natural height. That height becomes
        // the list's bottom margin so the footer doesn't cover the last rows, and the top margin
        // is 40dp plus the status bar height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        id_rl_foot.measure(widthSpec, heightSpec);
        int r_w = id_rl_foot.getMeasuredWidth();//获得布局控件的实际测量宽度：
        int r_h = id_rl_foot.getMeasuredHeight();//获得布局空间的实际测量高度
        Log.i("MeasureSpec", "MeasureSpec r_width = " + r_w);
        Log.i("MeasureSpec", "MeasureSpec r_height = " + r_h);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dp2px(this, 40) + Util.getStatusHeight(this), 0, r_h);
        expandableListView.setLayoutParams(layoutParams);
        // Sets the initial cart or empty view state to match whether a group was built.
        if (parentMapList != null && parentMapList.size() > 0) {
            setupViewsShow(true);
        } else {
            setupViewsShow(false);
        }
        //默认全选
        myBaseExpandableListAdapter.setupAllChecked(true);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 40dp at density 1.33
     * gives 53.2 + 0.5 = 53.7, which becomes 53.
     */
    public int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Every row whose goods id equals the given item's goods id is left out, not just a single
     * row, and leaves the shared cart. The parent and child lists are replaced.
     */
    public void removeOneGood(ScanGoodsItem item) {
        // Unlike initCartData, this refills the existing lists in place, so the current adapter
        // picks up the change through notifyDataSetChanged. It iterates a copy of the values, so
        // removing entries from scanGoodsMap inside the loop does not disturb the iteration. An
        // empty cart leaves everything as it is.
        Collection<ScanGoodsItem> values = HomeActivity.scanGoodsMap.values();
        // 遍历map中的值
        List<ScanGoodsItem> list = new ArrayList<>(values);
        if (list.size() > 0) {
            Map<String, Object> parentMap = new HashMap<String, Object>();
            StoreBean storeBean = new StoreBean("", "冰盒购", false, false);
            parentMap.put("parentName", storeBean);
            parentMapList.clear();
            parentMapList.add(parentMap);
            List<Map<String, ScanGoodsItem>> childMapList = new ArrayList<Map<String, ScanGoodsItem>>();
            for (int i = 0; i < list.size(); i++) {
                Map<String, ScanGoodsItem> childMap = new HashMap<String, ScanGoodsItem>();
                ScanGoodsItem goodsItem = list.get(i);
                if (!goodsItem.getGoodsItem().getGoods_id().equals(item.getGoodsItem().getGoods_id())) {
                    childMap.put("childName", goodsItem);
                    childMapList.add(childMap);
                } else {
                    // Removing through the values view drops the first entry mapped to this item,
                    // whichever key it was stored under.
                    HomeActivity.scanGoodsMap.values().remove(goodsItem);
                }
            }
            childMapList_list.clear();
            childMapList_list.add(childMapList);

            myBaseExpandableListAdapter.notifyDataSetChanged();
        }
    }

    private void setupViewsShow(boolean isHasGoods) {
    }

    public void changeFootShowDeleteView(boolean isEditing) {
    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * Closes the cart screen whenever a BROADCAST_UPDATE_DATA broadcast arrives; onDestroy then
     * empties the shared cart.
     */
    class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

}
