/*
 * Exercises scanning and the cart: codes arrive as scanner results in HomeActivity or a cart
 * screen, are looked up in HomeActivity's static goods maps, and fill HomeActivity.scanGoodsMap,
 * which the cart screens list, edit, select for checkout and submit as orders to BackendStub. The
 * @Before empties those maps, because they outlive every activity and test. home logs in and waits
 * until goods and the empty order list have loaded. cart feeds a series of codes through the
 * scanner screens the app keeps relaunching, then opens the cart. row, text and total read what
 * the lists show, and confirm presses the positive button of the latest alert after checking its
 * title.
 */
package com.bramevia.malls.buy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.bramevia.malls.buy.activity.*;
import com.bramevia.malls.buy.entity.ScanGoodsItem;
import com.bramevia.malls.buy.fragment.*;
import com.bramevia.malls.buy.utils.Epc2Ean;
import com.google.zxing.client.android.Intents;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ScanCartTest extends AppTestSupport {
    /**
     * The asserts tie WATER to 天然矿泉水 (EAN 6970001100013) and BREAD to 全麦面包 (6970001100020); APPLE
     * is a weighed-goods code for 红富士苹果 rather than an EPC.
     */
    static final String KEY = "http://mall.example/g?key=", WATER = KEY + "3035A96A4409C44000000001",
            BREAD = KEY + "3035A96A4409C48000000001", APPLE = "21000101012340015809";
    /**
     * Both cart screens use this expandable list id for their goods lines.
     */
    static final int CART = R.id.id_elv_listview;
    HomeActivity home;

    @Before
    public void emptyCart() {
        // home() waits for goodsEanMap to contain "101", so it must start empty; otherwise the
        // wait could pass before this test's goods arrive.
        HomeActivity.scanGoodsMap = new HashMap<>();
        HomeActivity.goodsEanMap = new HashMap<>();
        HomeActivity.goodsItemMap.clear();
        HomeActivity.goodsEanItems = new ArrayList<>();
    }

    void home() {
        home = logIn();
        // The empty-orders toast shows that the order list's reply has also come back, so login
        // traffic has finished.
        waitUntil(() -> HomeActivity.goodsEanMap.containsKey("101") && ShadowToast.showedToast("暂无账单记录，前去购物吧！"));
    }

    Intent started(Class<?> screen) {
        Intent[] i = new Intent[1];
        // getNextStartedActivity removes each intent as it returns it, so repeated calls walk
        // through the screens the app launched, in order.
        waitUntil(() -> (i[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    static void scan(Activity to, Intent capture, String code) {
        // receiveResult routes the scanned code to the onActivityResult of the request that
        // started the capture intent; the idle lets the app handle it before the test goes on.
        shadowOf(to).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scans from btorder (the app reopens the scanner), then tvnexttype opens the cart. */
    ShopCarActivityNew cart(String... codes) {
        // After each accepted code the app starts the scanner again, so capture is replaced with
        // each new intent; the last one builds the real scanner screen.
        tap(home.btorder);
        Intent capture = started(ScanEPCActivity.class);
        for (String code : codes) {
            scan(home, capture, code);
            capture = started(ScanEPCActivity.class);
        }
        ScanEPCActivity scanner = Robolectric.buildActivity(ScanEPCActivity.class, capture).setup().get();
        // tvnexttype finishes the scanner and opens the cart.
        tap(scanner.tvnexttype);
        assertTrue(scanner.isFinishing());
        return next(scanner, ShopCarActivityNew.class);
    }

    static View row(Activity a, int list, String name) {
        // Idling first lets pending list updates be laid out before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = a.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.tv_items_child);
            // Labels hold more than the name, so they are matched by prefix; null means no such
            // row, which the tests use to check deletions.
            if (t != null && t.getText().toString().startsWith(name)) return rows.getChildAt(i);
        }
        return null;
    }

    static String text(View v, int... ids) {
        String s = "";
        for (int id : ids) s += " " + ((TextView) v.findViewById(id)).getText();
        // The loop prefixes every text with a space and substring(1) drops the first one; with no
        // ids, "".substring(1) would throw.
        return s.substring(1);
    }

    static String total(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.id_tv_totalPrice);
    }

    static void confirm(String title) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the title makes sure the intended dialog is the one being confirmed.
        assertEquals(title, shadowOf(d).getTitle().toString());
        tap(d.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void scanningFromHomeAndTheScanTabAddsGoods() {
        home();
        tap(home.btorder);
        scan(home, started(ScanEPCActivity.class), WATER);
        assertTrue(ShadowToast.showedToast("扫描成功：天然矿泉水X1"));
        scan(home, started(ScanEPCActivity.class), WATER);
        // A second WATER scan raises the quantity of the existing entry instead of adding a new
        // one.
        assertEquals(2, HomeActivity.scanGoodsMap.get("6970001100013").getNum());
        scan(home, started(ScanEPCActivity.class), APPLE);
        assertTrue(ShadowToast.showedToast("扫描成功：红富士苹果X1"));
        // A plain EAN is refused with 请扫EPC码！, and the app opens ShowExampleActivity.
        scan(home, started(ScanEPCActivity.class), "6970001100020");
        assertTrue(ShadowToast.showedToast("请扫EPC码！"));
        Intent howTo = started(ShowExampleActivity.class);
        ShowExampleActivity example = Robolectric.buildActivity(ShowExampleActivity.class, howTo).setup().get();
        tap(example.findViewById(R.id.tvzdl));
        assertTrue(example.isFinishing());
        // The example screen's result code is passed back to home by hand, after which the app
        // opens the scanner again.
        shadowOf(home).receiveResult(howTo, shadowOf(example).getResultCode(), null);
        started(ScanEPCActivity.class);

        ScanFragment tab = (ScanFragment) home.fragmentList.get(1);
        // The scan tab is added by hand with commitNow, so its view exists at once for the tap.
        home.getSupportFragmentManager().beginTransaction().add(R.id.frame_main, tab).commitNow();
        tap(tab.getView().findViewById(R.id.llscan));
        scan(home, started(ScanActivity.class), BREAD);
        // Three distinct goods, WATER, APPLE and BREAD, give three entries.
        assertEquals(3, HomeActivity.scanGoodsMap.size());
    }

    @Test
    public void unknownWeighedByEpcAndMalformedCodesAreRefused() {
        home();
        tap(home.btorder);
        Intent capture = started(ScanEPCActivity.class);
        // Each refused code has its own toast: an unknown EPC, a weighed item scanned by EPC, a
        // weighed code the shop lacks and a malformed code; none adds anything to scanGoodsMap.
        scan(home, capture, KEY + "3035A96A4409C54000000001");
        assertTrue(ShadowToast.showedToast("改商品码无法识别！！！"));
        scan(home, capture, KEY + "3035A96A4413884000000001");
        assertTrue(ShadowToast.showedToast("该商品为称重商品，请扫称重码！"));
        scan(home, capture, "21000103012340015803");
        assertTrue(ShadowToast.showedToast("该门店没有添加该称重商品"));
        scan(home, capture, "12345");
        assertTrue(ShadowToast.showedToast("EPC码错误，请验证后重试！"));
        assertTrue(HomeActivity.scanGoodsMap.isEmpty());
    }

    @Test
    public void epcToEanAndLabelCode() {
        assertEquals("6970001100013", Epc2Ean.epcToean("3035A96A4409C44000000001"));
        // Invalid input returns "" and shows a toast: an empty string, a 22-character code where
        // 24 are needed, and a code with the non-hex 'G'.
        assertEquals("", Epc2Ean.epcToean(""));
        assertTrue(ShadowToast.showedToast("EPC码不能为空！"));
        assertEquals("", Epc2Ean.epcToean("3035A96A4409C440000000"));
        assertTrue(ShadowToast.showedToast("请输入24位EPC码！"));
        assertEquals("", Epc2Ean.epcToean("3035A96A4409C4400000000G"));
        assertTrue(ShadowToast.showedToast("EPC码错误，请校验！"));
        // The asserts expect "101" from codeCheck for the weighed code and "001" for a plain EAN.
        assertEquals("101", Epc2Ean.codeCheck(APPLE));
        assertEquals("6970001000122", Epc2Ean.epcToean("3035A96A4400030000000001"));
        assertEquals("001", Epc2Ean.codeCheck("6970001100013"));
    }

    @Test
    public void cartListsChecksEditsDeletesAndContinues() {
        home();
        ShopCarActivityNew cart = cart(WATER, WATER, APPLE);
        View water = row(cart, CART, "天然矿泉水");
        assertEquals("¥2.00 X2", text(water, R.id.id_tv_discount_price, R.id.id_tv_count));
        assertEquals("¥15.80 1.234kg", text(row(cart, CART, "红富士苹果"), R.id.id_tv_discount_price, R.id.id_tv_count));
        // 2 × ¥2.00 + ¥15.80 = ¥19.8; the total shows no trailing zero.
        assertEquals("¥19.8", total(cart));
        // Unchecking water drops its ¥4.00, leaving ¥15.8; select-all checks it again.
        tap(water.findViewById(R.id.id_cb_select_child));
        assertEquals("¥15.8", total(cart));
        tap(cart.findViewById(R.id.id_cb_select_all));
        assertEquals("¥19.8", total(cart));

        // Edit mode shows the editing bar with the delete controls; each single delete asks for
        // confirmation first.
        tap(cart.findViewById(R.id.id_tv_edit_all));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.id_ll_editing_all_state).getVisibility());
        tap(row(cart, CART, "天然矿泉水").findViewById(R.id.id_tv_delete));
        confirm("确认删除？");
        assertNull(row(cart, CART, "天然矿泉水"));
        assertEquals("¥15.8", total(cart));
        // Delete-all empties both the cart view and scanGoodsMap.
        tap(cart.findViewById(R.id.id_tv_delete_all));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.id_rl_cart_is_empty).getVisibility());
        assertTrue(HomeActivity.scanGoodsMap.isEmpty());

        // lljxgm starts the scanner from the cart, and the scanned result lands in the same cart.
        tap(cart.findViewById(R.id.lljxgm));
        scan(cart, started(ScanEPCActivity.class), BREAD);
        assertEquals("X1", text(row(cart, CART, "全麦面包"), R.id.id_tv_count));
        assertEquals(View.GONE, cart.findViewById(R.id.id_rl_cart_is_empty).getVisibility());
        // Back asks for confirmation because leaving empties the cart.
        cart.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm("退出后将清空购物车");
        assertTrue(cart.isFinishing());
    }

    @Test
    public void deletingTheLastLineShowsTheEmptyCart() {
        home();
        ShopCarActivityNew cart = cart(WATER);
        tap(cart.findViewById(R.id.id_tv_edit_all));
        tap(row(cart, CART, "天然矿泉水").findViewById(R.id.id_tv_delete));
        confirm("确认删除？");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.id_rl_cart_is_empty).getVisibility());
        // With no lines left, checkout refuses with a toast.
        tap(cart.findViewById(R.id.id_tv_totalCount_jiesuan));
        assertTrue(ShadowToast.showedToast("请选择商品后结算！"));
    }

    @Test
    public void confirmedOrderIsSubmittedAndShowsOnHome() {
        home();
        ShopCarActivityNew cart = cart(WATER, WATER, APPLE, BREAD);
        // Unchecking bread leaves 3 items (water ×2 and apple) totalling ¥19.8 on the confirm
        // page.
        tap(row(cart, CART, "全麦面包").findViewById(R.id.id_cb_select_child));
        tap(cart.findViewById(R.id.id_tv_totalCount_jiesuan));
        ConfirmOrderActivity order = next(cart, ConfirmOrderActivity.class);
        View page = order.getWindow().getDecorView();
        assertEquals("共3件商品 ¥19.8 ¥19.8", text(page, R.id.tvshoptotal, R.id.tvshoptotalprice, R.id.id_tv_totalPrice));
        assertEquals("¥2.00/件 X2", text(row(order, R.id.mlplist, "天然矿泉水"), R.id.id_tv_discount_price, R.id.id_tv_count));
        // The wait ends once Alipay shows as the preselected payment method, which means the
        // payment options have loaded.
        waitUntil(() -> shadowOf(order.ivzfb.getBackground()).getCreatedFromResId() == R.drawable.ic_checked);
        assertEquals(View.VISIBLE, order.llweixin.getVisibility());
        tap(order.llweixin);
        assertEquals("wx_app", order.payType);
        tap(order.id_ll_normal_all_state);
        // The failure dialog appears only after the order has been saved unpaid with total 19.80.
        waitUntil(() -> "支付结果？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals("支付失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        String orders = backend.ordersOf(PHONE);
        assertTrue(orders, orders.contains("\"pay_status\":\"0\"") && orders.contains("\"total_amount\":\"19.80\""));
        confirm("支付结果？");
        // Confirming the dialog closes both screens and empties scanGoodsMap; the home list then
        // becomes visible with the new order.
        assertTrue(order.isFinishing() && cart.isFinishing() && HomeActivity.scanGoodsMap.isEmpty());
        HomeFragment list = (HomeFragment) home.fragmentList.get(0);
        waitUntil(() -> list.cdlist.getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusedSubmitMakesTheButtonUsableAgain() {
        home();
        ShopCarActivityNew cart = cart("21000101012340000001");
        tap(cart.findViewById(R.id.id_tv_totalCount_jiesuan));
        ConfirmOrderActivity order = next(cart, ConfirmOrderActivity.class);
        // performClick is used without idling so that the button can be seen disabled while the
        // request is in flight.
        order.id_ll_normal_all_state.performClick();
        assertFalse(order.id_ll_normal_all_state.isClickable());
        // The back end refuses this order with 商品数量或金额错误, the button is enabled again and no order
        // is stored.
        waitForToast("商品数量或金额错误");
        assertTrue(order.id_ll_normal_all_state.isClickable());
        assertEquals("[]", backend.ordersOf(PHONE));
        // A page that is not the expected reply, and then a stopped back end, must each also make
        // the button clickable again.
        backend.setPlainPage("系统维护中");
        order.id_ll_normal_all_state.performClick();
        waitUntil(() -> order.id_ll_normal_all_state.isClickable());
        backend.stop();
        order.id_ll_normal_all_state.performClick();
        waitUntil(() -> order.id_ll_normal_all_state.isClickable());
    }

    @Test
    public void bothCartsRefuseWeighedEpcsAndDeletedLinesLeaveTheCart() throws Exception {
        home();
        for (Class<? extends Activity> screen : Arrays.asList(ShopCarActivityNew.class, ShopCarActivity.class)) {
            HomeActivity.scanGoodsMap = new HashMap<>();
            // Each cart screen is built directly, with scanGoodsMap reset first, so the same steps
            // run against both classes.
            Activity cart = Robolectric.buildActivity(screen).setup().get();
            tap(cart.findViewById(R.id.lljxgm));
            Intent capture = started(ScanEPCActivity.class);
            scan(cart, capture, KEY + "3035A96A4413884000000001");
            assertTrue(HomeActivity.scanGoodsMap.isEmpty());
            scan(cart, capture, WATER);
            scan(cart, capture, BREAD);
            tap(row(cart, CART, "天然矿泉水").findViewById(R.id.id_tv_delete));
            confirm("确认删除？");
            assertEquals(1, HomeActivity.scanGoodsMap.size());
            // The cart is held as a plain Activity, so the public removeOneGood is reached through
            // reflection with the bread entry.
            screen.getMethod("removeOneGood", ScanGoodsItem.class).invoke(cart, HomeActivity.scanGoodsMap.get("6970001100020"));
            assertEquals(1, ((ExpandableListView) cart.findViewById(CART)).getExpandableListAdapter().getGroupCount());
            assertTrue(HomeActivity.scanGoodsMap.isEmpty());
        }
    }
}
