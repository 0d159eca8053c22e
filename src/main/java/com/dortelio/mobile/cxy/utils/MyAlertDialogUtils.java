/*
 * Builds and at once shows a dialog with a title, a message and one confirm button that only
 * closes it; the returned dialog is already on screen.
 */
package com.dortelio.mobile.cxy.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class MyAlertDialogUtils {

    /**
     * 只有"确定"按钮的提示框
     */
    public static AlertDialog buildMsgDialog(Context context, String title, String msg) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", null).show();
    }
}
