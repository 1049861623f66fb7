/*
 * Hosts the app's main screen: a bottom tab bar that switches fragments, a barcode scanner, and
 * the scanned items, which are kept in public static collections other classes can reach. onCreate
 * requests permissions, binds views, starts an update check, registers a receiver that empties the
 * scanned-item map, builds the tabs, and starts loading the goods lists. initGoodsList and
 * initChengList fill the lookup maps that onActivityResult reads when a scan returns. Codes
 * containing "key=" go through refreshData, while 20-character weighed codes are priced from their
 * own digits. The back key needs two presses within two seconds to quit.
 */
package com.bramevia.malls.buy.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.bramevia.malls.buy.MyApplication;
import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.base.ReturnMap;
import com.bramevia.malls.buy.entity.GoodsEanItem;
import com.bramevia.malls.buy.entity.GoodsItem;
import com.bramevia.malls.buy.entity.ScanGoodsItem;
import com.bramevia.malls.buy.fragment.FragmentUtil;
import com.bramevia.malls.buy.fragment.HomeFragment;
import com.bramevia.malls.buy.fragment.MeFragment;
import com.bramevia.malls.buy.fragment.ScanFragment;
import com.bramevia.malls.buy.task.ActivityTask;
import com.bramevia.malls.buy.task.FragmentTask;
import com.bramevia.malls.buy.update.AllDialogShowStrategy;
import com.bramevia.malls.buy.update.OkhttpDownloadWorker;
import com.bramevia.malls.buy.update.ToastCallback;
import com.bramevia.malls.buy.utils.AppUpdate;
import com.bramevia.malls.buy.utils.Constants;
import com.bramevia.malls.buy.utils.Epc2Ean;
import com.bramevia.malls.buy.utils.IRequestPermissionsResult;
import com.bramevia.malls.buy.utils.JobSchedulerManager;
import com.bramevia.malls.buy.utils.JsonUtilMVC;
import com.bramevia.malls.buy.utils.PermissionUtils;
import com.bramevia.malls.buy.utils.RequestPermissionsResultSetApp;
import com.bramevia.malls.buy.utils.Util;
import com.bramevia.malls.buy.view.niorgai.StatusBarCompat;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.garrotra.framework.updatepluginlib.UpdateBuilder;
import org.garrotra.framework.updatepluginlib.UpdateConfig;
import org.garrotra.framework.updatepluginlib.base.UpdateParser;
import org.garrotra.framework.updatepluginlib.model.Update;

public class HomeActivity extends FragmentActivity{
    @BindView(R.id.panelBottom)
    public LinearLayout panelBottom;
    @BindView(R.id.btorder)
    public LinearLayout btorder;
    @BindView(R.id.meTotalNum)
    public TextView meTotalNum;
    @BindView(R.id.btHome)
    public LinearLayout btHome;

    /**
     * Time of the last back press in epoch milliseconds. Starting at 0 means the first press
     * always falls in the more-than-2000 branch of exit, so it only shows the hint.
     */
    private long exitTime = 0;

    /**
     * Maps goods_code to goods_sn. initChengList replaces the whole map, and the 20-character scan
     * path reads it. Being public static, it is shared by every instance and every class.
     */
    public static Map<String, String> goodsEanMap=new HashMap<>();
    /**
     * Maps goods_sn to GoodsItem. initGoodsList adds to it without clearing, so a reload
     * overwrites matching keys and keeps the rest.
     */
    public static Map<String, GoodsItem> goodsItemMap=new HashMap<>();

    /**
     * Each successful scan appends its code here, repeats included. The receiver does not clear
     * it.
     */
    public static List<String> goodslist=new ArrayList<>();
    /**
     * Keys differ by path. refreshData keys entries by the scanned code, so rescanning the same
     * code replaces that entry with a higher count. Weighed scans key each entry by a fresh UUID,
     * so every weighed scan stays separate.
     */
    public static Map<String,ScanGoodsItem> scanGoodsMap=new HashMap<>();
    /**
     * Weighed-goods records from initChengList. The "key=" path checks them to refuse weighed
     * goods scanned by their plain code.
     */
    public static List<GoodsEanItem> goodsEanItems=new ArrayList<>();

