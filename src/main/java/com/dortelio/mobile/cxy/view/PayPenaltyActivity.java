/*
 * Hosts PayPenaltyFragment, where a decision number is typed or scanned, and handles the replies
 * to the fragment's requests through handler. A scan starts MipcaActivityCapture, and its result
 * fills the fragment's decision number field. A record that is found opens
 * PayPenaltyDetailsActivity. The latest instance is kept in a static field so that screen can
 * close this one after a successful payment.
 */
package com.dortelio.mobile.cxy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.fragment.PayPenaltyFragment;
import com.dortelio.mobile.cxy.handler.MyHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPenaltyActivity extends BaseActivity {
	private  PayPenaltyFragment payPenaltyFragment;
	/**
	 * Holds the last instance whose onCreate ran, and stays null until then.
	 */
	private static PayPenaltyActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_penalty);
		payPenaltyFragment = PayPenaltyFragment.getInstance(handler);
		fragmentManager.beginTransaction()
		.replace(R.id.fragment_container, payPenaltyFragment)
		.commit();
		instance =this;
	}
	public static PayPenaltyActivity getInstance() {
		return instance;
	}
	
	/*
	 * 扫码回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 12 together with result code 123 carries a scan; any other pair shows the
		// failure message.
		if(requestCode==12 && resultCode == 123){
			String jdsbh=data.getStringExtra("result");
			if(jdsbh==null||jdsbh.length()==0) {
				showMsg("扫描失败");
				return;
			}
			payPenaltyFragment.et_decision_num.setText(jdsbh);
		}else
			showMsg("扫描失败");
	}
	/**  
	 * 触发点击事件
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.img_scan:
				  Intent intent = new Intent(this,
					  MipcaActivityCapture.class);
				  intent.putExtra("jf", true);
				  startActivityForResult(intent,12);
			break;
		}
	}
	MyHandler handler = new MyHandler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				switch (msg.what) {
				case INT_GET_JDSBH:
					try {
						JSONObject jsonObject=new JSONObject(msg.obj.toString());
						// The reply's "records" array is parsed into CarRecode beans. Only the
						// first one is passed on, under the "recode" key that
						// PayPenaltyDetailsActivity reads.
						List<CarRecode> recodes=gson.fromJson(jsonObject.get("records").toString(), new TypeToken<List<CarRecode>>() {}.getType());
						if(recodes!=null&&recodes.size()>0){
							Intent intent =new Intent(PayPenaltyActivity.this, PayPenaltyDetailsActivity.class);
							Bundle b=new Bundle();
							b.putSerializable("recode", recodes.get(0));
							intent.putExtras(b);
							startActivity(intent);
						}else{
							showMsg("暂无数据!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case INT_GET_APP_PAY:
					wxPay(msg.obj.toString());
					break;
				default:
					break;
				}
			}
		};
	};
}
