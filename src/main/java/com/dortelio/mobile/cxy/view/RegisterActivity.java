/*
 * Runs phone registration, WeChat phone verification and password reset from one screen, chosen by
 * the integer "regiester_type" extra that init reads. That type sets purpose, which is sent with
 * the SMS-code request, and decides which service the commit button calls. Every request runs on a
 * RequestThread and reports to the one handler, which branches on msg.what. A successful
 * registration chains into a login request, and a WeChat phone check either opens
 * WXRegisterActivity or calls wxLogin. A finished login stores the token and user in
 * CXYApplication, opens the next screen, and finishes this activity.
 */
package com.dortelio.mobile.cxy.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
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

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

	private EditText et_phone;
	private EditText et_code;
	private EditText et_pwd;
	/**
	 * Set once in init and read again by onClick and by the handler's INT_LOGIN branch, so it must
	 * not change while a request is in flight.
	 */
	private int registerType;
	/**
	 * Only requestToSendMsgCode sends this value. init replaces the default with CHECKPHONE for
	 * WeChat or RETRIEVE for reset, and the scan type keeps REGISTER.
	 */
	private String purpose = "REGISTER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		init();
	}
	private void init() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		aQuery = new AQuery(this);
		tv_title = (TextView) findViewById(R.id.tv_title);

		// 1 正常用户注册；2 微信注册（校验手机）；3 重置密码
		registerType = getIntent().getIntExtra("regiester_type", REGIESTER_TYPE_NORMAL);
		// The normal type has no case, so it keeps the default title, purpose and visible password
		// row. Any unknown value behaves the same way.
		switch (registerType) {
			case REGIESTER_TYPE_SCAN:
				aQuery.id(R.id.tv_title).text("好的开始");
				break;
			case REGIESTER_TYPE_WX:
				purpose = "CHECKPHONE";
				// Hiding the password row matches onClick, which skips the password check only for
				// the WeChat type.
				findViewById(R.id.ll_pwd).setVisibility(View.GONE);
				break;
			case REGIESTER_TYPE_FORGET_PWD:
				tv_title.setText("设置新密码");
				et_pwd.setHint("新密码");
				purpose = "RETRIEVE";
				break;
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.tv_get_code:
				// isPhoneInvalid shows its own message, so the caller only has to skip the
				// request.
				if(!isPhoneInvalid()) {
					requestToSendMsgCode();
				}
				break;
			case R.id.btn_commit:
				if(!isPhoneInvalid()) {
					if (StringUtils.isBlank(et_code)) {
						showMsg("请输入短信验证码！");
					} else {
						if (registerType != REGIESTER_TYPE_WX) {
							if (StringUtils.isBlank(et_pwd)) {
								showMsg("请输入密码！");
								// This break leaves the switch before the button is disabled, so
								// the user can correct the field and tap again.
								break;
							}
						}
						// 发送提交请求事件
						findViewById(R.id.btn_commit).setClickable(false);
						if(registerType==REGIESTER_TYPE_FORGET_PWD){
							sendRequest("USERRESETPWDSERVICE",INT_RESET_PWD);
						}else if (registerType == REGIESTER_TYPE_WX) {
							requestCheckPhone();
						} else {
							sendRequest("USERREGISTERSERVICE",INT_REGISTER);
						}
						// The dialog and the disabled button are reset at the top of
						// handleMessage, whatever reply comes back.
						showDialog();
					}
				}
				break;
		}
	}

	/**
	 * 进行微信登录
	 */
	protected void wxLogin() {
		// Logs in by phone number with a fixed loginWay instead of a password. The reply arrives
		// as INT_LOGIN, where the WeChat type also sends the binding request.
		gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", et_phone.getText().toString());
		params.put("loginWay", "微信1");
		showDialog();
		new RequestThread(this, handler, gson.toJson(params), "LOGINSERVICE", INT_LOGIN).start();
	}

	/**
	 * Every message first dismisses the dialog and re-enables commit, then branches on msg.what. A
	 * null msg.obj counts as failure in each branch except reset, which looks for an "error" key
	 * in the data Bundle instead.
	 */
	final MyHandler handler = new MyHandler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissDialog();
			findViewById(R.id.btn_commit).setClickable(true);
			switch (msg.what) {

			// 登录请求完成事件
				case INT_LOGIN:
					if (msg.obj == null) {
						showMsg("登录失败");
					} else {
						try {
							JSONObject jsonObject = new JSONObject(msg.obj.toString());
							// userInfo is a nested JSON string parsed with the gson field, which
							// the sending method assigned. If the "userInfo" or "token" key is
							// missing, JSONException is thrown and caught below.
							UUser uUser = gson.fromJson( jsonObject.getString("userInfo"), UUser.class);
							CXYApplication.token = jsonObject.getString("token");
							CXYApplication.uUser = uUser;
							if (registerType == REGIESTER_TYPE_WX) {
								gson = new Gson();
								Map<String, String> params = new HashMap<String, String>();
								params.put("channel", CXYApplication.weiXinLoginResponse.getChannel());
								params.put("accessToken", CXYApplication.weiXinLoginResponse.getAccessToken());
								new RequestThread(RegisterActivity.this, handler, gson.toJson(params),
										"BDWXUSERINFOSERVICE", INT_BDWXUSRINFOSERVICE).start();
							}
							CXYApplication.editor.putString("token", jsonObject.getString("token")).commit();
							startKFService(uUser.getUserName(), uUser.getUserId()+"");
						} catch (JSONException e) {
							e.printStackTrace();
							showMsg("登录失败");
							// This break skips the navigation below, so a parse failure keeps the
							// user on this screen.
							break;
						}
						// The scan type goes to the capture screen with isRegister set to true;
						// every other type goes to HomeTabActivity.
						if(registerType == REGIESTER_TYPE_SCAN){
							Intent intent = new Intent(RegisterActivity.this,MipcaActivityCapture.class);
							intent.putExtra("isRegister",true);
							startActivity(intent);
						}else{
							startActivity(new Intent(RegisterActivity.this, HomeTabActivity.class));
						}
						// Finishes the MainActivity instance when one is returned, then this
						// activity.
						if (MainActivity.getInstance() != null) {
							MainActivity.getInstance().finish();
						}
						finish();
					}
					break;

				// 发送手机验证码事件
				case INT_SEND_CODE:
					if (msg.obj != null) {
						showMsg("验证码已经发送，请注意查收");
					}
					break;

				// 注册请求完成事件
				case INT_REGISTER:
					// After a successful registration the app logs in at once with the same phone
					// and the uppercase MD5 password. The reply comes back through INT_LOGIN.
					if (msg.obj != null) {
						showMsg("注册成功");
						gson = new Gson();
						Map<String, String> params = new HashMap<String, String>();
						params.put("phoneNo", et_phone.getText().toString());
						params.put("passwd", MD5.md5toUpperCase(et_pwd.getText().toString()));
						new RequestThread(RegisterActivity.this, handler, gson.toJson(params),
								"LOGINSERVICE", INT_LOGIN).start();
					}
					break;

				// 重置密码
				case INT_RESET_PWD:
					// Reset success is judged only by the absence of an "error" key, not by
					// msg.obj.
					if (msg.getData() != null && msg.getData().containsKey("error")) {
						showMsg(msg.getData().getString("error"));
					} else {
						showMsg("重置密码成功");
						// 提交成功事件
						finish();
					}
					break;
				case INT_CHECKCODESERVICEREQUEST:
					if (msg.obj != null) {

						CXYApplication.phone = et_phone.getText().toString();

						// 如果用户已经存在，就根据手机号直接登录，否则进入注册界面补全用户信息
						if (msg.obj.toString().length() < 3) {
							Intent intent = new Intent(RegisterActivity.this, WXRegisterActivity.class);
							startActivity(intent);
						} else {
							wxLogin();
						}
					}
					break;
			}
		}

	};

	/**
	 * 发送包含用户登录信息的注册请求
	 *
	 * @param service 服务名
	 * @param what 回调消息类型
	 */

	private void sendRequest(String service, int what) {
		// Shared by register and reset. Both send the phone, the code and the uppercase MD5 of the
		// password; only the service name and reply code differ.
		gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", et_phone.getText().toString());
		params.put("code", et_code.getText().toString());
		params.put("passwd", MD5.md5toUpperCase(et_pwd.getText().toString()));
		showDialog();
		new RequestThread(RegisterActivity.this, handler, gson.toJson(params), service,
				what).start();

	}

	/**
	 * 发送获取验证码的请求
	 */

	private void requestToSendMsgCode() {
		gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		// This request uses the key mobileNo, while every other request in this class uses
		// phoneNo.
		params.put("mobileNo", et_phone.getText().toString());
		params.put("purpose", purpose);
		new RequestThread(RegisterActivity.this, handler, gson.toJson(params),
				"SENDSMSVERIFICATIONCODE", INT_SEND_CODE).start();
	}

	/**
	 * 校验手机号和短信验证码
	 */

	private void requestCheckPhone() {
		gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", et_phone.getText().toString());
		params.put("code", et_code.getText().toString());
		// Fixed to CHECKPHONE, the same value init gives purpose for the WeChat type.
		params.put("purpose", "CHECKPHONE");
		new RequestThread(RegisterActivity.this, handler, gson.toJson(params),
				"CHECKCODESERVICE", INT_CHECKCODESERVICEREQUEST).start();
	}

	/**
	 * 验证手机号是否填写正确
	 *
	 * @return 手机号未填写或不足11位时返回 true
	 */

	private boolean isPhoneInvalid() {
		if (StringUtils.isBlank(et_phone)) {
			showMsg("请输入手机号！");
			return true;
		}

		// Only a minimum length is checked. A 12-character entry passes, a 10-character one gets
		// the 11-digit message, and the characters themselves are not checked.
		if (et_phone.getText().toString().length() < 11) {
			showMsg("请输入11位手机号！");
			return true;
		}
		return false;
	}

}