    /**
     * Configured in initScan from onCreate. onBtnClick and onActivityResult both call it, so they
     * depend on that having run.
     */
    public IntentIntegrator integrator;
    /**
     * Set by loginWithWeiXin and compared in thirdLoginWithMap.
     */
    private SHARE_MEDIA platform;

    private JobSchedulerManager mJobManager;
    private HomeFragment homeFragment;
    private ScanFragment scanFragment;
    private MeFragment meFragment;
    private FragmentUtil fragmentUtil;
    public List<Fragment> fragmentList =new ArrayList<>();
    /**
     * Indexed by tab position in setMenuItemState. Position 1 holds the same drawable in both
     * arrays, so that tab's icon never changes with selection.
     */
    private int[] menuImages = {
            R.drawable.ic_main_sy,
            R.drawable.ic_main_scan,
            R.drawable.ic_main_wd
    };
    private int[] menuSelImages = {
            R.drawable.ic_main_sy_sel,
            R.drawable.ic_main_scan,
            R.drawable.ic_main_wd_sel
    };


    private MyReceiver myReceiver;
    private Intent onHomeIntent;
    private UMShareAPI mShareAPI;
    /**
     * Both version fields are overwritten from the package by checkUpdate or checkUpdate2; the
     * code is sent with the update request.
     */
    String curVersion="1.0.0";
    int curVersionCode=0;


    List<GoodsItem> goodsItems=new ArrayList<>();
    /**
     * Maps goods_code to weight_price and is rebuilt by initChengList.
     */
    Map<String,String> goodsUnitPriceMap=new HashMap<>();

    IRequestPermissionsResult requestPermissionsResult =RequestPermissionsResultSetApp.getInstance();

    /**
     * Hands the grant outcome to the shared handler, then shows one of two long toasts: ask the
     * user to repeat the action, or warn that features won't work.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean result =requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults);
        if (result) {
            Toast.makeText(HomeActivity.this, "授权成功，请重新点击刚才的操作！", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(HomeActivity.this, "请给APP授权，否则功能无法正常使用！", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Request code for ShowExampleActivity. When that screen returns, onActivityResult reopens the
     * scanner.
     */
    public int M_REQUSET_CODE = 100;

