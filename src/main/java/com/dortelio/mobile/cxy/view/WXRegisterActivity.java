/*
 * Completes registration for a WeChat-linked account by asking only for a password, then logs
 * straight in. The phone and code rows of the shared registration layout are hidden; the phone
 * number, access token and channel come from CXYApplication. Submitting sends a register request
 * with the password's upper-case MD5. The handler answers INT_REGISTER with a login request using
 * the same hash. It answers INT_LOGIN by storing the token and user, opening the home tab and
 * starting the KF service.
 */
package com.dortelio.mobile.cxy.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.UUser;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.MD5;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXRegisterActivity extends BaseActivity {

	private EditText et_pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_regist);
		findViewById(R.id.ll_phone).setVisibility(View.GONE);
		findViewById(R.id.ll_code).setVisibility(View.GONE);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_commit:
			if (StringUtils.isBlank(et_pwd)) {
				showMsg("请输入密码！");
				return;
			}
			gson = new Gson();
			Map<String, String> params = new HashMap<String, String>();
			params.put("phoneNo", CXYApplication.phone);
			// The same hash is rebuilt from the field at login time, so both requests carry the
			// same value only if the field is unchanged.
			params.put("passwd",
					MD5.md5toUpperCase(et_pwd.getText().toString()));
			params.put("accessToken",
					CXYApplication.weiXinLoginResponse.getAccessToken());
			params.put("channel", CXYApplication.weiXinLoginResponse.getChannel());
			showMsg("拼命加载中！");
			new RequestThread(this, handler, gson.toJson(params),
					"USERREGISTERSERVICE", INT_REGISTER).start();
			break;
		}
	}

	MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Re-enabled for every reply, including a null one, before any other check.
			findViewById(R.id.btn_commit).setClickable(true);
			if (msg.obj == null) {
				return;
			}
			switch (msg.what) {

			case INT_LOGIN:
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// Uses the gson set in the INT_REGISTER branch just before the login request.
					UUser uUser = gson.fromJson(
							jsonObject.getString("userInfo"), UUser.class);
					CXYApplication.token = jsonObject.getString("token");
					CXYApplication.uUser = uUser;
					Intent intent = new Intent(WXRegisterActivity.this,
							HomeTabActivity.class);
					startActivity(intent);
					finish();
					// The token is kept in CXYApplication and also saved to preferences; commit
					// writes it synchronously.
					CXYApplication.preferences.edit().putString("token",
							jsonObject.getString("token")).commit();
					startKFService(uUser.getUserName(), uUser.getUserId()
							+ "");
				} catch (JSONException e) {
					// On a parse failure the screen stays open and nothing is shown.
					e.printStackTrace();
				}
				break;

			case INT_REGISTER:
				// 注册成功后直接登录
				gson = new Gson();
				Map<String, String> params = new HashMap<String, String>();
				params.put("phoneNo", CXYApplication.phone);
				params.put("loginWay",
						CXYApplication.weiXinLoginResponse.getChannel());
				params.put("passwd",
						MD5.md5toUpperCase(et_pwd.getText().toString()));
				new RequestThread(WXRegisterActivity.this, handler, gson.toJson(params),
						"LOGINSERVICE", INT_LOGIN).start();
				break;
			}
		}
	};
}
