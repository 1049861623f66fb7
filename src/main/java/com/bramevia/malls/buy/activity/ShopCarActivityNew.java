/*
 * Shows the cart of scanned goods as a single store group built from the values of
 * HomeActivity.scanGoodsMap and drawn by MyBaseExpandableListAdapter. Scanning starts from the
 * lljxgm click through the IntentIntegrator set up in initScan. onActivityResult turns each
 * accepted scan into a ScanGoodsItem in the shared map, and initCartData then rebuilds the lists
 * and the adapter. The adapter reports selection, edit mode and emptiness back through listeners,
 * which update the footer and keep the checked cart ids, count and price that checkout uses.
 * onDestroy empties the shared map, and a PayReceiver broadcast closes the page.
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

/*
 * 购物车页面
 */
public class ShopCarActivityNew extends BaseActivity implements OnDismissListener {

    /**
     * Static, so the rows outlive a single instance. Index 0 is the only group initCartData
     * builds, and the delete dialog and checkout both index into it.
     */
    public static List<List<Map<String, ScanGoodsItem>>> childMapList_list = new ArrayList<>();
    /**
     * Parallel to childMapList_list: entry i holds the "parentName" StoreBean for child group i,
     * so both lists must gain or lose entries at the same index together.
     */
    List<Map<String, Object>> parentMapList = new ArrayList<>();
    @BindView(R.id.lltitle)
    public RelativeLayout lltitle;
    CheckBox id_cb_select_all;
    TextView id_tv_edit_all;
    LinearLayout id_ll_editing_all_state, id_ll_normal_all_state;
    ExpandableListView expandableListView;
    MyBaseExpandableListAdapter myBaseExpandableListAdapter;
    RelativeLayout id_rl_cart_is_empty;
    RelativeLayout id_rl_foot;
    private List<GoodsItem> goodsBeans = new ArrayList<>();
    /**
     * Comma-separated cart ids of the checked rows, as reported by the adapter's checked-change
     * listener; empty means nothing is selected, which blocks checkout.
     */
    String mcart_ids = "";
    /**
     * Count and price are kept as strings only to pass them as extras to ConfirmOrderActivity.
     */
    String mtotalCount = "";
    String mtotalPrice = "";
    private PayReceiver payReceiver;
    //扫描工具
    public IntentIntegrator integrator;

    private AlertView mAlertView1;
    /**
     * Confirm-delete dialog, passed to the adapter in initView; its handler acts on the adapter's
     * static group and child positions.
     */
    private AlertView mAlertView2;
    /**
     * Request code for ShowExampleActivity; when that page returns, onActivityResult reopens the
     * scanner.
     */
    public int M_REQUSET_CODE = 102;

    @Override
    protected int getLayoutId() {

        return R.layout.act_shopcar_new;
    }

    @OnClick({R.id.lljxgm})
    public void onlljxgm(View view) {

        // Edit mode is tracked only by the label text, so any label other than "编辑" means editing;
        // it is switched off first so the footer is back in its normal state before scanning.
        if (!"编辑".equals(id_tv_edit_all.getText())){
            myBaseExpandableListAdapter.setupEditingAll(false);
            id_tv_edit_all.setText("编辑");
            changeFootShowDeleteView(false);
        }

        //扫描
        integrator.initiateScan();
    }


    //初始化扫描控件，可自定义
    private void initScan() {

        // Bound to this activity, so scan results come back to onActivityResult under
        // IntentIntegrator.REQUEST_CODE.
        integrator = new IntentIntegrator(this);
        //提示语
        integrator.setPrompt("");
        //摄像头标识（前or后）
        integrator.setCameraId(0);
        //声音启用
        integrator.setBeepEnabled(true);
        //自定义的扫描界面
        integrator.setCaptureActivity(ScanEPCActivity.class);


    }


