/*
 * Exit confirmation shown over the current activity; either button sends the choice to the
 * channel's onExit, success for confirm and failure for cancel.
 */
package com.weltania.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.core.BRActivityLifecycle;
import com.weltania.android.core.BRCore;

/** 退出确认：确定 → 渠道 onExit(成功)，取消 → onExit(失败) */
public class BRUIExit {
    /**
     * Not cancelable, so back or outside taps cannot close it and the channel always gets one of
     * the two answers. Must run on the main thread.
     */
    public void show() {
        new AlertDialog.Builder(BRActivityLifecycle.getCurrentActivity())
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BRCore.getInstance().getChannel().onExit(WeltaNiaState.success(""));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BRCore.getInstance().getChannel().onExit(WeltaNiaState.failure(""));
                    }
                })
                .show();
    }
}
