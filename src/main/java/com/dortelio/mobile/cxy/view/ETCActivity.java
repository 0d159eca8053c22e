/*
 * Shows the ETC account summary for the signed-in user's first registered vehicle. On creation it
 * checks that the application's global user has at least one vehicle, sets up the RecyclerView
 * with an ETCAdapter, and starts a background "GETETCINFOSERVICE" request carrying plate number,
 * plate type and clsbdh. The reply comes back through the handler, which pulls the Summary out of
 * the nested etcQueryBillResp object and passes it to the adapter. A static instance reference
 * lets ETCRechargeActivity close this screen after a successful payment.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.ETCAdapter;
import com.dortelio.mobile.cxy.bean.Summary;
import com.dortelio.mobile.cxy.bean.UUserVehicleInfo;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ETCActivity extends BaseActivity {

	private UUserVehicleInfo vehicleInfo;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null once the screen is
	 * gone.
	 */
	private static ETCActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recyclerview_with_left_btn);
		instance = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clear only when the stored reference is still this activity, so a newer instance created
		// before this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}

	public static ETCActivity getInstance() {
		return instance;
	}

	private ETCAdapter adapter;

	private void initView() {
		aQuery = new AQuery(this);
		aQuery.id(R.id.tv_title).text("ETC充值");
		// With no user or an empty vehicle list, the screen shows a message and closes without
		// sending any request.
		if (CXYApplication.uUser != null
				&& CXYApplication.uUser.getUserVehicleinfos() != null
				&& CXYApplication.uUser.getUserVehicleinfos().size() > 0) {
			vehicleInfo = CXYApplication.uUser.getUserVehicleinfos().get(0);
			rl_list = (RecyclerView) findViewById(R.id.rl_list);
			layoutManager = new LinearLayoutManager(this);
			rl_list.setLayoutManager(layoutManager);
			rl_list.setItemAnimator(new DefaultItemAnimator());
			// The adapter must exist before the request starts, because the handler writes the
			// parsed summary into it.
			adapter = new ETCAdapter(this);
			rl_list.setAdapter(adapter);
			askETCInfo(vehicleInfo);
		} else {
			showMsg("暂无车辆信息！");
			finish();
		}
	}

	protected void askETCInfo(UUserVehicleInfo vehicleInfo) {
		// This Gson instance is also used by the handler to parse the reply.
		gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		params.put("hphm", vehicleInfo.getHphm());
		params.put("hpzl", vehicleInfo.getHpzl());
		params.put("clsbdh", vehicleInfo.getClsbdh());
		new RequestThread(this, handler, gson.toJson(params),
				"GETETCINFOSERVICE", INT_GET_ETC_INFO)
				.start();
	}

	public MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INT_GET_ETC_INFO:
				// A null reply leaves the list unchanged, and JSON errors are only printed.
				if ((msg.obj != null)) {
					try {
						// The expected reply shape is {"etcQueryBillResp": {"Summary": {...}}},
						// and each inner object is re-parsed from its string form.
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						JSONObject etcQueryBillResp = new JSONObject(jsonObject
								.get("etcQueryBillResp").toString());
						Summary summary = gson.fromJson(etcQueryBillResp
								.get("Summary").toString(), Summary.class);
						adapter.setSummary(summary);
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
