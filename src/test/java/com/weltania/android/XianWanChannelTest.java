/*
 * Tests the WeltaNiaSDK facade through the XianWan channel, which goes through the fenberex SDK.
 * Each test starts from a fresh Game and init, then checks the callback lines, toasts, log lines
 * and shared preferences that each call leaves behind. Server answers come asynchronously, so
 * assertions on them go through Game.waitFor. Dialogs and the pay page are driven directly through
 * Robolectric shadows.
 */
package com.weltania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.utils.BRShared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import sdk.zhaosy.activity.SDKActivity;
import sdk.zhaosy.sdk.fenberexSDK;

@RunWith(RobolectricTestRunner.class)
public class XianWanChannelTest {
    private Game game;

    @Before
    public void initThroughXianWan() throws Exception {
        game = new Game();
        WeltaNiaSDK.init(game.activity, game);
    }

    private void login(String account) throws Exception {
        WeltaNiaSDK.login(true);
        Game.login(account, "pw1", true);
        Game.waitFor(() -> game.last().startsWith("onLogin"));
    }

    @Test
    public void initAgreesProtocolAndReportsSuccess() {
        // This channel reports init success and marks the protocol agreed without showing any
        // dialog, unlike the main channel.
        assertEquals("onInit success", game.last());
        assertTrue(BRShared.getInstance().isProtocolAgreed());
    }

    @Test
    public void loginReportsServerUserAndRemembersAccount_wrongPasswordOnlyShowsMessage() throws Exception {
        login("xw_login");
        assertTrue(game.last(), game.last().matches("onLogin success \\d+"));
        // Remember was checked, so the account is kept in the fenberexSDK preferences; the stored
        // password must differ from the plain "pw1".
        assertEquals("xw_login", game.activity.getSharedPreferences("fenberexSDK", Context.MODE_PRIVATE).getString("username", ""));
        assertNotEquals("pw1", game.activity.getSharedPreferences("fenberexSDK", Context.MODE_PRIVATE).getString("password", ""));

        // A second init and login open a new screen that Login.onCreate prefills from those saved
        // credentials.
        WeltaNiaSDK.init(game.activity, game);
        WeltaNiaSDK.login(true);
        SDKActivity screen = Game.screen();
        assertEquals("xw_login", ((android.widget.EditText) screen.findViewByName("account")).getText().toString());
        assertEquals("pw1", ((android.widget.EditText) screen.findViewByName("password")).getText().toString());
        ((android.widget.EditText) screen.findViewByName("password")).setText("wrong");
        screen.findViewByName("loginBtn").performClick();
        // A rejected password only toasts the server message. No onLogin is reported, so the last
        // line stays the second init's "onInit success".
        Game.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("onInit success", game.last());
    }

    @Test
    public void upRoleMapsEventsAndReports() throws Exception {
        login("xw_role");
        WeltaNiaSDK.upRole(Game.role("勇者", WeltaNiaRole.Event.create));
        // The loading dialog is checked at once, before the server answer closes it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Game.waitFor(() -> "角色创建成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("onUpRole success 勇者", game.last());

        WeltaNiaSDK.upRole(Game.role("勇者", WeltaNiaRole.Event.online));
        // online and levelUp reach the server as events 1 and 3, which show only in the log.
        Game.waitFor(() -> Game.logged("角色事件1已上报"));
        WeltaNiaSDK.upRole(Game.role("勇者", WeltaNiaRole.Event.levelUp));
        Game.waitFor(() -> Game.logged("角色事件3已上报"));

        // An empty role name is rejected with code 101 and a toast; these assertions follow the
        // call directly, without waitFor.
        WeltaNiaSDK.upRole(Game.role("", WeltaNiaRole.Event.online));
        assertTrue(Game.logged("\"code\":101"));
        assertEquals("参数非法！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payOpensPricedPageAndBackReportsPaid() throws Exception {
        login("xw_pay");
        WeltaNiaPay pay = new WeltaNiaPay();
        pay.setProductPrice("650");
        pay.setServerId("3");
        pay.setOrderNum("o650");
        WeltaNiaSDK.pay(pay);
        SDKActivity page = Game.screen();
        String url = shadowOf((WebView) page.findViewByName("webView1")).getLastLoadedUrl();
        // Price "650" must appear as product_price=6.0, with a numeric timeStamp in the query.
        assertTrue(url, url.matches(".*&product_price=6\\.0&.*&timeStamp=\\d+&.*"));
        page.findViewByName("backBtn").performClick();
        assertEquals("onPayment success o650", game.last());

        WeltaNiaSDK.pay(pay);
        page = Game.screen();
        // Reflection reaches the private screen field and its iSDKPay callback; calling onPay(0)
        // must report failure with the same order number.
        Field screen = SDKActivity.class.getDeclaredField("screen");
        screen.setAccessible(true);
        Field callback = screen.get(page).getClass().getDeclaredField("iSDKPay");
        callback.setAccessible(true);
        ((fenberexSDK.ISDKPay) callback.get(screen.get(page))).onPay(0);
        assertEquals("onPayment failure o650", game.last());
    }

    @Test
    public void logoutReportsSuccess() {
        WeltaNiaSDK.logout();
        assertEquals("onLogout success", game.last());
    }

    @Test
    public void exitConfirmsOrCancels() {
        WeltaNiaSDK.exit();
        // Confirming reports success and cancelling reports failure; the idle runs the posted
        // button handlers before each check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("onExit success", game.last());
        WeltaNiaSDK.exit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("onExit failure", game.last());
    }

    @Test
    public void floatingOnlyLogsAndLifecycleReachesChannel() {
        WeltaNiaSDK.floating(true);
        assertTrue(Game.logged("onFloating...start...true"));
        // Building any Activity must reach the channel's resumed hook, as its log line shows.
        Robolectric.buildActivity(android.app.Activity.class).setup();
        assertTrue(Game.logged("onActivityResumed...start..."));
        // The null data Intent appears literally as "null" in the logged line.
        WeltaNiaSDK.onActivityResult(7, 8, null);
        assertTrue(Game.logged("onActivityResult...start...7...8...null"));
    }
}
