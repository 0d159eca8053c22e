/*
 * Drives a phone-verification step before study videos. On creation it asks the server for the
 * phone number tied to the user's first vehicle and shows it. The user can then request an SMS
 * code to that number and submit the typed code. All three requests run on RequestThread and
 * return to one handler, which picks its branch from the request constant in msg.what. The phone
 * field, filled only by the first reply, links the steps. After the code check, the returned
 * status chooses the next screen.
 */
package com.dortelio.mobile.cxy.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.UUserVehicleInfo;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.MyAlertDialogUtils;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyReduceYXSJActivity extends BaseActivity {

	/**
	 * Set only from "phoneno" in the lookup reply; while it is null or empty, requesting an SMS
	 * code does nothing.
	 */
	private String phone;
	private EditText et_code;
	private String status;
	/**
	 * Shared by the send-code and check-code requests and cleared before each, so keys from one
	 * request never reach the other.
	 */
	private Map<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_study_reduce_yzsj);
		aQuery = new AQuery(this);
		aQuery.id(R.id.tv_title).text("验证手机号");
		et_code = (EditText) findViewById(R.id.et_code);
		getJgsPhone();
		// Created after getJgsPhone, which builds its own local map, so this order does not affect
		// the lookup.
		params = new HashMap<String, String>();
	}

	/**
	 * 获取济高所电话 电话
	 */
	protected void getJgsPhone() {
		gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		// With no vehicle there is nothing to look up: a tips dialog is shown, no request is sent,
		// and phone stays null.
		if (CXYApplication.uUser.getUserVehicleinfos() == null
				|| CXYApplication.uUser.getUserVehicleinfos().size() == 0) {
			aQuery.id(R.id.btn_next).clickable(true);
			MyAlertDialogUtils.buildMsgDialog(this, getString(R.string.tips),
					getString(R.string.add_cl_tips));
			return;
		}
		UUserVehicleInfo info = CXYApplication.uUser.getUserVehicleinfos()
				.get(0);
		params.put("hphm", info.getHphm());
		params.put("hpzl", info.getHpzl());
		params.put("clsbdh", info.getClsbdh());
		new RequestThread(this, handler, gson.toJson(params),
				"GETXXMFPHONENOSERVICE", INT_GETXXMFPHONENOSERVICE).start();
	}

	MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null payload ends handling for every request type without any message.
			if (msg.obj == null){
				return;
			}
			switch (msg.what) {
			case INT_GETXXMFPHONENOSERVICE:
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.has("phoneno")) {
						// The number is both shown in tv_value and kept for the SMS and check
						// requests.
						phone = jsonObject.get("phoneno").toString();
						StudyReduceYXSJActivity.this.aQuery
								.id(R.id.tv_value).text(phone);
					}else {
						showMsg("暂无信息");	
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMsg("暂无信息");
				}
				break;
				
			case INT_SEND_CODE://1002	获取校训生短信
				showMsg("短信发送成功，请注意查收");
				break;
			case INT_CHECKCODEANDXXMFSTUDYSTATESERVICE:
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.has("status")) {
						status = jsonObject.get("status").toString();
						// 1：观看学习视频；0：跳转 MasterCarActivity
						if ("1".equals(status)) {
							Intent intent = new Intent(
									StudyReduceYXSJActivity.this,
									StudyReduceWatchVideoActivity.class);
							startActivity(intent);
						}else if ("0".equals(status)){
							Intent intent = new Intent(StudyReduceYXSJActivity.this, MasterCarActivity.class);
							intent.putExtra("isZero", true);
							startActivity(intent);
						}
						// Runs whenever "status" is present, so a value other than "1" or "0"
						// closes the screen without opening another.
						finish();
					}else {
						showMsg("暂无信息");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMsg("暂无信息");
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//发送验证码
		case R.id.btn_code://1002	获取校训生短信
			requestToSendMsgCode();
			break;
		//下一步
		case R.id.btn_next:
			// A blank code is rejected here, so checkPhoneAndCode always sends non-blank text.
			if (StringUtils.isBlank(et_code)) {
				showMsg("请输入验证码");
				return;
			}
			checkPhoneAndCode();
			break;
		}
	}

	private void requestToSendMsgCode() {
		//1002	获取校训生短信
		gson = new Gson();
		params.clear();
		if (phone == null || phone.length() == 0) {
			return;
		}
		params.put("mobileNo", phone);
		params.put("purpose", "VALIDATE");
		// Only reached when phone is set, and phone is only set after the lookup found a non-empty
		// vehicle list, so index 0 existed then.
		params.put("hphm", CXYApplication.uUser.getUserVehicleinfos().get(0).getHphm());
		new RequestThread(this, handler, gson.toJson(params),
				"SENDSMSVERIFICATIONCODE", INT_SEND_CODE).start();
	}

	private void checkPhoneAndCode() {
		gson = new Gson();
		params.clear();
		//检验校训生手机号的验证过程	1113
		params.put("mobileNo", phone);
		params.put("code", et_code.getText().toString());
		new RequestThread(this, handler, gson.toJson(params),
				"CHECKCODEANDXXMFSTUDYSTATESERVICE", INT_CHECKCODEANDXXMFSTUDYSTATESERVICE).start();
	}
	
}
