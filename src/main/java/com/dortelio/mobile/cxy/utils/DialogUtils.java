/*
 * Shows a one-button notice that the payment plugin must be installed before paying; the button
 * only closes the dialog.
 */
package com.dortelio.mobile.cxy.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DialogUtils {

    /**
     * 未安装银联支付控件时的提示
     */
    public static void showUnionDialog(Context context) {
        new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("完成支付需要安装银联支付控件，请先安装后再支付")
                .setPositiveButton("确定", null).show();
    }
}
