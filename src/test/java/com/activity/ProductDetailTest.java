/*
 * Tests the product detail activity under Robolectric against the local ShopServer stub, checking
 * what the screen shows and which screens, dialogs and toasts its taps lead to. Each test calls
 * open first, which starts the stub and writes the token and store template to the shared
 * preferences. It then builds the activity with the product id and waits for the latest dialog to
 * close. The static activity field then serves the find, text, click and other helpers. Lookups
 * try the activity before its shown dialogs, and click idles the main looper so posted work runs
 * before assertions.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.LSharePreference;
import com.custom.ImageCycleViewHome1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.unionapp.qingf.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /**
     * Replaced by every open call, so a test that needs an earlier instance must keep its own
     * reference to it.
     */
    static ActivityProductDetail activity;

    /** Opens product id as the user of token ("" for none) in the store template. */
    static void open(String id, String token, String template) throws Exception {
        // Returns at once once the server exists, so its in-memory data, such as collects and the
        // cart, carries over from one open to the next.
        ShopServer.start();
        LSharePreference preferences = LSharePreference.getInstance(RuntimeEnvironment.getApplication());
        // Written before the activity is built, so its setup sees this token and template.
        preferences.setString("token", token);
        preferences.setString("index_template", template);
        // setup() takes the activity through create, start and resume until it is visible.
        activity = Robolectric.buildActivity(ActivityProductDetail.class, new Intent().putExtra("id", id)).setup().get();
        // Needs a dialog to have been shown while the page loads; waiting for it to close lets the
        // server's answer arrive and fill the page.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 1000 rounds, each sleeping 10 ms of real time for the server thread and then
        // advancing the paused main looper by 10 ms. The wait is about 10 seconds at most.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** The view with id on the screen or in one of its dialogs. */
    static View find(int id) {
        View view = activity.findViewById(id);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The activity's own view wins. Otherwise the first shown dialog that has the id
            // supplies it, and later dialogs cannot replace it. The result is null if nothing
            // matches.
            view = view != null ? view : dialog.findViewById(id);
        }
        return view;
    }

    static String text(int id) {
        // The cast requires a TextView or a subclass, such as a Button or an EditText.
        return ((TextView) find(id)).getText().toString();
    }

    static void click(int id) {
        find(id).performClick();
        // Runs only tasks that are due now; answers from the server need waitFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        // The latest toast of the whole test, so if an action shows none, an older toast can still
        // be read here.
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return activity.getString(id);
    }

    static Intent started(Class<?> screen) {
        // Takes the next started intent off the queue, so each call uses up one start, and calls
        // must follow the order in which the activity started screens.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static int background(int id) {
        // The resource id the background was created from, for comparing with R.mipmap ids.
        return shadowOf(find(id).getBackground()).getCreatedFromResId();
    }

    /** Chooses option of the spec group in the spec dialog. */
    static void choose(int group, int option) {
        ((ViewGroup) ((ViewGroup) find(R.id.ll_spec)).getChildAt(2 * group + 1)).getChildAt(option).performClick();
    }

    /**
     * The pair the tests below expect to show ￥109 with stock 2, and to give spec id 12.
     */
    static void chooseRedL() {
        choose(0, 0);
        choose(1, 1);
    }

    @Test
    public void openFillsThePage() throws Exception {
        open("1", "", "");
        assertEquals("纯棉短袖T恤 ￥99 原价：129 30 优品服饰", text(R.id.title) + " " + text(R.id.tvm_price) + " "
                + text(R.id.tvoldmoney) + " " + text(R.id.tv_shengyu) + " " + text(R.id.company_name));
        assertEquals(View.VISIBLE, find(R.id.llcouopn).getVisibility());
        // The detail web page address is built from the product id.
        assertEquals("http://127.0.0.1:8086/web?id=1", shadowOf((WebView) find(R.id.web_view)).getLastLoadedUrl());
        open("4", "", "");
        // Product 4 hides the company row.
        assertEquals(View.GONE, find(R.id.ll_company).getVisibility());
        open("99", "", "");
        // The stub has no product 99, so it answers code 40001 with this hint, which the screen
        // shows as a toast.
        assertEquals("商品不存在", toast());
    }

    @Test
    public void flashSaleShowsItsBlockAndCountdown() throws Exception {
        open("2", "", "");
        assertEquals("￥39 50", text(R.id.tv_price1) + " " + text(R.id.tv_kucun));
        // Accepts "1:00:" or "59:" followed by two digits, since how far the countdown has run
        // depends on the time spent in open.
        assertTrue(text(R.id.tv_time).matches("(1:00|59):\\d\\d"));
    }

    @Test
    public void groupBuyShowsItsPageWithTheTokenElseTheLogin() throws Exception {
        open("3", "token-demo", "");
        View page = find(R.id.include_url);
        // With a token, the group page loads inside the included layout with the token appended.
        assertEquals("http://127.0.0.1:8086/group?id=3&token=token-demo", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Passes a title in directly to check that it reaches the included toolbar.
        activity.getWebTitle("拼团");
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        assertEquals("拼团", toolbar.getTitle());
        // Child 0 is taken to be the toolbar's navigation button.
        toolbar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        open("3", "", "");
        // Without a token, the login screen is started instead of the group page.
        started(ActivityLogin.class);
    }

    @Test
    public void storeTemplatesShowAndHideTheirBlocks() throws Exception {
        open("1", "", "2");
        // Template 2 hides the buy button; template 4 swaps the plain layout for the company one.
        assertEquals(View.GONE, find(R.id.tv_buy).getVisibility());
        open("1", "", "4");
        assertEquals(View.GONE, find(R.id.ll_layout).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.ll_layout_company).getVisibility());
    }

    @Test
    public void choosingSpecsFindsTheSpecOrNamesWhatIsLeft() throws Exception {
        open("1", "token-demo", "");
        click(R.id.tv_chooseguige);
        choose(0, 0);
        // With only the first group chosen, the hint names the group still missing.
        assertEquals("请选择  尺码 ", text(R.id.tv_type));
        choose(1, 1);
        assertEquals("￥109 库存：2", text(R.id.tv_size) + " " + text(R.id.tv_num));
        click(R.id.btn_close);
        // Either order of the chosen values passes, so the test does not depend on how the screen
        // orders them.
        assertTrue(text(R.id.tv_chooseguige).matches("已选：('红色' 'L' |'L' '红色' )"));
    }

    @Test
    public void quantityStaysBetweenOneAndTheStock() throws Exception {
        open("1", "token-demo", "");
        click(R.id.tv_chooseguige);
        chooseRedL();
        click(R.id.btn_l);
        // At a count of 1, minus is refused.
        assertEquals(string(R.string.tips_not_less), toast());
        click(R.id.btn_r);
        click(R.id.btn_r);
        // The chosen spec has stock 2, so the second plus is refused and the count stays at 2.
        assertEquals("2 " + string(R.string.tips_no_storage), text(R.id.et_num) + " " + toast());
        click(R.id.et_num);
        ((TextView) find(R.id.tv_count_edit)).setText("");
        click(R.id.lin_sub);
        click(R.id.confirm);
        assertEquals(string(R.string.tips_buy_num0), toast());
        click(R.id.lin_add);
        click(R.id.confirm);
        // Adding from empty and confirming writes 1 back to the page.
        assertEquals("1", text(R.id.et_num));
    }

    @Test
    public void addToCartNeedsASpecAndALogin() throws Exception {
        open("1", "token-demo", "");
        click(R.id.tv_goshop);
        click(R.id.btn_ok);
        // The toast is there right after the click, with no wait, so the missing spec is caught
        // before any request is made.
        assertEquals(string(R.string.tips_choose_product_subid), toast());
        chooseRedL();
        click(R.id.btn_ok);
        // The success hint comes from the stub's cart/add answer, so it needs waitFor rather than
        // a plain idle.
        waitFor(() -> "加入购物车成功".equals(toast()));
        open("1", "", "");
        click(R.id.tv_goshop);
        // Without a login, the cart button opens login.
        started(ActivityLogin.class);
    }

    @Test
    public void buyNowOpensTheOrderWithTheChosenSpec() throws Exception {
        open("1", "token-demo", "");
        click(R.id.tv_buy);
        chooseRedL();
        click(R.id.lin_buy);
        Intent order = started(ActivityConfirmOrder.class);
        // id 1, count 1 by default, operate 2, and spec id 12 for the chosen pair.
        assertEquals("1 1 2 12", order.getStringExtra("id") + " " + order.getStringExtra("nums") + " "
                + order.getStringExtra("operate") + " " + order.getStringExtra("specid"));
    }

    @Test
    public void collectTogglesTheIcon() throws Exception {
        open("1", "token-demo", "");
        click(R.id.lshoucang);
        // The icon changes only when the collect answer arrives, hence waitFor.
        waitFor(() -> background(R.id.ivshoucang) == R.mipmap.ic_shoucangs);
        click(R.id.lshoucang);
        // The second tap cancels the collect, which leaves the stub's collects as they were for
        // later opens.
        waitFor(() -> background(R.id.ivshoucang) == R.mipmap.ic_shoucang);
        assertEquals(string(R.string.tips_collect_cancle), toast());
        open("1", "token-demo", "4");
        click(R.id.iv_shops);
        // Template 4 shows the collect state on iv_shops, with its own pair of icons.
        waitFor(() -> background(R.id.iv_shops) == R.mipmap.ic_product_collections);
        click(R.id.iv_shops);
        waitFor(() -> background(R.id.iv_shops) == R.mipmap.ic_product_collectionn);
    }

    @Test
    public void phoneDialsTheServicePhoneElseSaysThereIsNone() throws Exception {
        open("1", "", "4");
        click(R.id.rel_dhzx);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:13800000000", shadowOf(activity).getNextStartedActivity().getDataString());
        open("4", "", "");
        click(R.id.iv_function);
        // Product 4 has no phone, so the popup menu item with id 0 gives tips_no_phone.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
        assertEquals(string(R.string.tips_no_phone), toast());
    }

    @Test
    public void chatShopCouponsAndCommentsOpenTheirScreens() throws Exception {
        open("1", "token-demo", "");
        click(R.id.kefu);
        assertEquals("7", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("targetId"));
        click(R.id.shangpu);
        assertEquals("7", started(ActivityCompany.class).getStringExtra("id"));
        click(R.id.llcouopn);
        // Chat, shop and coupons all get the company id 7, while comments get the product id.
        assertEquals("7", started(ActivityGetCoupon.class).getStringExtra("companyid"));
        click(R.id.lpingjia);
        assertEquals("1", started(ActivityProductComment.class).getStringExtra("id"));
    }

    @Test
    public void shareGoesToAPlatformOrTheIndustryCircle() throws Exception {
        open("1", "token-demo", "");
        click(R.id.iv_share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T恤 http://127.0.0.1:8086/share?id=1", send.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.iv_share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 0);
        // Item 3 opens the industry circle publisher with a list of two entries.
        assertEquals(2, started(ActivityFriendCiclePublishNew.class).getStringArrayListExtra("list").size());
    }

    @Test
    public void picturesShowFromTheTappedOne() throws Exception {
        open("1", "", "");
        ImageCycleViewHome1 carousel = (ImageCycleViewHome1) find(R.id.imagecycleview);
        ((View) carousel.getAdapter().instantiateItem(carousel, 1)).performClick();
        ViewGroup pictures = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(1, ((ImageCycleViewHome1) pictures.getChildAt(0)).getCurrentItem());
    }

    @Test
    public void aRecommendedProductOpensItsDetail() throws Exception {
        open("1", "", "");
        RecyclerView recommend = (RecyclerView) find(R.id.rv_product);
        recommend.measure(0, 0);
        // Measuring and laying out the list gives it children; without this getChildAt(1) is null.
        recommend.layout(0, 0, 1000, 1000);
        recommend.getChildAt(1).performClick();
        // The second recommended item of product 1 is product 4.
        assertEquals("4", started(ActivityProductDetail.class).getStringExtra("id"));
    }

    @Test
    public void webLinksGoWhereTheySay() throws Exception {
        open("1", "token-demo", "");
        WebView web = (WebView) find(R.id.web_view);
        // Spec id 12 and group number G9 come from the comma list after confirm=, and buy comes
        // from its own parameter.
        activity.getWebUrl(web, "http://h/i?type=2&buy=one&m=order&a=confirm=1,12,2,2,G9&appsign=1");
        Intent order = started(ActivityConfirmOrder.class);
        assertEquals("12 2 G9 2 one", order.getStringExtra("specid") + " " + order.getStringExtra("nums") + " "
                + order.getStringExtra("group_no") + " " + order.getStringExtra("type") + " " + order.getStringExtra("buy"));
        // A name=shangpu link opens the company given by company_id.
        activity.getWebUrl(web, "http://h/i?&name=shangpu&company_id=8");
        assertEquals("8", started(ActivityCompany.class).getStringExtra("id"));
        activity.getWebUrl(web, "http://h/other");
        // Other links load in the web view as they are.
        assertEquals("http://h/other", shadowOf(web).getLastLoadedUrl());
        activity.getWebUrl(web, "http://127.0.0.1/a?b");
        assertEquals("http://127.0.0.1/a?b&token=token-demo", shadowOf(web).getLastLoadedUrl());
        activity.getWebUrl(web, "http://h/s?&share=1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A share=1 link opens the share list, and the sent text ends with the link itself.
        assertEquals(" http://h/s?&share=1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backWalksTheWebHistoryThenClosesAndTheCartClosesAll() throws Exception {
        open("1", "", "");
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        // A key other than back leaves the activity open.
        assertTrue(!activity.isFinishing());
        shadowOf((WebView) find(R.id.web_view)).setCanGoBack(true);
        activity.onBackPressed();
        // With web history, back steps back in the web view instead of closing the screen.
        assertEquals(1, shadowOf((WebView) find(R.id.web_view)).getGoBackInvocations());
        click(R.id.iv_back);
        assertTrue(activity.isFinishing());
        open("1", "", "");
        // Kept because the next open replaces the static field.
        ActivityProductDetail first = activity;
        open("1", "", "");
        click(R.id.iv_shops);
        // The cart icon of the second screen finishes both screens.
        assertTrue(first.isFinishing() && activity.isFinishing());
    }

    @Test
    public void anExpiredTokenLogsOut() throws Exception {
        open("1", "expired", "");
        started(ActivityLogin.class);
        // The stub does not know this token and answers 40004, so the screen clears the saved
        // token and opens login.
        assertEquals("", LSharePreference.getInstance(activity).getString("token"));
    }
}
