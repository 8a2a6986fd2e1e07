/*
 * Tests fenberexSDK as a game would call it directly. Before each test, Init hands back the
 * instance through its callback, and a login with a fresh account and remember off completes
 * through the Login screen. Every test therefore starts with a user token and the float icon
 * shown. The tests cover the heartbeat timer, role creation, logout, the exit and permission
 * dialogs, the float icon images, ids and backgrounds read from the APK, and the links the pay
 * page handles.
 */
package sdk.zhaosy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fenberex.h5.sdk.R;
import com.weltania.android.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sdk.zhaosy.activity.SDKActivity;

/** The fenberex SDK used directly by a game, after Init and a login. */
@RunWith(RobolectricTestRunner.class)
public class FenberexSDKTest {
    private Game game;
    private fenberexSDK sdk;

    @Before
    public void initAndLogin() throws Exception {
        game = new Game();
        sdk = init();
        final String[] user = new String[1];
        sdk.login((id, sub) -> user[0] = id);
        // System.nanoTime gives each run a new account name; remember is off, so no credentials
        // are saved.
        Game.login("fx_" + System.nanoTime(), "pw", false);
        Game.waitFor(() -> user[0] != null);
    }

    private fenberexSDK init() {
        final fenberexSDK[] made = new fenberexSDK[1];
        fenberexSDK.Init(game.activity, s -> made[0] = s);
        // Read right after Init returns, so this depends on Init calling back synchronously;
        // otherwise the result is null.
        return made[0];
    }

    private String logout() throws Exception {
        final String[] answer = new String[1];
        sdk.logout(res -> answer[0] = res);
        Game.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void heartbeatKeepsTokenAndAfterLogoutEndsTheGame() throws Exception {
        // Advancing the looper clock 15 s lets the delayed heartbeat run; its logged result must
        // carry code 200 and raise no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Game.waitFor(() -> Game.logged("result:"));
        assertTrue(Game.logged("result:{\"code\":200"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        logout();
        // After logout the token no longer holds, and within 300 s of heartbeats the SDK shows the
        // offline notice, whose confirm finishes the game activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        Game.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("下线通知", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void createPlayerShowsLoadingThenServerMessage() throws Exception {
        sdk.createPlayer("r9", "剑客", 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Game.waitFor(() -> "角色创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog closes once the server message is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutHandsOnServerAnswer() throws Exception {
        assertTrue(logout().contains("已退出登录"));
        // A second logout with the same token gets the expired-login message instead.
        assertTrue(logout().contains("登录已失效"));
    }

    @Test
    public void exitDialogFinishesGame() {
        sdk.exit("提示", "维护中");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("维护中", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void permissionDialogRequestsPhoneState() {
        // READ_PHONE_STATE is not granted at first; the dialog's confirm must request it, and
        // granting it turns checkPermission true.
        assertFalse(sdk.checkPermission());
        sdk.showAlertDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Arrays.asList(shadowOf(game.activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(sdk.checkPermission());
    }

    @Test
    public void floatIconAfterLoginHidesAndLoadsFromSdkUrl() throws Exception {
        View icon = game.activity.findViewById(R.id.imageView);
        // Visible right after login, since Login calls showFloatIcon on success.
        assertEquals(View.VISIBLE, icon.getVisibility());
        sdk.hideFloatview();
        assertEquals(View.GONE, icon.getVisibility());
        fenberexSDK.loadImgUrl();
        // The images load on another thread; the test waits on bmp_button4, and bmp_button0 must
        // be set by then too.
        Game.waitFor(() -> sdk.bmp_button4 != null);
        assertNotNull(sdk.bmp_button0);
    }

    @Test
    public void apkSettingsGiveIdsAndBackgrounds() throws Exception {
        // With no fenberex entries in the APK, the ids default to 0 and 6122.
        assertTrue(sdk.getPhoneInfo().startsWith("q_id=0&client_id=0&app_id=6122&game_id=6122&"));
        File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String[] e : new String[][]{{"channelid", "55"}, {"gameid", "777"}, {"bg", "1010"}}) {
                // Each value goes in a META-INF/fenberex_<name> entry of a temporary zip that then
                // serves as the app's APK.
                zip.putNextEntry(new ZipEntry("META-INF/fenberex_" + e[0]));
                zip.write(e[1].getBytes());
            }
        }
        game.activity.getApplicationInfo().sourceDir = apk.getPath();
        sdk = init();
        assertTrue(sdk.getPhoneInfo().startsWith("q_id=55&client_id=55&app_id=777&game_id=777&"));
        // bg "1010" read left to right gives login on, account off, pay on and commonBg "0";
        // channelid 55 fills q_id and client_id, and gameid 777 fills app_id and game_id.
        assertTrue(sdk.isLoginBg && !sdk.isAccountBg && sdk.isPayBg);
        assertEquals("0", sdk.commonBg);
    }

    @Test
    public void payPageLinks() throws Exception {
        sdk.pay(1f, "1", "r1", "角色", "p1", "o1", state -> { });
        SDKActivity page = Game.screen();
        WebView web = (WebView) page.findViewByName("webView1");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fenberex://open");
        assertEquals("http://127.0.0.1:18473/download", shadowOf(page).getNextStartedActivity().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "openinbrowser://http://127.0.0.1:18473/x");
        assertEquals("http://127.0.0.1:18473/x", shadowOf(page).getNextStartedActivity().getDataString());

        Object android = shadowOf(web).getJavascriptInterface("Android");
        java.lang.reflect.Method backToPay = android.getClass().getMethod("backToPay", String.class);
        backToPay.setAccessible(true);
        backToPay.invoke(android, "alipays://platformapi/startapp?x=1");
        Intent alipay = shadowOf(page).getNextStartedActivity();
        assertEquals("alipays://platformapi/startapp?x=1", alipay.getDataString());
        backToPay.invoke(android, "http://127.0.0.1:18473/y");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void resourceIdsResolveInHost() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Ids looked up by name in the host package must equal the generated R values, since the
        // SDK finds its layouts and views by name.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getIdentifier("pay_layout", "layout", pkg), R.layout.pay_layout);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getIdentifier("webView1", "id", pkg), R.id.webView1);
        assertTrue(R.id.webView1 != 0);
    }
}
