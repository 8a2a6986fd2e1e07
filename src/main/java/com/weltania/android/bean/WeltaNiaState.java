/*
 * Immutable success-or-failure result with a message, handed to every WeltaNiaListener callback.
 */
package com.weltania.android.bean;

public class WeltaNiaState {
    public enum Code {success, failure}

    private final Code code;
    private final String msg;

    /**
     * Private, so states come only from success or failure; the SDK's own success paths pass an
     * empty message.
     */
    private WeltaNiaState(Code code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** 成功 */
    public static WeltaNiaState success(String msg) {
        return new WeltaNiaState(Code.success, msg);
    }

    /** 失败 */
    public static WeltaNiaState failure(String msg) {
        return new WeltaNiaState(Code.failure, msg);
    }

    public Code getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
