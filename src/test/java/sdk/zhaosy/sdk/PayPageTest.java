/*
 * Checks the pay page URL that fenberexSDK.pay builds from the SDK's token, its sub-account fields
 * and the order arguments. It also checks that a second pay call while the first page is pending
 * starts no second page.
 */
package sdk.zhaosy.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.zhaosy.activity.SDKActivity;

@RunWith(RobolectricTestRunner.class)
public class PayPageTest {

    @Test
    public void payOpensPayLayoutWithUrlFromSdkFieldsAndRefusesSecondPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final fenberexSDK[] sdk = new fenberexSDK[1];
        fenberexSDK.Init(game, new fenberexSDK.ISDKInit() {
            public void onInit(fenberexSDK s) { sdk[0] = s; }
        });
        sdk[0].user_token = "tok1";
        sdk[0].sub_id("77");
        sdk[0].sub_name("子账号");
        sdk[0].pay(6.5f, "9", "r1", "角色", "p1", "o1", null);
        // The second identical call must start nothing, as the null check below shows; a null
        // callback is accepted.
        sdk[0].pay(6.5f, "9", "r1", "角色", "p1", "o1", null);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SDKActivity page = Robolectric.buildActivity(SDKActivity.class, started).setup().get();
        WebView web = (WebView) page.findViewByName("webView1");
        String url = shadowOf(web).getLastLoadedUrl();
        // mem_id comes from sub_id and token from user_token, and the price 6.5 is written as
        // given.
        assertTrue(url, url.startsWith("http://127.0.0.1:18473/game/payh5/?token=tok1&mem_id=77&product_price=6.5&product_id=p1"));
        // Non-ASCII names are percent-encoded as UTF-8; server_name repeats the server id 9, and
        // q_id is 0 when the APK has no channel entry.
        assertTrue(url, url.contains("&role_id=r1&role_name=%E8%A7%92%E8%89%B2&mem_name=%E5%AD%90%E8%B4%A6%E5%8F%B7&server_id=9&server_name=9&order_number=o1&q_id=0&"));
        assertNotNull(page.findViewByName("backBtn"));
    }
}
