/*
 * Holds one purchase request as plain string properties, filled in by the game and passed through
 * the SDK unchanged.
 */
package com.weltania.android.bean;

/**
 * The last instance given to WeltaNiaSDK.pay stays in BRCore, and payment callbacks hand that same
 * object back to the game. Every field, the price included, is text; nothing here checks or
 * converts it.
 */
public class WeltaNiaPay {
    /** productPrice 单位：分 */
    private String productPrice, serverId, roleId, roleName, productId, orderNum;

    public String getProductPrice() { return productPrice; }
    public void setProductPrice(String productPrice) { this.productPrice = productPrice; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getOrderNum() { return orderNum; }
    public void setOrderNum(String orderNum) { this.orderNum = orderNum; }
}
