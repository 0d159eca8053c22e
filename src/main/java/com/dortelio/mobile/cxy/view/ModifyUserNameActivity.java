/*
 * Lets the user change their nickname. The save button sends the typed name to
 * MODIFYUSERNAMESERVICE, and the success reply copies the same text into the cached user and
 * closes the screen.
 */
package com.dortelio.mobile.cxy.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyUserNameActivity  extends BaseActivity{

	private EditText et_name;
	MyHandler handler = new MyHandler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			switch (msg.what) {
			case INT_MODIFYUSE_NAME:
				showMsg("修改成功!");
				// The name is read from the field again when the reply arrives, so the cached user
				// gets whatever the field holds at that time.
				CXYApplication.uUser.setUserName(et_name.getText().toString());
				finish();
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user_name);
		et_name = (EditText)findViewById(R.id.et_name);
		// The current name is shown only as a hint, so an untouched field stays blank and fails
		// the check in onClick.
		et_name.setHint(CXYApplication.uUser.getUserName());
	}
	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is dispatched, whichever view was tapped.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_save:
			if(StringUtils.isBlank(et_name)){
				showMsg("昵称不能空");
				return;
			}
			
			gson = new Gson();
			Map<String, String> params = new HashMap<String, String>();
			params.put("userName", et_name.getText().toString());
			new RequestThread(this,handler, gson.toJson(params), "MODIFYUSERNAMESERVICE", INT_MODIFYUSE_NAME).start();
			break;
		default:
			break;
		}
	}
}
