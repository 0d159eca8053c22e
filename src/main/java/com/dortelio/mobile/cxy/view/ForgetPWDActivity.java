/*
 * Resets the password with an SMS code sent to the global user's phone number. The get-code tap
 * sends "SENDSMSVERIFICATIONCODE" with purpose RETRIEVE. The commit tap checks both fields,
 * disables the button, and sends the code with the new password under "USERRESETPWDSERVICE". The
 * shared handler shows the outcome and, on success, logs the user out and closes the screen.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.MD5;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPWDActivity extends BaseActivity {

	private EditText et_code, et_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		init();
	}

	private void init() {
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_get_code:
			requestToSendMsgCode();
			break;
		case R.id.btn_commit:
			if (StringUtils.isBlank(et_code)) {
				showMsg("请输入短信验证码！");
			} else if (StringUtils.isBlank(et_pwd)) {
				showMsg("请输入密码！");
			} else {
				// Disabling commit blocks repeated reset requests; the handler re-enables it when
				// the INT_RESET_PWD reply arrives.
				findViewById(R.id.btn_commit).setClickable(false);
				sendRequest("USERRESETPWDSERVICE",
						INT_RESET_PWD);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The phone number is read from CXYApplication.uUser, so a signed-in user object must exist.
	 */
	private void sendRequest(String id, int what) {
		gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", CXYApplication.uUser.getPhoneNo());
		params.put("code", et_code.getText().toString());
		// The new password is sent only after passing through MD5.md5toUpperCase.
		params.put("passwd",MD5.md5toUpperCase(et_pwd.getText().toString()));
		showMsg("拼命加载中！");
		new RequestThread(this, handler, gson.toJson(params), id, what).start();
	}

	private void requestToSendMsgCode() {
		gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", CXYApplication.uUser.getPhoneNo());
		params.put("purpose", "RETRIEVE");
		new RequestThread(this, handler, gson.toJson(params),
				"SENDSMSVERIFICATIONCODE",
				INT_SEND_CODE).start();
	}

	final MyHandler handler = new MyHandler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INT_SEND_CODE:
				// A confirmation is shown only for a non-null reply.
				if (msg.obj != null) {
					showMsg("验证码已经发送，请注意查收");
				}
				break;
			case INT_RESET_PWD:
				findViewById(R.id.btn_commit).setClickable(true);
				// An "error" entry in the message data takes priority over the reply object; on
				// success, exitLogin forces a fresh login.
				if (msg.getData() != null && msg.getData().containsKey("error")) {
					showMsg(msg.getData().getString("error"));
				} else if (msg.obj != null) {
					showMsg("重置密码成功");
					CXYApplication.getInstance().exitLogin();
					finish();
				}
				break;
			default:
				break;
			}
		}
	};
}
