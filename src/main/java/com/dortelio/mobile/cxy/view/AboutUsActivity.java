/*
 * Shows the app version and offers an agreement page and an update check. Tapping the version row
 * shows a dialog and calls getVersion with handler; the reply arrives as a message whose obj is a
 * JSON string. handler closes the dialog, reads updataUrl, and either offers to download the new
 * APK, once write access to storage is granted, or reports that the version is current.
 */
package com.dortelio.mobile.cxy.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.DownLoadAndInstallAPK;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {

    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_version = (TextView) findViewById(R.id.tv_version);
        if (tv_title != null) {
            tv_title.setText(R.string.about_us);
        }
        // The label joins the version name and, on a second line, the build code, e.g. name 2.1
        // and code 21 give the text, 2.1, a line break and (build21).
        tv_version.setText("车小丫" + CXYApplication.getVerName() + "\n(build" + CXYApplication.getVerCode() + ")");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_agreement:
                Intent intent = new Intent(this, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_version:

                // The dialog is shown before the request starts, and handler dismisses it for
                // every reply, whatever msg.what is.
                showDialog();
                getVersion(handler);

                break;
        }
    }

    /**
     * Dismisses the dialog before super.handleMessage and before the switch, so it closes even for
     * message codes that are not handled below.
     */
    MyHandler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case INT_GETVERSIONINFOSERVICE:
                    try {
                        // A null obj ends here with no message shown; a reply that is not valid
                        // JSON or has no updataUrl key makes getString or the constructor throw
                        // JSONException, which is only logged.
                        if (msg.obj != null) {
                            JSONObject json = new JSONObject(msg.obj.toString());
                            // url is not a local, so the positive-button callback later reads this
                            // same value when the download starts.
                            url = json.getString("updataUrl");
                            // An empty updataUrl means there is no update, and the else branch
                            // shows the up-to-date message instead of the dialog.
                            if (url != null && url.length() > 0) {
                                // 去掉地址中最后一个 @ 及其后的内容
                                if (url.contains("@")) {
                                    // Because lastIndexOf is used, only the final marker is cut,
                                    // e.g. abc@1@2 becomes abc@1.
                                    url = url.substring(0, url.lastIndexOf("@"));
                                }
                                new AlertDialog.Builder(AboutUsActivity.this)
                                        .setTitle("发现新版本")
                                        .setMessage("你要更新吗?")
                                        .setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        // The download is started only from hasPermission,
                                                        // so nothing is fetched until write access to
                                                        // external storage is granted; on refusal
                                                        // noPermission does nothing.
                                                        performCodeWithPermission("请求写入文件权限",
                                                                new PermissionCallback() {
                                                                    @Override
                                                                    public void hasPermission() {
                                                                        new DownLoadAndInstallAPK(AboutUsActivity.this, url).downLoadApk();
                                                                    }

                                                                    @Override
                                                                    public void noPermission() {
                                                                    }
                                                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                    }
                                                })
                                        .setNegativeButton("取消",
                                                new DialogInterface.OnClickListener() {

                                                    // Cancel only closes the dialog; no state changes.
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {

                                                    }
                                                }).show();
                            } else {
                                showMsg("当前是最新版本");
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("error version", e.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