    @Override
    protected void initWidget() {

        super.initWidget();
        Util.setTitleMarginRL(this,lltitle);

        goodsBeans = getIntent().getParcelableArrayListExtra("goodsBeans");
        expandableListView = findViewById(R.id.id_elv_listview);
        id_ll_normal_all_state = findViewById(R.id.id_ll_normal_all_state);
        id_ll_editing_all_state = findViewById(R.id.id_ll_editing_all_state);

        id_rl_cart_is_empty = findViewById(R.id.id_rl_cart_is_empty);
        // Registered here and unregistered in onDestroy; any broadcast with this action finishes
        // the page.
        payReceiver = new PayReceiver();
        registerReceiver(payReceiver, new IntentFilter(Constants.BROADCAST_UPDATE_DATA));

        // On confirm, removes the row from both the shared map and the child list. It drops the
        // group when the group is empty, toggles the empty view and recalculates the price.
        mAlertView2 = new AlertView("确认删除？", "", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != AlertView.CANCELPOSITION) {

                    List<Map<String, ScanGoodsItem>> child = childMapList_list.get(MyBaseExpandableListAdapter.staticgroupPosition);//找到可扩张列表父项所对应的子项
                    ScanGoodsItem childName = child.get(MyBaseExpandableListAdapter.staticchildPosition).get("childName");                            //根据点击的子项的参数childPosition找到对应的数据项
                    // The cart id is the map key only for weighed items added in onActivityResult;
                    // items added by refreshData are keyed by code (their goods_sn).
                    HomeActivity.scanGoodsMap.remove(childName.isIsweight() ? childName.getCartid() : childName.getGoodsItem().getGoods_sn());
                    child.remove(MyBaseExpandableListAdapter.staticchildPosition);
                    // When the last row of a group goes, the group is removed from both parallel
                    // lists at the same index so they stay aligned.
                    if (child == null || child.size() <= 0) {
                        parentMapList.remove(MyBaseExpandableListAdapter.staticgroupPosition);//由于没有子项了，这个父项需要一并移除
                        childMapList_list.remove(MyBaseExpandableListAdapter.staticgroupPosition);
                    }
                    if (parentMapList == null || parentMapList.size() <= 0) {
                        myBaseExpandableListAdapter.onCheckHasGoodsListener.onCheckHasGoods(false);
                    } else {
                        myBaseExpandableListAdapter.onCheckHasGoodsListener.onCheckHasGoods(true);
                    }
                    myBaseExpandableListAdapter.notifyDataSetChanged();
                    myBaseExpandableListAdapter.dealPrice();
                }

            }
        });

        //初始化扫描工具
        initScan();
        // Must come after the views are found and mAlertView2 is built, because initView uses
        // those views and hands the dialog to the adapter.
        initCartData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped for back; the page is finished only from the dialog's confirm
        // button, and onDestroy then clears the cart, as the dialog title warns.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            new AlertDialog.Builder(ActivityManager.get().topActivity())
                    .setTitle("退出后将清空购物车")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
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

        // Reopens the scanner when ShowExampleActivity returns, whatever its result code.
        if (requestCode == M_REQUSET_CODE) {
            integrator.initiateScan();
        }

        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

            if (result != null) {
                // Null contents (a cancelled scan) changes nothing and skips the rebuild.
                if (result.getContents() != null) {
                    String ean = result.getContents();

                    // EPC form: the text after "key=" is turned into a goods code and added as a
                    // normal item; weighed goods found this way are rejected before they are added.
                    if (ean.contains("key=")) {
                        // Takes the text after the first "key="; for "...key=ABC" the EPC is
                        // "ABC".
                        String epc = ean.split("key=")[1];
                        ean = Epc2Ean.epcToean(epc);

                        // Compares the converted code with each weighed item's goods_sn.
                        for (GoodsEanItem goodsEanItem : HomeActivity.goodsEanItems) {
                            if (ean.equals(goodsEanItem.getGoods_sn())) {
                                Util.showToast("该商品为称重商品，请扫称重码！");
                                return;
                            }
                        }
                        refreshData(ean, false);

                    } else if (ean.length() == 13) {
                        Util.showToast("请扫EPC码！");
                        Intent scanIntent = new Intent(ShopCarActivityNew.this, ShowExampleActivity.class);
                        startActivityForResult(scanIntent, M_REQUSET_CODE);
                    } else if (ean.length() == 20) {

                        String goodsCode = Epc2Ean.codeCheck(ean);

                        String goodsSn = HomeActivity.goodsEanMap.get(goodsCode);


                        String price = ean.substring(13, 19);
                        String weight = ean.substring(8, 13);

                        // Example: price "001999" / 100 at 2 places gives "19.99", and weight
                        // "01250" / 1000 at 3 places gives "1.250".
                        String pricenew = new BigDecimal(price).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).toString();

                        String weightnew = new BigDecimal(weight).divide(new BigDecimal("1000"), 3, RoundingMode.HALF_UP).toString();

                        //判断称重EPC是否配置该称重商品
                        if (HomeActivity.goodsItemMap.get(goodsSn) != null) {

                            ScanGoodsItem scanGoodsItem = new ScanGoodsItem();
                            // Each weighed scan is keyed by a fresh UUID, so scanning the same
                            // product twice makes two lines with num 1, unlike refreshData, which
                            // counts up under one key.
                            scanGoodsItem.setCartid(Util.genUUID());
                            scanGoodsItem.setIsweight(true);
                            scanGoodsItem.setWeight(weightnew);
                            scanGoodsItem.setWeightPrice(pricenew);
                            scanGoodsItem.setGoodsItem(HomeActivity.goodsItemMap.get(goodsSn));
                            scanGoodsItem.setNum(1);

                            HomeActivity.scanGoodsMap.put(scanGoodsItem.getCartid(), scanGoodsItem);
                            // goods_sn is appended on every accepted scan, weighed or not.
                            HomeActivity.goodslist.add(goodsSn);

                            Toast.makeText(ShopCarActivityNew.this, "扫描成功：" + HomeActivity.goodsItemMap.get(goodsSn).getGoods_name() + "X1", Toast.LENGTH_LONG).show();
                            // Restarts the scanner for the next item; initCartData below still
                            // rebuilds the list now.
                            integrator.initiateScan();
                        } else {
                            Util.showToast("该门店没有添加该称重商品");
                            // Returning here skips initCartData, so the list is left as it was.
                            return;
                        }
                    } else {
                        // Falls through to initCartData, which rebuilds the list even though
                        // nothing was added.
                        Util.showToast(ShopCarActivityNew.this, "EPC码错误，请验证后重试！");
                    }
                    initCartData();
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    //商品列表重新刷新方法
    private void refreshData(String ean, boolean isweight) {
        // ean is the goods_sn key into goodsItemMap; for an unknown code the dialog's confirm
        // button starts a new scan.
        if (HomeActivity.goodsItemMap.get(ean) == null) {
            new AlertDialog.Builder(ActivityManager.get().topActivity())
                    .setTitle("改商品码无法识别")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            integrator.initiateScan();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        } else {
            ScanGoodsItem scanGoodsItem = new ScanGoodsItem();
            scanGoodsItem.setCartid(Util.genUUID());
            scanGoodsItem.setIsweight(isweight);
            scanGoodsItem.setGoodsItem(HomeActivity.goodsItemMap.get(ean));

            // A repeat scan replaces the entry under the same goods_sn with a new object holding
            // count + 1 and a new cart id. Example: scanning once gives num 1, and scanning again
            // gives one line with num 2.
            if (HomeActivity.scanGoodsMap.get(ean) != null) {
                scanGoodsItem.setNum(HomeActivity.scanGoodsMap.get(ean).getNum() + 1);
            } else {
                scanGoodsItem.setNum(1);
            }

            HomeActivity.scanGoodsMap.put(ean, scanGoodsItem);

            // The code is added to goodslist again on each scan, so repeats appear more than once
            // there.
            HomeActivity.goodslist.add(ean);

            Toast.makeText(ShopCarActivityNew.this, "扫描成功：" + HomeActivity.goodsItemMap.get(ean).getGoods_name() + "X1", Toast.LENGTH_LONG).show();
            integrator.initiateScan();
        }
    }


    /**
     * 收到更新广播后关闭页面
     */
    class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replacing the shared map empties the cart whenever this page is destroyed.
        HomeActivity.scanGoodsMap = new HashMap<>();
        unregisterReceiver(payReceiver);
    }

    public void initCartData() {
        /**
         * 其中当前list的索引值是控制一级条目，即是对一级条目的add。
         * 二级条目对于一级条目，准确来说就是控制谁跟在谁的后面（或者可以说一级条目是二级条目的父容器）
         * 即二级条目需要找相应的一级条目作为它的父容器。
         */
        //加载数据
        parentMapList = new ArrayList<>();
        // Both lists are rebuilt from scratch on every call, so row order follows the map's
        // iteration order.
        childMapList_list = new ArrayList<>();
        Collection<ScanGoodsItem> values = HomeActivity.scanGoodsMap.values();
        List<ScanGoodsItem> scanGoodsItemlist = new ArrayList<ScanGoodsItem>(values);

        // With an empty map, both lists stay empty and initView shows the empty-cart view.
        if (scanGoodsItemlist.size() > 0) {
            Map<String, Object> item1 = new HashMap<String, Object>();
            item1.put("parentName", new StoreBean("", "冰盒购", false, false));
            parentMapList.add(item1);


            List<Map<String, ScanGoodsItem>> child_1 = new ArrayList<Map<String, ScanGoodsItem>>();
            for (int i = 0; i < scanGoodsItemlist.size(); i++) {
                Map<String, ScanGoodsItem> map = new HashMap<String, ScanGoodsItem>();
                map.put("childName", scanGoodsItemlist.get(i));
                child_1.add(map);
            }
            childMapList_list.add(child_1);
        }
        initView();
    }


    private void initView() {

        TextView id_tv_save_star_all = findViewById(R.id.id_tv_save_star_all);

        // A new adapter is created on each rebuild because initCartData replaces the list objects.
        // In-place edits, as in the delete dialog and removeOneGood, reach the current adapter
        // through notifyDataSetChanged.
        myBaseExpandableListAdapter = new MyBaseExpandableListAdapter(this, parentMapList, childMapList_list, mAlertView1, mAlertView2);

        expandableListView.setAdapter(myBaseExpandableListAdapter);
        expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        //默认展开
        for (int i = 0; i < parentMapList.size(); i++) {
            expandableListView.expandGroup(i);
        }

        id_tv_save_star_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ShopCarActivityNew.this, "收藏多选商品", Toast.LENGTH_SHORT).show();
            }
        });
        TextView id_tv_delete_all = findViewById(R.id.id_tv_delete_all);
        id_tv_delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myBaseExpandableListAdapter.removeGoods();
            }
        });


        id_tv_edit_all = findViewById(R.id.id_tv_edit_all);
        id_tv_edit_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the only record of edit mode: "编辑" switches editing on and
                // shows "完成"; any other text switches it off.
                if (v instanceof TextView) {
                    TextView tmpTv = (TextView) v;
                    if ("编辑".equals(tmpTv.getText())) {
                        myBaseExpandableListAdapter.setupEditingAll(true);
                        tmpTv.setText("完成");
                        changeFootShowDeleteView(true);
                    } else {
                        myBaseExpandableListAdapter.setupEditingAll(false);
                        tmpTv.setText("编辑");
                        changeFootShowDeleteView(false);
                    }
                }
            }
        });

        id_cb_select_all = findViewById(R.id.id_cb_select_all);
        id_cb_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof CheckBox) {
                    CheckBox cb = (CheckBox) v;
                    myBaseExpandableListAdapter.setupAllChecked(cb.isChecked());
                }
            }
        });


        //总价
        final TextView id_tv_totalPrice = findViewById(R.id.id_tv_totalPrice);
        final TextView id_tv_totalCount_jiesuan = findViewById(R.id.id_tv_totalCount_jiesuan);
        id_tv_totalCount_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id string means no row is checked, so checkout stops here.
                if (TextUtils.isEmpty(mcart_ids)) {
                    Util.showToast(ShopCarActivityNew.this, "请选择商品后结算！");
                    return;
                }
                if (!"编辑".equals(id_tv_edit_all.getText())) {
                    myBaseExpandableListAdapter.setupEditingAll(false);
                    id_tv_edit_all.setText("编辑");
                    changeFootShowDeleteView(false);
                }

                if (childMapList_list != null && childMapList_list.size() > 0) {
                    List<ScanGoodsItem> scanGoodsbuyitemlist = new ArrayList<>();
                    // Only group 0 is read, which matches the single group initCartData builds.
                    List<Map<String, ScanGoodsItem>> childList = childMapList_list.get(0);//找到可扩张列表父项所对应的子项
                    // Walks the selected ids in order and collects each row with a matching cart
                    // id; for "a,b" the rows for a come before those for b.
                    String[] mids = mcart_ids.split(",");
                    for (int m = 0; m < mids.length; m++) {
                        String mid = mids[m];
                        for (int i = 0; i < childList.size(); i++) {
                            ScanGoodsItem scanGoodsItem = childList.get(i).get("childName");
                            if (mid.equals(scanGoodsItem.getCartid()))
                                scanGoodsbuyitemlist.add(scanGoodsItem);
                        }
                    }


                    Intent intent = new Intent(ShopCarActivityNew.this, ConfirmOrderActivity.class);
                    // The cast holds because the list was created as an ArrayList.
                    intent.putParcelableArrayListExtra("ScanGoodsItems", (ArrayList<? extends Parcelable>) scanGoodsbuyitemlist);
                    intent.putExtra("mtotalCount", mtotalCount);
                    intent.putExtra("mtotalPrice", mtotalPrice);
                    startActivity(intent);
                }

            }
        });

    /*
    注册一个选中商品价格改变的监听事件
     */
        myBaseExpandableListAdapter.setOnGoodsCheckedChangeListener(new MyBaseExpandableListAdapter.OnGoodsCheckedChangeListener() {
            @Override
            public void onGoodsCheckedChange(int totalCount, double totalPrice, String mcart_id) {
                //当选中的商品有变化的时候，我们需要去更新总价
                id_tv_totalPrice.setText("¥" + totalPrice);
                id_tv_totalCount_jiesuan.setText(String.format("结算"));
                mtotalCount = "" + totalCount;
                mtotalPrice = "" + totalPrice;
                mcart_ids = mcart_id;
            }
        });

        //是否全选
        myBaseExpandableListAdapter.setOnAllCheckedBoxNeedChangeListener(new MyBaseExpandableListAdapter.OnAllCheckedBoxNeedChangeListener() {
            @Override
            public void onCheckedBoxNeedChange(boolean isAllChecked) {
                //当所有的商品都选中了（或没有选中一个商品）全选按钮才会选中
                id_cb_select_all.setChecked(isAllChecked);
            }
        });

        myBaseExpandableListAdapter.setOnEditingTvChangeListener(new MyBaseExpandableListAdapter.OnEditingTvChangeListener() {
            @Override
            public void onEditingTvChange(boolean isEditing) {
                //根据编辑状态，切换底部栏的UI显示
                changeFootShowDeleteView(isEditing);
            }
        });


        myBaseExpandableListAdapter.setOnCheckHasGoodsListener(new MyBaseExpandableListAdapter.OnCheckHasGoodsListener() {
            @Override
            public void onCheckHasGoods(boolean isAllCHasGoods) {
                //根据是否有商品切换显示
                setupViewsShow(isAllCHasGoods);
            }
        });

        id_rl_foot = findViewById(R.id.id_rl_foot);
        // Measures the footer with unspecified specs to get its natural height, which becomes the
        // list's bottom margin so the last rows are not hidden behind it.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        id_rl_foot.measure(w, h);

        int r_width = id_rl_foot.getMeasuredWidth();
        int r_height = id_rl_foot.getMeasuredHeight();

        Log.i("MeasureSpec", "MeasureSpec r_width = " + r_width);
        Log.i("MeasureSpec", "MeasureSpec r_height = " + r_height);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        //加上一些兼容性的距离
        int dp2px = dp2px(ShopCarActivityNew.this, 20);

        Util.getStatusHeight(ShopCarActivityNew.this);
        //底部留出底栏的高度
        layoutParams.setMargins(0, dp2px, 0, r_height);
        expandableListView.setLayoutParams(layoutParams);

        // Chooses between the list and the empty view from the freshly built group list.
        if (parentMapList != null && parentMapList.size() > 0) {
            setupViewsShow(true);
        } else {
            setupViewsShow(false);
        }
        // Every row starts checked after each rebuild.
        myBaseExpandableListAdapter.setupAllChecked(true);

    }

    public void changeFootShowDeleteView(boolean isEditing) {
        // The editing and normal footers are always shown one at a time.
        id_ll_editing_all_state.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        id_ll_normal_all_state.setVisibility(isEditing ? View.GONE : View.VISIBLE);
    }

    private void setupViewsShow(boolean isAllCHasGoods) {
        // The list and footer are shown together, and the empty view only when they are hidden.
        expandableListView.setVisibility(isAllCHasGoods ? View.VISIBLE : View.GONE);
        id_rl_foot.setVisibility(isAllCHasGoods ? View.VISIBLE : View.GONE);
        id_rl_cart_is_empty.setVisibility(isAllCHasGoods ? View.GONE : View.VISIBLE);
    }


    public int dp2px(Context context, float dpVal) {
        // Adding 0.5 rounds to the nearest pixel; 20dp at density 2.0 gives 40.5, which becomes
        // 40.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    @Override
    public void onDismiss(Object o) {

    }

    /**
     * 移除一个指定商品项
     */
    public void removeOneGood(ScanGoodsItem goodsItem) {

        // Works on a copy of the values, so removing entries from the map inside the loop does not
        // disturb the iteration.
        Collection<ScanGoodsItem> values = HomeActivity.scanGoodsMap.values();
        List<ScanGoodsItem> scanGoodsItemlist = new ArrayList<ScanGoodsItem>(values);

        // With an empty map nothing is changed and the adapter is not notified.
        if (scanGoodsItemlist.size() > 0) {
            Map<String, Object> item1 = new HashMap<String, Object>();
            item1.put("parentName", new StoreBean("", "冰盒购", false, false));
            // The lists are cleared in place rather than replaced, so the existing adapter sees
            // the change on notifyDataSetChanged.
            parentMapList.clear();
            parentMapList.add(item1);


            List<Map<String, ScanGoodsItem>> child_1 = new ArrayList<Map<String, ScanGoodsItem>>();
            for (int i = 0; i < scanGoodsItemlist.size(); i++) {
                Map<String, ScanGoodsItem> map = new HashMap<String, ScanGoodsItem>();
                ScanGoodsItem scanGoodsItem = scanGoodsItemlist.get(i);
                // Matches on goods id, so every line of that product is left out, not just the one
                // passed in, and leaves the shared cart too.
                if (!scanGoodsItem.getGoodsItem().getGoods_id().equals(goodsItem.getGoodsItem().getGoods_id())) {
                    map.put("childName", scanGoodsItem);
                    child_1.add(map);
                } else {
                    // Removes the first map entry whose value is this item.
                    HomeActivity.scanGoodsMap.values().remove(scanGoodsItem);
                }
            }
            childMapList_list.clear();
            childMapList_list.add(child_1);
            myBaseExpandableListAdapter.notifyDataSetChanged();


        }

    }
}
