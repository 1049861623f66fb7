/*
 * Drives the home tab end to end under Robolectric, against the BackendStub orders that each test
 * adds. It logs in and waits until the goods maps and the order list are filled, then checks
 * paging, the shop picker, tab switching, the order detail screen with both payment paths,
 * pull-to-refresh, the empty view and an expired session. Static state on HomeActivity,
 * MyApplication, WXAPIFactory and PayTask outlives activities, so clearState resets it before
 * every test. The helpers openHome, answered and settle make each assertion wait until the adapter
 * has the back end's reply and the main looper has run its delayed posts.
 */
package com.bramevia.malls.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.bramevia.malls.buy.activity.HomeActivity;
import com.bramevia.malls.buy.activity.LoginActivity;
import com.bramevia.malls.buy.activity.OrderDetailActivity;
import com.bramevia.malls.buy.fragment.HomeFragment;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;

/**
 * Every test starts with a seeded GPS fix, so the app can choose the nearest shop; the last test
 * swaps in plain MyApplication to see the path with no location.
 */
@Config(application = HomeOrdersTest.LocatedApp.class)
public class HomeOrdersTest extends AppTestSupport {

    /** The device has a last known fix at 陆家嘴 when the app starts. */
    public static class LocatedApp extends MyApplication {
        @Override
        public void onCreate() {
            // The fix is set before super.onCreate so that it is already in place when the
            // application's own start-up code runs; the first test expects these coordinates to
            // pick 陆家嘴店, shop id "2".
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.2397);
            fix.setLongitude(121.4997);
            shadowOf((LocationManager) getSystemService(LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            super.onCreate();
        }
    }

    /**
     * Set by openHome; list is the order RecyclerView inside the home fragment.
     */
    private HomeActivity home;
    private HomeFragment homeFragment;
    private RecyclerView list;

    @Before
    public void clearState() {
        // The maps are replaced with empty ones because openHome waits for goodsEanMap to become
        // non-empty; a map left over from an earlier test would end that wait at once.
        HomeActivity.goodsItemMap = new HashMap<>();
        HomeActivity.goodsEanMap = new HashMap<>();
        MyApplication.shopId = "";
        // Null clears the WeChat request hook and the Alipay result, so neither leaks from an
        // earlier test.
        WXAPIFactory.setTestHandler(null);
        PayTask.setTestResult(null);
    }

    /** Logs in, waits for both goods lists and the first page of `rows` orders (or the empty view). */
    private void openHome(int rows) {
        home = logIn();
        // Index 0 of fragmentList is the home fragment; the tab test reads index 2 as the "me"
        // tab.
        homeFragment = (HomeFragment) home.fragmentList.get(0);
        // The RecyclerView is reached by position, as child 1 of child 0 of rcv_goods_list, so
        // this breaks if that layout's nesting changes.
        list = (RecyclerView) ((ViewGroup) ((ViewGroup) homeFragment.getView()
                .findViewById(R.id.rcv_goods_list)).getChildAt(0)).getChildAt(1);
        // With rows == 0 the adapter count already matches at start, so the empty view llzwsp must
        // also be visible before the wait ends.
        waitUntil(() -> !HomeActivity.goodsEanMap.isEmpty() && list.getAdapter().getItemCount() == rows
                && (rows > 0 || homeFragment.llzwsp.getVisibility() == View.VISIBLE));
        settle();
    }

    private static void settle() {
        // idleFor moves the looper clock ahead by one second, so posts with a delay of up to a
        // second also run; idle() alone would leave them queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    interface Action {
        void run() throws Exception;
    }

    /** Runs a user action and waits for the order list's answer to reach the adapter. */
    private void answered(Action action) throws Exception {
        // A one-element array lets the anonymous observer change the count.
        int[] changes = {0};
        RecyclerView.AdapterDataObserver seen = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        // The observer is registered before the action so that a reply that arrives quickly is
        // still counted.
        list.getAdapter().registerAdapterDataObserver(seen);
        action.run();
        // Only notifyDataSetChanged reaches onChanged, because the other observer callbacks are
        // left empty here; the wait depends on the adapter using that call.
        waitUntil(() -> changes[0] > 0);
        settle();
    }

