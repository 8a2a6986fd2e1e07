/*
 * Immutable login result carrying the open id returned for the player.
 */
package com.weltania.android.bean;

public class WeltaNiaUser {
    private final String openId;

    public WeltaNiaUser(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
