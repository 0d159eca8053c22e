/*
 * Changes the account phone number in two steps: a code request to SENDSMSVERIFICATIONCODE for the
 * new number, then a commit to MODIFYUSERPHONENOSERVICE that carries the old number, the new
 * number and the code. Both steps refuse an empty number or one equal to the cached user's current
 * number. The commit button is made unclickable while its request runs and clickable again when
 * the reply reaches the handler. On success the new number is saved in the shared preferences and
 * the login is ended through the application.
 */
package com.dortelio.mobile.cxy.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyUserPhoneActivity extends BaseActivity {
	
	/**
	 * The new phone number is typed into the layout's et_code field and the SMS code into its
	 * et_pwd field, as set by the hints in onCreate.
	 */
	private EditText et_new_phone;
	private EditText et_sms_code;
	MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// dismissDialog runs for every reply, although only the commit path shows the dialog.
			dismissDialog();
			switch (msg.what) {
			case INT_SEND_CODE:
				if (msg.obj != null) {
					showMsg("验证码已经发送，请注意查收");
				}
				break;
			case INT_MODIFYUSERPHONENOSERVICE:
				// The button is re-enabled for both success and error replies, which undoes the
				// lock set just before sending.
				findViewById(R.id.btn_commit).setClickable(true);
				// A reply counts as success unless its data bundle holds an error key.
				if (msg.getData() == null || !msg.getData().containsKey("error")) {
					showMsg("修改成功");
					CXYApplication.editor.putString("user_phone", et_new_phone.getText().toString());
					// The preference is committed before exitLogin, so the new number is already
					// stored when the login ends.
					CXYApplication.editor.commit();
					CXYApplication.getInstance().exitLogin();
				}
				break;

			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("修改手机号码");
		et_new_phone = (EditText)findViewById(R.id.et_code);
		et_sms_code = (EditText)findViewById(R.id.et_pwd);
		et_new_phone.setHint("手机号");
		et_sms_code.setHint("验证码");

		
	}
	@Override 
	public void onClick(View v) {  
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(et_new_phone.getWindowToken(), 0);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_get_code: 
			if (StringUtils.isBlank(et_new_phone)) {
				showMsg("请输入新的手机！");
				return;
			}
			if (et_new_phone.getText().toString().equals(CXYApplication.uUser.getPhoneNo())) {
				showMsg("手机号跟旧手机号一样，不用修改");
				return;
			}
			requestToSendMsgCode();
			break;
		case R.id.btn_commit:
			if (StringUtils.isBlank(et_new_phone)) {
				showMsg("请输入手机！");
				return;
			}
			if (StringUtils.isBlank(et_sms_code)) {
				showMsg("请输入验证码！");
				return;
			}
			if (et_new_phone.getText().toString().equals(CXYApplication.uUser.getPhoneNo())) {
				showMsg("手机号跟旧手机号一样，不用修改");
				return;
			}
			// The button stays locked until the reply arrives, so repeated taps do not send the
			// change twice.
			findViewById(R.id.btn_commit).setClickable(false);
			sendRequest("MODIFYUSERPHONENOSERVICE", INT_MODIFYUSERPHONENOSERVICE);
			break;
		default:
			break;
		}
	}
	
	private void sendRequest(String service,int what){
		gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("oldPhoneNo", CXYApplication.uUser.getPhoneNo());
		params.put("newPhoneNo", et_new_phone.getText().toString());
		params.put("code", et_sms_code.getText().toString());
		// The dialog stays up until the handler calls dismissDialog.
		showDialog();
		new RequestThread(this, handler, gson.toJson(params), service, what).start();
		
		
	}
	
	/**
	 * 
	 * @describe 发送短信验证码
	 */
	private void requestToSendMsgCode() {
		// No dialog is shown for the code request. The new number is sent with the purpose tag
		// MODIFYVEW.
		gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobileNo", et_new_phone.getText().toString());
		params.put("purpose", "MODIFYVEW");
		new RequestThread(this, handler, gson.toJson(params), "SENDSMSVERIFICATIONCODE", INT_SEND_CODE).start();

	}
}
