/*
 * A base screen that the other screens extend. onCreate prepares the app object, an AQuery helper,
 * the fragment manager and SpfUtils, so a subclass must call super.onCreate before using them. It
 * offers toast and progress helpers, upper-casing text input, and a permission flow whose pending
 * callback waits in fields until onRequestPermissionsResult. It also starts the customer-service
 * SDK in the background and sends two server requests that answer to a MyHandler. Being its own
 * click listener, it closes the screen on btn_left.
 */
package com.dortelio.mobile.cxy.view;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.UUser;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.SpfUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面基类
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, Content {
    /**
     * Request code that ties onRequestPermissionsResult to requests made by
     * performCodeWithPermission.
     */
    private static final int REQUEST_PERMISSION = 0x0101;

    protected AQuery aQuery;
    protected TextView tv_title;
    protected Gson gson = new Gson();
    protected CXYApplication app;
    protected String url;
    protected RecyclerView rl_list;
    protected LinearLayoutManager layoutManager;
    protected TextView tv_no_data_tips;
    /**
     * Paging state for list screens; page starts at 1 and pageSize is kept as text.
     */
    protected Integer page = 1;
    protected String pageSize = "10";
    protected FragmentManager fragmentManager;
    protected SpfUtils spfUtils;

    private ProgressDialog progressDialog;
    private PermissionCallback permissionCallback;
    private String permissionDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = CXYApplication.getInstance();
        aQuery = new AQuery(this);
        fragmentManager = getFragmentManager();
        // SpfUtils needs a Context, so it is built here and not in the field initializer.
        spfUtils = new SpfUtils(this);
    }

    public void showMsg(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        // Centered on screen instead of the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showDialog() {
        // Created once and reused, so repeated calls show the same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("请稍候...");
        }
        progressDialog.show();
    }

    public void dismissDialog() {
        // Can be called when no dialog was ever created or when it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void hideKeyboard() {
        // With no focused view there is no window token, and nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 输入的字母转为大写，光标保持在末尾
     */
    @NonNull
    protected TextWatcher getTextWatcher(final EditText et) {
        return new TextWatcher() {
            // size holds the last length seen. setText triggers afterTextChanged again; on that
            // pass the length matches, so the recursion stops. Typing a makes length 1 ≠ 0, sets
            // A, and the nested call sees 1 = 1.
            private int size = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = et.getText().toString();
                if (text.length() != size) {
                    size = text.length();
                    et.setText(text.toUpperCase());
                }
                // setText puts the cursor at the start, so it is moved back to the end on every
                // change.
                et.setSelection(et.getText().length());
            }
        };
    }

    protected SharedPreferences getPreferences() {
        // These return the application-wide preferences and editor held by CXYApplication.
        return CXYApplication.preferences;
    }

    protected SharedPreferences.Editor getEditor() {
        return CXYApplication.editor;
    }

    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }

    /**
     * 已有全部权限时直接执行，否则在运行时申请，结果在 onRequestPermissionsResult 回调
     */
    protected void performCodeWithPermission(String desc, PermissionCallback callback, String... permissions) {
        // granted stays true only if every listed permission is already held, and an empty list
        // counts as granted.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.hasPermission();
        } else {
            // Only one pending request is kept; a second call before the answer replaces the
            // callback and description.
            permissionCallback = callback;
            permissionDesc = desc;
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes, or with no pending callback, are ignored.
        if (requestCode != REQUEST_PERMISSION || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // Cleared before the callback runs, so a callback that starts a new request keeps its own
        // pending callback.
        permissionCallback = null;
        // An empty result array, which the system gives for an interrupted request, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.hasPermission();
        } else {
            // For example, a desc of 请求访问相机权限 shows 请求访问相机权限被拒绝.
            showMsg(permissionDesc + "被拒绝");
            callback.noPermission();
        }
    }

    /**
     * 后台初始化客服 SDK
     */
    protected void startKFService(final String name, final String userId) {
        // Started on its own thread so SDK start-up does not hold the UI thread.
        new Thread() {
            @Override
            public void run() {
                // The listener is set before init so the result is not missed; the outcome lands
                // in CXYApplication.isKFSDK.
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        CXYApplication.isKFSDK = true;
                        Log.d("客服", "sdk初始化成功");
                    }

                    @Override
                    public void onInitFailed() {
                        CXYApplication.isKFSDK = false;
                        Log.d("客服", "sdk初始化失败");
                    }
                });
                // The visitor id is the user id with id_ in front, e.g. id_42.
                IMChatManager.getInstance().init(CXYApplication.getInstance(), "online", "YOUR_KF_ACCESS_ID", name, "id_" + userId);
            }
        }.start();
    }

    /**
     * 检查版本更新
     */
    protected void getVersion(MyHandler handler) {
        // Sends the installed version code and name; INT_GETVERSIONINFOSERVICE is the message code
        // that handler checks to pick out this reply.
        Map<String, Object> params = new HashMap<>();
        params.put("versionCode", CXYApplication.getVerCode());
        params.put("version", CXYApplication.getVerName());
        new RequestThread(this, handler, gson.toJson(params), GETVERSIONINFOSERVICE, INT_GETVERSIONINFOSERVICE).start();
    }

    /**
     * 申请罚款缴纳订单
     */
    protected void askOrder(String fxjg, String cljg, MyHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("fxjg", fxjg);
        params.put("cljg", cljg);
        new RequestThread(this, handler, gson.toJson(params), QUERYTRAFFTYPENOSERVICE, INT_QUERYTRAFFTYPENOSERVICE).start();
    }

    protected void goToHome(UUser user) {
        // The user is stored globally before the home screen starts, and finish drops this screen
        // from the back stack.
        CXYApplication.uUser = user;
        startActivity(new Intent(this, HomeTabActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only btn_left is handled here; other ids do nothing.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
