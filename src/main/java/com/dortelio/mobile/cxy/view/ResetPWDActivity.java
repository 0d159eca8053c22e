/*
 * Changes the logged-in user's password. onClick validates three fields in order, then sendRequest
 * posts the hashed old and new passwords with the phone number from CXYApplication.uUser. The
 * handler reports the result. On success it posts message 1 to itself with a one-second delay, and
 * that message logs the user out through exitLogin and closes the screen.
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

/**
 * 修改密码
 */
public class ResetPWDActivity extends BaseActivity {
	private EditText et_old_pwd;
	private EditText et_new_pwd;
	private EditText et_again_pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		init();
	}

	private void init(){
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_again_pwd=(EditText)findViewById(R.id.et_again_pwd);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.btn_commit:
				// Checks run in order and return at the first failure, so only one message shows.
				// The new password needs at least 6 characters; the upper bound of 12 in the
				// message is not enforced.
				if(StringUtils.isBlank(et_old_pwd)){
					showMsg("请输入原始密码");
					return;
				}else if(StringUtils.isBlank(et_new_pwd)){
					showMsg("请输入6-12位新密码！");
					return;
				}else{
					if(et_new_pwd.getText().toString().length()<6){
						showMsg("请输入6-12位新密码！");
						return;
					}
				}
				if(StringUtils.isBlank(et_again_pwd)){
					showMsg("请再次输入密码！");
					return;
				}
				// Compares the plain text of both entries before any hashing.
				if (et_new_pwd.getText().toString().equals(et_again_pwd.getText().toString()) == false){
					showMsg("两次密码不一致");
					return;
				}
				findViewById(R.id.btn_commit).setClickable(false);
				sendRequest("USERMODIFYPWDSERVICE",INT_USERMODIFYPWDSERVICE);
				break;
		}
	}

	/** 发送修改密码请求
	 * @param service 服务名
	 * @param what 回调消息类型
     */
	private void sendRequest(String service, int what) {
		showDialog();
		gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		// Requires CXYApplication.uUser to be set, because its phone number identifies the
		// account.
		params.put("phoneNo", CXYApplication.uUser.getPhoneNo());
		params.put("oldPassword", MD5.md5toUpperCase(et_old_pwd.getText().toString()));
		params.put("newPasswd", MD5.md5toUpperCase(et_new_pwd.getText().toString()));
		new RequestThread(this, handler, gson.toJson(params), service, what).start();
	}

	final MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Re-enables commit and dismisses the dialog for every message, including the delayed
			// message 1.
			findViewById(R.id.btn_commit).setClickable(true);
			dismissDialog();
			super.handleMessage(msg);
			switch (msg.what) {

			case INT_USERMODIFYPWDSERVICE:
				if (msg.getData() != null && msg.getData().containsKey("error")) {
					// An error text containing "W01" is shown as a wrong old password; any other
					// error gets the generic failure message.
					if(msg.getData().getString("error").contains("W01"))
					showMsg("原始密码输入有误");
					else
						showMsg("修改失败");
				} else {
					showMsg("修改密码成功");
					// 提交成功事件
					handler.sendEmptyMessageDelayed(1, 1000);

				}
				break;

			// Only the success branch posts message 1, 1000 ms after its toast. It clears the
			// login through the application object and then closes this screen.
			case 1:
				CXYApplication.getInstance().exitLogin();
				finish();
				break;
			}

		}

	};

}
