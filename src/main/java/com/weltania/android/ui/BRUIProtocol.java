/*
 * User agreement prompt shown over the current activity; the choice goes to the channel as a
 * boolean through onProtocolEnd, and the channel decides what follows.
 */
package com.weltania.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.weltania.android.core.BRActivityLifecycle;
import com.weltania.android.core.BRCore;

/** 用户协议：同意或拒绝都交给渠道的 onProtocolEnd */
public class BRUIProtocol {
    /**
     * Not cancelable, so only the two buttons close it and the channel always receives an answer.
     * Must run on the main thread.
     */
    public void show() {
        new AlertDialog.Builder(BRActivityLifecycle.getCurrentActivity())
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》与《隐私政策》后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BRCore.getInstance().getChannel().onProtocolEnd(true);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BRCore.getInstance().getChannel().onProtocolEnd(false);
                    }
                })
                .show();
    }
}
