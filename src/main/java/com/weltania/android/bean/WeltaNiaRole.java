/*
 * Describes a game character and the event being reported about it, passed from the game to the
 * channel through WeltaNiaSDK.upRole.
 */
package com.weltania.android.bean;

public class WeltaNiaRole {
    /**
     * Which moment is being reported: character creation, coming online, a level change or going
     * offline.
     */
    public enum Event {create, online, levelUp, offline}

    /**
     * Levels and power are kept as strings, so numeric values travel as text and any parsing is
     * left to the receiver.
     */
    private String roleId, roleName, serverId, serverName, roleLevel, vipLevel, rolePower;
    /**
     * Stays null unless the game sets it.
     */
    private Event roleEvent;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public String getRolePower() { return rolePower; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }
    public Event getRoleEvent() { return roleEvent; }
    public void setRoleEvent(Event roleEvent) { this.roleEvent = roleEvent; }
}