    /**
     * Request codes 1 to 8 each show a toast naming one permission; any other code is ignored.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 1:
                    Util.showToast(HomeActivity.this,
                            "Result Permission Grant CODE_GET_ACCOUNTS");
                    break;
                case 2:
                    Util.showToast(HomeActivity.this,
                            "Result Permission Grant CODE_READ_PHONE_STATE");
                    break;
                case 3:
                    Util.showToast(HomeActivity.this,
                            "Result Permission Grant CODE_CALL_PHONE");
                    break;

                case 4:
                    Util.showToast(HomeActivity.this,
                            "Result Permission Grant CODE_CAMERA");
                    break;

                case 5:
                    Util.showToast(HomeActivity.this,
                            "Result Permission Grant CODE_ACCESS_FINE_LOCATION");
                    break;

                case 6:
                    Util.showToast(HomeActivity.this,
                            "Result Permission Grant CODE_ACCESS_COARSE_LOCATION");
                    break;

                case 7:
                    Util.showToast(HomeActivity.this,
                            "Result Permission Grant CODE_READ_EXTERNAL_STORAGE");
                    break;

                case 8:
                    Util.showToast(HomeActivity.this,
                            "Result Permission Grant CODE_WRITE_EXTERNAL_STORAGE");
                    break;
            }
        }
    };
    /**
     * Only onComplete moves the login forward, by passing the profile map to thirdLoginWithMap.
     * The other callbacks just toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Util.showToast(HomeActivity.this, "授权开始");
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            thirdLoginWithMap(data);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Util.showToast(HomeActivity.this, "授权失败");
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Util.showToast(HomeActivity.this, "取消授权");
        }
    };
    ToastCallback callback;

    public void reloadUpdateData(Update update) {
        // The ToastCallback is attached to this builder. The check runs on updateBuilder, whose
        // parser ignores the response text and returns the update argument, so the dialogs always
        // describe the Update passed in.
        UpdateBuilder builder = UpdateBuilder.create();
        builder.setDownloadCallback(callback);
        builder.setCheckCallback(callback);
        // 解析器直接返回传入的更新信息
        UpdateBuilder updateBuilder = UpdateBuilder.create(UpdateConfig.createConfig()
                .setUrl("https://www.baidu.com")
                .setUpdateParser(new UpdateParser() {
                    @Override
                    public Update parse(String response) throws Exception {
                        return update;
                    }
                }));
        // Shows every update dialog, downloads through OkhttpDownloadWorker, and check() starts
        // the request.
        updateBuilder.setUpdateStrategy(new AllDialogShowStrategy());
        updateBuilder.setDownloadWorker(OkhttpDownloadWorker.class);
        updateBuilder.check();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //4.4以上设置透明状态栏
        if(Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // A translucent status bar is only requested on API 19 and up.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //权限
        PermissionUtils.requestMultiPermissions(this, mPermissionGrant);

        // The layout must be set before ButterKnife.bind so the bound views exist. showMainUI then
        // relies on panelBottom and btHome being bound.
        setContentView(R.layout.act_home);
        ButterKnife.bind(this);
        // Registering the activity lets MyApplication.instance.exit() in exit() close it together
        // with the others.
        MyApplication.instance.addActivity(this);
        //判断系统版本，安卓6.0的用这个检测
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // API levels above LOLLIPOP_MR1 (22) use checkUpdate. Older ones use checkUpdate2,
            // which also requires write-storage permission.
            checkUpdate();
        }else{
            checkUpdate2();
        }
        // Listens for both actions, but onReceive only acts on BROADCAST_UPDATE_DATA.
        myReceiver = new MyReceiver();
        IntentFilter mFilter = new IntentFilter(Constants.BROADCAST_RECEIVE_TICK_SUCCESS);
        mFilter.addAction(Constants.BROADCAST_UPDATE_DATA);
        // The receiver is registered here and unregistered in onDestroy.
        registerReceiver(myReceiver, mFilter);
        showMainUI();
        StatusBarCompat.translucentStatusBar(this, true);
        // Starts the goods-list load; the maps stay empty until initGoodsList and initChengList
        // run.
        initChengData();
        String isweixin=Util.readFromSHA(MyApplication.instance,"isweixinlogin","");
        initScan();
        // reloadUpdateData reads this callback when it builds the update check.
        callback = new ToastCallback(this);
        mShareAPI = UMShareAPI.get(this);
        mJobManager = JobSchedulerManager.getJobSchedulerInstance(this);
        mJobManager.startJobScheduler();
    }



    /**
     * Asks a FragmentTask of type goodsgoodsList to load data. There is no fragment, hence the
     * null.
     */
    private void initChengData() {
        FragmentTask fragmentTask = new FragmentTask(this, null, FragmentTask.FragmentType.goodsgoodsList);
        fragmentTask.loadData();
    }

