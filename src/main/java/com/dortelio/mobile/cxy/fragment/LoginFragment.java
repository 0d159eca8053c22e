/*
 * Handles the login screen. When the view is created it fills the phone and password fields from
 * CXYApplication.preferences and may log in automatically. A button click validates the fields
 * first. taskLogin sends the phone and an upper-case MD5 of the password through a RequestThread
 * to the Handler given to getInstance, tagged INT_LOGIN; that handler's owner processes the reply.
 * The hosting activity must be a MainActivity, because taskLogin casts it to show a dialog.
 */
package com.dortelio.mobile.cxy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.MD5;
import com.dortelio.mobile.cxy.view.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名: LoginFragment
 * 描述: 登陆界面
 */
public class LoginFragment extends Fragment implements View.OnClickListener, Content {
    private static LoginFragment fragment;

    /**
     * These hold either the values loaded from preferences or the text accepted by ifNotNull.
     * taskLogin sends whatever they hold at the moment it runs.
     */
    private String phone, pwd;  //登陆

    private TextView et_phone, et_pwd;
    public Button btn_login;

    /**
     * Static, and replaced on every getInstance call, so login replies go to the latest supplier.
     */
    private static Handler handler;

    public static LoginFragment getInstance(Handler handler) {
        if (fragment == null) {
            fragment = new LoginFragment();
        }

        LoginFragment.handler = handler;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login, container, false);
        // Sets the slide-in transition on the host activity when the view is built.
        getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_phone = (TextView) view.findViewById(R.id.et_phone);
        et_pwd = (TextView) view.findViewById(R.id.et_pwd);

        btn_login = (Button) view.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        // Reads the keys user_phone and pwd. When either key is absent, the getString default of
        // null leaves that field empty.
        phone = CXYApplication.preferences.getString("user_phone", null);
        pwd = CXYApplication.preferences.getString("pwd", null);
        if (phone != null && phone.length() > 0) {
            et_phone.setText(phone);
        }

        if (pwd != null && pwd.length() > 0) {
            et_pwd.setText(pwd);
            // The auto extra defaults to true. A saved password therefore triggers login unless
            // the launching Intent explicitly passes false.
            if (getActivity().getIntent().getBooleanExtra("auto", true)) {
                taskLogin();
            }
        }
    }

    /**
     * Returns true only when the trimmed phone text is exactly 11 characters and the trimmed
     * password is non-empty. On success it stores the untrimmed text, so " 12345678901 " passes
     * and is kept with its spaces. On failure it shows a toast and leaves the earlier phone/pwd
     * values in place.
     */
    private boolean ifNotNull() {
        boolean isNotNull = false;
        if (et_phone != null &&
                et_phone.getText().toString().trim().length() == 11) {
            phone = et_phone.getText().toString();
        } else {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return isNotNull;
        }

        if (et_pwd != null && et_pwd.getText().toString().trim().length() != 0) {
            pwd = et_pwd.getText().toString();
        } else {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            return isNotNull;
        }
        isNotNull = true;
        return isNotNull;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (ifNotNull()) {//登陆
                    taskLogin();
                }
                // Runs whether or not validation passed. It saves the current phone, deletes any
                // saved password, and writes both changes synchronously with commit.
                CXYApplication.editor.putString("user_phone", phone);
                CXYApplication.editor.remove("pwd");
                CXYApplication.editor.commit();
                break;
        }
    }

    /**
     * 登录
     */
    private void taskLogin() {
        // The progress dialog is shown before the request thread starts. The request goes to the
        // named login service and replies to the static handler.
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo", phone);
        // Only the hash is sent; the plain text stays in pwd and in the field.
        params.put("passwd", MD5.md5toUpperCase(pwd));
        ((MainActivity)getActivity()).showDialog();
        new RequestThread(getActivity(), handler, gson.toJson(params), "LOGINSERVICE", INT_LOGIN).start();
    }
}
