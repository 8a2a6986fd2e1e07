/*
 * Walks one whole session end to end: init, login through the fenberex screen, role create and
 * online reports, a payment left with the back button, logout and a confirmed exit. Each wait keys
 * on the lines the Game listener collects.
 */
package com.weltania.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start example: plays a game through the XianWan channel. Run: mvn -B test -Dtest=PlayGame */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    @Test
    public void play() throws Exception {
        final Game game = new Game();
        WeltaNiaSDK.init(game.activity, game);

        WeltaNiaSDK.login(true);
        Game.login("player1", "secret", true);
        Game.waitFor(() -> game.last().startsWith("onLogin"));

        WeltaNiaSDK.upRole(Game.role("勇者", WeltaNiaRole.Event.create));
        Game.waitFor(() -> game.last().startsWith("onUpRole"));
        WeltaNiaSDK.upRole(Game.role("勇者", WeltaNiaRole.Event.online));
        // Four results by now means onInit, onLogin and both onUpRole lines, so this waits for the
        // second role report.
        Game.waitFor(() -> game.results.size() == 4);

        WeltaNiaPay pay = new WeltaNiaPay();
        pay.setProductPrice("600");
        pay.setServerId("3");
        pay.setRoleId("r1");
        pay.setRoleName("勇者");
        pay.setProductId("gem60");
        pay.setOrderNum("order-1");
        WeltaNiaSDK.pay(pay);
        // Leaving the pay page by its back button is what reports the payment to the game.
        Game.screen().findViewByName("backBtn").performClick();

        WeltaNiaSDK.logout();
        WeltaNiaSDK.exit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the exit dialog's button posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