    /**
     * Reads "goods_list" from the result's JSONObject and indexes each item by goods_sn. It then
     * starts the goodsgetWeight ActivityTask, so the two loads run one after the other.
     */
    public void initGoodsList(ReturnMap map) {
        JSONObject jsonObject = (JSONObject) map.getResult();
        goodsItems=JsonUtilMVC.getListFromJson(jsonObject.getJSONArray("goods_list"),GoodsItem.class);
        if(goodsItems!=null && goodsItems.size()>0) {
            for (GoodsItem goodsItem : goodsItems) {
                goodsItemMap.put(goodsItem.getGoods_sn(),goodsItem);
            }
        }
        ActivityTask activityTask = new ActivityTask(this, null, ActivityTask.ActivityType.goodsgetWeight);
        activityTask.loadData();

    }
    /**
     * Rebuilds goodsEanItems, goodsEanMap and goodsUnitPriceMap from scratch. If two records share
     * a goods_code, the later one wins in both maps.
     */
    public void initChengList(ReturnMap map) {
        goodsEanItems=new ArrayList<>();
        goodsEanItems= JsonUtilMVC.getListFromJson(map,GoodsEanItem.class);
        goodsEanMap=new HashMap<>();
        goodsUnitPriceMap=new HashMap<>();
        GoodsEanItem goodsItem;
        for(int i=0;i<goodsEanItems.size();i++){
            goodsItem=goodsEanItems.get(i);
            String goods_sn = goodsItem.getGoods_sn();
            String goods_code = goodsItem.getGoods_code();
            String weight_price = goodsItem.getWeight_price();
            goodsEanMap.put(goods_code,goods_sn);
            goodsUnitPriceMap.put(goods_code,weight_price);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(myReceiver);
    }
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.BROADCAST_UPDATE_DATA)) {
                // Only this map is replaced. goodslist keeps its entries, and anyone still holding
                // the old map keeps the old contents.
                scanGoodsMap=new HashMap<String,ScanGoodsItem>();
            }
        }
    }
    /**
     * Stores WEIXIN in the platform field. If that app is not installed, it toasts and stops;
     * otherwise the profile request reports to umAuthListener.
     */
    public void loginWithWeiXin() {
        platform=SHARE_MEDIA.WEIXIN;
        //执行第三方登录
        if (!mShareAPI.isInstall(this, platform)) {
            Toast.makeText(HomeActivity.this, "请先安装微信!", Toast.LENGTH_LONG).show();
            return;
        }
        mShareAPI.getPlatformInfo(HomeActivity.this, platform, umAuthListener);
    }
    public void thirdLoginWithMap(Map<String, String> map) {
        String name = map.get("screen_name");   //用户名
        String gender = getGenderByCn(map.get("gender")); // 性别，
        String icon = map.get("profile_image_url");  //用户头像
        String uid = map.get("openid");   //用户授权唯一标示
        if (SHARE_MEDIA.WEIXIN.equals(platform)){
            String unionId = map.get("unionid");  //unionId  只存在微信中
        }
        Gson gson=new Gson();
        String str=gson.toJson(map);
    }
    /**
     * Turns the two Chinese gender words into codes, for example "男" becomes "1" and "女" becomes
     * "2". Any other text is returned unchanged.
     */
    public String getGenderByCn(String cn) {
        switch (cn) {
            case "男":
                return "1";
            case "女":
                return "2";
            default:
                return cn;
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void checkUpdate() {
        // The MAC is read from the device only while the stored value still equals the default
        // passed here, then saved, so later launches reuse it.
        String mac = Util.readFromSHA(this,"wifiMac", "000000000000");
        if (mac.equals("000000000000")) {
            mac = Util.getWifiMac2(this);// 获取 Mac 地址
            Log.i("TAG", "mac=" + mac);
            Util.writeToSHA(this, new String[]{"wifiMac"}, new String[]{mac});
        }
        try {
            final TelephonyManager mTelephonyManager = (TelephonyManager) HomeActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        curVersion = Util.getVersion(this);
        curVersionCode=Util.getVersionCode(this);

        // try-with-resources closes the asset stream. An IOException is only logged and the update
        // request still goes out.
        try (InputStream in = MyApplication.instance.getAssets().open("config")) {
            Properties properties = new Properties();
            properties.load(in);
            String versionCode = (String) properties.get("versionCode");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String platform="";
        // Sends the app key, the version code as text, an empty platform and the current user's
        // token. MyApplication.currentUser must therefore be set before onCreate runs.
        AppUpdate.getNewVersion(this,"android_buy",curVersionCode+"",platform,MyApplication.currentUser.getToken());
    }
    private void checkUpdate2() {
        String mac = Util.readFromSHA(this,"wifiMac", "000000000000");
        if (mac.equals("000000000000")) {
            mac = Util.getWifiMac2(this);// 获取 Mac 地址
            Log.i("TAG", "mac=" + mac);
            Util.writeToSHA(this, new String[]{"wifiMac"}, new String[]{mac});
        }
        curVersion = Util.getVersion(this);
        curVersionCode=Util.getVersionCode(this);
        // Without write-storage permission, no update request is made on these older systems.
        int writeSDPermission=ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeSDPermission== PackageManager.PERMISSION_GRANTED) {
            String platform="";
            AppUpdate.getNewVersion(this, "android_buy", curVersionCode + "", platform, MyApplication.currentUser.getToken());
        }
    }

    public void showMainUI() {
        // Resets the stored lastWarnTime to 0 each time the tabs are built.
        Util.writeToSHA(MyApplication.instance,"lastWarnTime", 0L);
        homeFragment = new HomeFragment();
        scanFragment = new ScanFragment();
        meFragment = new MeFragment();

        fragmentList.add(homeFragment);
        fragmentList.add(scanFragment);
        fragmentList.add(meFragment);
        // The array order sets the indexes used by showFragment: 0 is home, 1 is scan, 2 is me.
        // onBtnClick only ever shows 0 and 2.
        fragmentUtil = new FragmentUtil(R.id.frame_main, new Fragment[]{
                homeFragment, scanFragment, meFragment});
        fragmentUtil.showFragment(this, 0);
        setTabStates(btHome);
        this.panelBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Walks every sibling in v's parent LinearLayout, and the child index doubles as the index
     * into the icon arrays. The tab order in the layout must therefore match those arrays, with no
     * more than three children.
     */
    private void setTabStates(View v) {
        LinearLayout tabMenuView = (LinearLayout) v.getParent();
        int itemCount = tabMenuView.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View item = tabMenuView.getChildAt(i);
            setMenuItemState(item, i, item == v);
        }
    }

    /**
     * Expects each tab to be a LinearLayout whose child 0 is a FrameLayout wrapping the ImageView,
     * and whose child 1 is the TextView. Selected tabs get the blue text colour, the others grey.
     */
    private void setMenuItemState(View item, int index, boolean selected) {
        LinearLayout container = (LinearLayout) item;
        FrameLayout iconFrame = (FrameLayout) container.getChildAt(0);
        ImageView icon = (ImageView) iconFrame.getChildAt(0);
        TextView titleView = (TextView) container.getChildAt(1);
        if (selected) {
            icon.setImageResource(menuSelImages[index]);
            titleView.setTextColor(Color.parseColor("#1C7CF4"));
        } else {
            icon.setImageResource(menuImages[index]);
            titleView.setTextColor(Color.parseColor("#999999"));
        }
    }
    private void initScan(){
        // Scans open ScanEPCActivity with camera 0, an empty prompt and a beep on success.
        integrator =new IntentIntegrator(this);
        integrator.setPrompt("");   // 扫描提示语
        integrator.setCameraId(0);  // 前置或者后置摄像头
        integrator.setBeepEnabled(true);  // 扫描成功的『哔哔』声
        integrator.setCaptureActivity(ScanEPCActivity.class);
    }
    @OnClick({R.id.btorder, R.id.btMe, R.id.btHome})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btHome:
                setTabStates(view);
                fragmentUtil.showFragment(this, 0);
                break;
            case R.id.btorder:
                // The scan button starts the scanner and leaves the tab highlight and the shown
                // fragment as they were.
                integrator.initiateScan();
                break;
            case R.id.btMe:
                setTabStates(view);
                fragmentUtil.showFragment(this, 2);
                break;

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is not checked, so backing out of the example screen also reopens the
        // scanner.
        if( requestCode == M_REQUSET_CODE ){
            integrator.initiateScan();
        }
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            // A null result means the scanner did not produce this result, so it is handed to
            // super.
            if (result != null) {
                // Null contents means the user cancelled. Nothing restarts the scanner, which ends
                // the scan loop.
                if (result.getContents() == null) {

                } else {
                    String str = result.getContents();
                    if (str.contains("key=")) {
                        // Epc2Ean converts only the text after the first "key=". If the result
                        // matches the goods_sn of a weighed item, the scan is refused and no
                        // rescan starts.
                        String[] strs = str.split("key=");
                        String ean = Epc2Ean.epcToean(strs[1]);
                        for (GoodsEanItem goodsItem : goodsEanItems) {
                            if (ean.equals(goodsItem.getGoods_sn())) {
                                Util.showToast("该商品为称重商品，请扫称重码！");
                                return;
                            }
                        }
                        refreshData(ean,false);
                    }else if(str.length()==13){
                        Util.showToast("请扫EPC码！");
                        startActivityForResult(new Intent(HomeActivity.this, ShowExampleActivity.class), M_REQUSET_CODE);
                    }else if (str.length()==20){
                        // Epc2Ean.codeCheck's result is looked up as a goods_code in goodsEanMap
                        // to get the goods_sn.
                        String code=Epc2Ean.codeCheck(str);
                        //获取称重条码的商品编码
                        String goodsEan = goodsEanMap.get(code);
                        //单价
                        String pricestr = str.substring(13, 19);
                        //获取重量
                        String weightstr = str.substring(8, 13);
                        // Characters 13 to 18 give the price in hundredths and 8 to 12 the weight
                        // in thousandths; the last character is not read here. For example,
                        // "001999" becomes 19.99 at two decimals and "01250" becomes 1.250 at
                        // three decimals.
                        BigDecimal price = new BigDecimal(pricestr).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP);
                        BigDecimal weight = new BigDecimal(weightstr).divide(new BigDecimal("1000"), 3, BigDecimal.ROUND_HALF_UP);
                        // A code missing from goodsEanMap gives a null goods_sn, so the lookup
                        // finds nothing and the toast says the store lacks the item.
                        GoodsItem goodsItem=goodsItemMap.get(goodsEan);
                        if(goodsItem!=null){
                            ScanGoodsItem scanGoodsItem=new ScanGoodsItem();
                            // A fresh UUID key keeps every weighed scan as its own entry with a
                            // count of 1, even for the same goods.
                            scanGoodsItem.setCartid(Util.genUUID());
                            scanGoodsItem.setIsweight(true);
                            scanGoodsItem.setWeight(weight.toString());
                            scanGoodsItem.setWeightPrice(price.toString());
                            scanGoodsItem.setGoodsItem(goodsItemMap.get(goodsEan));
                            scanGoodsItem.setNum(1);
                            scanGoodsMap.put(scanGoodsItem.getCartid(),scanGoodsItem);
                            goodslist.add(goodsEan);
                            Toast.makeText(this, "扫描成功：" + goodsItemMap.get(goodsEan).getGoods_name() + "X" + "1", Toast.LENGTH_LONG).show();
                            // Restarting the scanner after each success lets the user scan several
                            // items in a row.
                            integrator.initiateScan();
                        }else{
                            Util.showToast("该门店没有添加该称重商品");
                        }
                    }else {
                        Util.showToast(this, "EPC码错误，请验证后重试！");
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
        }
    }

    /**
     * isweight is stored as the item's is-weight flag. The only caller here passes false.
     */
    private void refreshData(String code,boolean isweight){
        // Unknown codes only toast and do not restart the scanner.
        GoodsItem goodsItem = goodsItemMap.get(code);
        if(goodsItem==null){
            Util.showToast("改商品码无法识别！！！");
            return;
        }
        ScanGoodsItem scanGoodsItem=new ScanGoodsItem();
        scanGoodsItem.setCartid(Util.genUUID());
        scanGoodsItem.setIsweight(isweight);
        scanGoodsItem.setGoodsItem(goodsItemMap.get(code));
        // The count carries over from the entry stored under the same code. For example, a third
        // scan of one code finds count 2 and stores a new item with count 3, replacing the old
        // entry.
        if(scanGoodsMap.get(code)!=null){
            int num=scanGoodsMap.get(code).getNum();
            scanGoodsItem.setNum(num+1);
        }else {
            scanGoodsItem.setNum(1);
        }
        scanGoodsMap.put(code,scanGoodsItem);
        goodslist.add(code);
        Toast.makeText(this, "扫描成功：" + goodsItemMap.get(code).getGoods_name() + "X" + "1", Toast.LENGTH_LONG).show();
        integrator.initiateScan();
    }


    private void getGroupOrderData(String code) {

    }


    private void getData(String code) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super's handling, so the activity only closes through exit's second
        // branch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void exit() {
        // A second press within 2000 ms of the last recorded one quits. Otherwise the hint shows
        // and the timer restarts from this press.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Closes the registered activities, finishes this one, runs the application's
            // onTerminate, and then ends the process.
            MyApplication.instance.exit();
            finish();
            MyApplication.instance.onTerminate();
            System.exit(0);
        }

    }

}
