/*
 * Test fixture playing the game. The constructor calls StandInServer.start() and
 * AndroidKeyStoreStandIn.install() and builds a plain Activity. The WeltaNiaListener callbacks
 * turn each SDK result into a line such as "onLogin success 42" kept in results. The static
 * helpers drive the SDK's own screens: screen() builds the SDKActivity from the last started
 * Intent and login() fills it in. waitFor() pumps the main looper so that answers posted from
 * network threads are delivered before a test asserts.
 */
package com.weltania.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.event.WeltaNiaListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import keystore.AndroidKeyStoreStandIn;
import sdk.zhaosy.activity.SDKActivity;
import server.StandInServer;

/** The game's side for tests: a plain Activity and a listener that prints and keeps each result. */
public class Game implements WeltaNiaListener {
    /**
     * Copy-on-write so that callbacks arriving off the main thread can append while the test
     * thread reads size() and last().
     */
    public final List<String> results = new CopyOnWriteArrayList<>();
    public final Activity activity;

    public Game() throws Exception {
        StandInServer.start();
        AndroidKeyStoreStandIn.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void result(String line) {
        System.out.println("game <- " + line);
        results.add(line);
    }

    /**
     * Returns "" rather than throwing when nothing has been reported, so startsWith checks in
     * waitFor simply stay false before the first callback.
     */
    public String last() {
        return results.isEmpty() ? "" : results.get(results.size() - 1);
    }

    public void onInit(WeltaNiaState s) { result("onInit " + s.getCode()); }
    /**
     * A null user prints as "null", giving lines such as "onLogin failure null".
     */
    public void onLogin(WeltaNiaState s, WeltaNiaUser u) { result("onLogin " + s.getCode() + " " + (u == null ? null : u.getOpenId())); }
    public void onUpRole(WeltaNiaState s, WeltaNiaRole r) { result("onUpRole " + s.getCode() + " " + r.getRoleName()); }
    public void onPayment(WeltaNiaState s, WeltaNiaPay p) { result("onPayment " + s.getCode() + " " + p.getOrderNum()); }
    public void onLogout(WeltaNiaState s) { result("onLogout " + s.getCode()); }
    public void onExit(WeltaNiaState s) { result("onExit " + s.getCode()); }

    /** Runs the main looper until the condition holds: server answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds of idling the main looper and sleeping 10 ms, so about 15 s plus
        // idle time, before the final assert fails the test.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains(text)) return true;
        return false;
    }

    /** Builds the SDK screen that the last call started. */
    public static SDKActivity screen() {
        // getNextStartedActivity consumes the Intent, so each call takes the next screen that was
        // started; call it once per started screen.
        return Robolectric.buildActivity(SDKActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Fills the fenberex login screen and taps login. */
    public static SDKActivity login(String account, String password, boolean remember) {
        // The view names match those Login.onCreate looks up, so this works only while the started
        // screen is the login layout.
        SDKActivity s = screen();
        ((EditText) s.findViewByName("account")).setText(account);
        ((EditText) s.findViewByName("password")).setText(password);
        ((CheckBox) s.findViewByName("remember")).setChecked(remember);
        s.findViewByName("loginBtn").performClick();
        return s;
    }

    public static WeltaNiaRole role(String name, WeltaNiaRole.Event event) {
        // The fixed ids (role r1 on server 3) match the ones the pay tests use; only the name and
        // the event vary.
        WeltaNiaRole role = new WeltaNiaRole();
        role.setRoleId("r1");
        role.setRoleName(name);
        role.setServerId("3");
        role.setServerName("三区");
        role.setRoleLevel("10");
        role.setVipLevel("1");
        role.setRolePower("900");
        role.setRoleEvent(event);
        return role;
    }
}