    private void scrollToEnd() {
        // The large second scroll always lands on the last row, which is what makes the list ask
        // for the next page.
        list.scrollBy(0, -1);
        list.scrollBy(0, 100000);
    }

    private void pullDown() throws Exception {
        // The SwipeRefreshLayout is the list's direct parent.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        // One down, two moves and one up give a drag from y=10 through 160 and 310 to 460, 20 ms
        // apart: 450 px, enough to pass the refresh threshold.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, 10 + i * 150, 0));
        }
        assertTrue(swipe.isRefreshing());
        // Robolectric's animations never call View.onAnimationEnd, where the spinner asks for the refresh.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // The spinner is whichever of the two children is not the list.
        end.invoke(swipe.getChildAt(swipe.getChildAt(0) == list ? 1 : 0));
    }

    /**
     * The row must already be bound, so callers scroll to it and settle first; an unbound position
     * gives null here.
     */
    private String rowText(int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void assertTab(int tabId, int icon, String colour) {
        ViewGroup tab = home.findViewById(tabId);
        // Each tab holds a group with the icon as child 0 and the label as child 1;
        // getCreatedFromResId tells which drawable is showing.
        ImageView image = (ImageView) ((ViewGroup) tab.getChildAt(0)).getChildAt(0);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(Color.parseColor(colour), ((TextView) tab.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void homeTabLoadsGoodsNearestShopAndOrdersAndSwitchesTabs() throws Exception {
        // Eleven orders with a page size of ten: the first page holds the ten newer ones, and the
        // oldest only arrives with page two, which makes 11 rows.
        String oldest = backend.addOrder(PHONE, "1", 1);
        for (int i = 0; i < 10; i++) backend.addOrder(PHONE, "2", 2);
        openHome(10);
        // goodsItemMap is keyed by EAN, and goodsEanMap maps a short code such as "102" to its
        // EAN.
        assertEquals("全麦面包", HomeActivity.goodsItemMap.get("6970001100020").getGoods_name());
        assertEquals("6970001200027", HomeActivity.goodsEanMap.get("102"));

        assertEquals("陆家嘴店", homeFragment.tvshopname.getText().toString());
        assertEquals("2", MyApplication.shopId);
        assertEquals("未支付", rowText(0, R.id.tvzt));
        // Two items at 12.80 each, as the detail test shows, give ¥25.60.
        assertEquals("共2件商品  合计：¥25.60", rowText(0, R.id.tvtotal));

        answered(this::scrollToEnd);
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        settle();
        assertEquals("订单编号：" + oldest, rowText(10, R.id.tvddbh));

        tap(homeFragment.getView().findViewById(R.id.llselectshop));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Settling lays out the dialog's list so that the row at position 1 has a view holder to
        // click.
        settle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("人民广场店", homeFragment.tvshopname.getText().toString());
        assertEquals("1", MyApplication.shopId);

        // Switching to the "me" tab hides the home fragment, shows fragment 2 with the shop chosen
        // above, and swaps the icons and colours of both tabs.
        tap(home.findViewById(R.id.btMe));
        assertTrue(homeFragment.isHidden());
        assertFalse(home.fragmentList.get(2).isHidden());
        assertEquals("人民广场店", ((TextView) home.fragmentList.get(2).getView().findViewById(R.id.tvshopname)).getText().toString());
        assertTab(R.id.btMe, R.drawable.ic_main_wd_sel, "#1C7CF4");
        assertTab(R.id.btHome, R.drawable.ic_main_sy, "#999999");
    }

    @Test
    public void orderDetailShowsTheOrderAndPaysThroughTheStandIns() {
        String sn = backend.addOrder(PHONE, "2", 2);
        openHome(1);
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        OrderDetailActivity detail = next(home, OrderDetailActivity.class);
        assertEquals("未支付", detail.tvzt.getText().toString());
        assertEquals(sn, detail.tvddbh.getText().toString());
        assertEquals("共2件商品", detail.tvshoptotal.getText().toString());
        assertEquals("¥25.60", detail.id_tv_totalPrice.getText().toString());
        View goods = detail.mlplist.getAdapter().getView(0, null, detail.mlplist);
        assertEquals("全麦面包   12.80/件", ((TextView) goods.findViewById(R.id.tv_items_child)).getText().toString());

        BaseReq[] sent = new BaseReq[1];
        // The WeChat test hook captures the request instead of sending it; its prepayId comes back
        // as "wx" followed by the order number.
        WXAPIFactory.setTestHandler(req -> sent[0] = req);
        // llweixin selects WeChat, then id_ll_normal_all_state starts the payment.
        tap(detail.findViewById(R.id.llweixin));
        tap(detail.findViewById(R.id.id_ll_normal_all_state));
        waitUntil(() -> sent[0] != null);
        assertEquals("wx" + sn, ((PayReq) sent[0]).prepayId);

        tap(detail.findViewById(R.id.llzfb));
        tap(detail.findViewById(R.id.id_ll_normal_all_state));
        // With no PayTask result set in clearState, the Alipay path ends in a 支付失败 dialog;
        // confirming it closes the detail screen and leaves the order unpaid, pay_status "0".
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "支付失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(detail.isFinishing());
        assertTrue(backend.ordersOf(PHONE).contains("\"pay_status\":\"0\""));
    }

    @Test
    public void anEmptyPageKeepsTheListARefreshStartsOverAndAnExpiredSessionLogsOut() throws Exception {
        // Ten orders fill exactly one page, so the next page is empty and the list keeps its 10
        // rows.
        for (int i = 0; i < 10; i++) backend.addOrder(PHONE, "1", 1);
        openHome(10);
        answered(this::scrollToEnd);
        assertEquals(10, list.getAdapter().getItemCount());

        String newest = backend.addOrder(PHONE, "3", 1);
        list.scrollToPosition(0);
        settle();
        // A refresh starts again from page one, so the count stays 10 and the order added last now
        // heads the list.
        answered(this::pullDown);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("订单编号：" + newest, rowText(0, R.id.tvddbh));

        // After the reset, loading the next page comes back as an expired login: the app shows a
        // toast, clears currentUser and opens the login screen.
        backend.reset();
        scrollToEnd();
        waitForToast("登录已过期，请重新登录");
        assertNull(MyApplication.currentUser);
        next(home, LoginActivity.class);
    }

    @Test
    @Config(application = MyApplication.class)
    public void withoutOrdersTheEmptyViewShowsTvdjsxReloadsAndARefreshEmptiesTheList() throws Exception {
        openHome(0);
        // Under plain MyApplication there is no fix, so the latitude stays 0 and the app falls
        // back to 徐家汇店.
        assertEquals(0.0, MyApplication.mLocationBean.latitude, 0);
        assertEquals("徐家汇店", homeFragment.tvshopname.getText().toString());
        assertTrue(ShadowToast.showedToast("暂无账单记录，前去购物吧！"));
        assertEquals(View.GONE, homeFragment.cdlist.getVisibility());

        String sn = backend.addOrder(PHONE, "1", 1);
        // tvdjsx on the empty view reloads the list, which now holds the single new order and
        // hides llzwsp again.
        answered(() -> tap(homeFragment.getView().findViewById(R.id.tvdjsx)));
        assertEquals(View.GONE, homeFragment.llzwsp.getVisibility());
        assertEquals("订单编号：" + sn, rowText(0, R.id.tvddbh));

        backend.clearOrders();
        // With the back end's orders cleared, a refresh empties the adapter and shows the empty
        // view again.
        answered(this::pullDown);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, homeFragment.llzwsp.getVisibility());
    }
}
