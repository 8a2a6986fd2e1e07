/*
 * Callbacks through which the game receives every SDK result, each as a WeltaNiaState plus data
 * where relevant.
 */
package com.weltania.android.event;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;

/** 游戏接收 SDK 结果 */
public interface WeltaNiaListener {
    void onInit(WeltaNiaState state);

    /**
     * On failure user is null, as the platform login dialog passes it.
     */
    void onLogin(WeltaNiaState state, WeltaNiaUser user);

    void onUpRole(WeltaNiaState state, WeltaNiaRole role);

    void onPayment(WeltaNiaState state, WeltaNiaPay pay);

    void onLogout(WeltaNiaState state);

    void onExit(WeltaNiaState state);
}
