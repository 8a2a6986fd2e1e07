/*
 * Tests WeltaNiaSDK's own platform path, which is taken when the app's meta-data has no
 * weltania_channel. A protocol dialog gates init, login uses a two-field dialog, the float icon is
 * added to the game's content view, and WeltaNiaPlatform sends identity and redirected requests.
 * The setup edits the live meta-data Bundle, so values put into settings later in a test are seen
 * by the next SDK call.
 */
package com.weltania.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.weltania.android.Game;
import com.weltania.android.WeltaNiaSDK;
import com.weltania.android.bean.WeltaNiaRole;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The main channel: no weltania_channel setting. */
@RunWith(RobolectricTestRunner.class)
public class MainChannelTest {
    private Game game;
    private Bundle settings;
    /**
     * Slot 0 receives a redirected request's body, slot 1 its error text.
     */
    private final String[] value = new String[2];

    @Before
    public void withoutChannelSetting() throws Exception {
        game = new Game();
        settings = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        settings.remove("weltania_channel");
    }

    /**
     * Idling after the click delivers what the button posts to the main looper.
     */
    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void agreed() {
        WeltaNiaSDK.init(game.activity, game);
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    private void platformLogin(String account, String password) throws Exception {
        // Counting results first lets the wait end on any new line, success or failure.
        int reported = game.results.size();
        WeltaNiaSDK.login(false);
        // The form's first two children are the account and password fields.
        ViewGroup form = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) form.getChildAt(0)).setText(account);
        ((EditText) form.getChildAt(1)).setText(password);
        answer(AlertDialog.BUTTON_POSITIVE);
        Game.waitFor(() -> game.results.size() > reported);
    }

    @Test
    public void protocolAgreeInitsAndIsRemembered_refuseFails() {
        agreed();
        assertEquals("onInit success", game.last());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        WeltaNiaSDK.init(game.activity, game);
        // Agreement is remembered: the second init shows no new dialog and still reports, which
        // gives two results.
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, game.results.size());

        // Clearing the "weltania" preferences forgets the agreement, so the next init asks again.
        RuntimeEnvironment.getApplication().getSharedPreferences("weltania", 0).edit().clear().commit();
        WeltaNiaSDK.init(game.activity, game);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("onInit failure", game.last());
    }

    @Test
    public void loginDialogChecksAccountAndCanBeCancelled() throws Exception {
        agreed();
        platformLogin("main_user", "pw");
        assertTrue(game.last(), game.last().matches("onLogin success wn\\d+"));
        // login(false) gives a dialog that cannot be cancelled; login(true) below gives one that
        // can.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        platformLogin("main_user", "bad");
        assertEquals("onLogin failure null", game.last());

        WeltaNiaSDK.login(true);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onLogin failure null", game.last());
        // Four lines: init, the success, the bad password and the cancel.
        assertEquals(4, game.results.size());
    }

    @Test
    public void floatingIconShownThenRemoved() {
        agreed();
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        WeltaNiaSDK.floating(true);
        // floating(true) adds exactly one child to android.R.id.content and floating(false)
        // removes it again.
        assertEquals(before + 1, content.getChildCount());
        WeltaNiaSDK.floating(false);
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void roleAndLogoutReportedAsGiven() {
        agreed();
        WeltaNiaSDK.upRole(Game.role("法师", WeltaNiaRole.Event.levelUp));
        // Both are reported before the call returns, since the asserts follow with no wait.
        assertEquals("onUpRole success 法师", game.last());
        WeltaNiaSDK.logout();
        assertEquals("onLogout success", game.last());
    }

    @Test
    public void identifyReachesServer_unreachableGivesFalse() throws Exception {
        agreed();
        final Boolean[] sent = new Boolean[1];
        WeltaNiaPlatform.onSendIdentify("wn1", "张三", "110101199001011234", "", WeltaNiaPlatform.PiStatus.success, v -> sent[0] = v);
        Game.waitFor(() -> sent[0] != null);
        assertTrue(sent[0]);

        // Changing the live meta-data points the SDK at port 1 on localhost, where the callback
        // must get false.
        settings.putString("weltania_api_url", "http://127.0.0.1:1");
        sent[0] = null;
        WeltaNiaPlatform.onSendIdentify("wn1", "张三", "110101199001011234", "", WeltaNiaPlatform.PiStatus.success, v -> sent[0] = v);
        Game.waitFor(() -> sent[0] != null);
        assertFalse(sent[0]);
    }

    @Test
    public void redirectedRequestGivesBodyOrError() throws Exception {
        agreed();
        WeltaNiaPlatform.onReqRedirect("http://127.0.0.1:18473/game/payh5/", WeltaNiaPlatform.ReqMode.get, null,
                Collections.singletonMap("product_price", "12"), v -> value[0] = v, v -> value[1] = v);
        Game.waitFor(() -> value[0] != null);
        assertTrue(value[0], value[0].contains("支付 12 元"));

        // A 404 goes to the error callback with its status in the text.
        WeltaNiaPlatform.onReqRedirect("http://127.0.0.1:18473/missing", WeltaNiaPlatform.ReqMode.get, null, null,
                v -> value[0] = v, v -> value[1] = v);
        Game.waitFor(() -> value[1] != null);
        assertEquals("请求失败：HTTP 404", value[1]);
    }
}
