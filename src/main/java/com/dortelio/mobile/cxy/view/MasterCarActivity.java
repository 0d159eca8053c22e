/*
 * Lists the traffic violations of a vehicle. The records come from the Intent, or, in "isZero"
 * mode, from a request for the first vehicle of the current user. In both paths `carRecodes` and
 * `carRecodesValue` are filled first, and then setAdapterData hands them to the adapter. In the
 * request path, the handler also computes the summary totals from the returned records.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.MasterCarRecodeAdapter;
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.bean.CarRecodeInfo;
import com.dortelio.mobile.cxy.bean.UUserVehicleInfo;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 车辆违法记录
*
* */
public class MasterCarActivity extends BaseActivity {
	/**
	 * Set in onCreate so other screens can reach this activity; it is null until then.
	 */
	private static MasterCarActivity instance;

	public static MasterCarActivity getInstance() {
		return instance;
	}

	private ListView lv_list;
	private MasterCarRecodeAdapter adapter;
	private List<CarRecode> carRecodes;
	private int[] carRecodesValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_listview_with_left_btn);

		instance = this;

		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title falls back to "车辆违法" when the user has no vehicles; otherwise it shows the
		// first vehicle's plate, and it is overwritten again below.
		tv_title.setText(CXYApplication.uUser.getUserVehicleinfos() == null || CXYApplication.uUser.getUserVehicleinfos().isEmpty() ? "车辆违法" : CXYApplication.uUser.getUserVehicleinfos().get(0).getHphm());
		lv_list = (ListView) findViewById(R.id.lv_list);
		aQuery = new AQuery(this);

		if (CXYApplication.carError != null && CXYApplication.carError.length() > 0) {
			aQuery.id(R.id.tv_tips).visibility(View.VISIBLE).text(CXYApplication.carError);
		}
		adapter = new MasterCarRecodeAdapter(this);

		// isZero picks the data source: true fetches records over the network for the first
		// vehicle, false reads "recode" and "points" from the Intent.
		boolean isZero = getIntent().getBooleanExtra("isZero", false);
		adapter.setIsZero(isZero);
		if (isZero) {
			tv_title.setText("学习减分违章信息");
			if (CXYApplication.uUser != null) {
				List<UUserVehicleInfo> vehicleInfos = CXYApplication.uUser.getUserVehicleinfos();
				if (vehicleInfos != null && vehicleInfos.size() > 0) {
					askCarInfo(vehicleInfos.get(0));//查询车辆违法信息
				}
			}
		} else {
			carRecodes = (List<CarRecode>) getIntent().getSerializableExtra("recode");
			carRecodesValue = getIntent().getIntArrayExtra("points");

			// An empty or missing list shows the congratulation tip and returns before any adapter
			// is set, so the list stays blank.
			if (carRecodes == null || carRecodes.size() == 0) {
				aQuery.id(R.id.tv_tips).visibility(View.VISIBLE).text("恭喜你，暂无违法信息");
				return;
			}
			tv_title.setText(carRecodes.get(0).getHphm());

			setAdapterData();
		}
	}

	private void setAdapterData() {
		if (carRecodes != null) {
			adapter.setCarRecodes(carRecodes);
		}
		// Summary values are passed on only when the array has exactly three entries: count,
		// points, fine.
		if (carRecodesValue != null && carRecodesValue.length == 3) {
			adapter.setCarRecodesValue(carRecodesValue);
		}
		lv_list.setAdapter(adapter);
	}

	/**
	 * Sends plate number, plate type and vehicle identification code as a JSON body. The reply
	 * comes back to `handler` as INT_CAR_INFO.
	 */
	protected void askCarInfo(UUserVehicleInfo vehicleInfo) {
		gson = new Gson();
		Map<String, String> params = new HashMap<>();
		// 由于查询车辆违法信息是通过车辆号码、车辆类型、车辆识别代号等信息查询
		params.put("hphm", vehicleInfo.getHphm());
		params.put("hpzl", vehicleInfo.getHpzl());
		params.put("clsbdm", vehicleInfo.getClsbdh());
		new RequestThread(MasterCarActivity.this, handler, gson.toJson(params), "HPHMTRAFFICINFOSERVICE", INT_CAR_INFO).start();// 发送请求
	}

	MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				switch (msg.what) {
					case INT_CAR_INFO:
						CarRecodeInfo carRecodeInfo = gson.fromJson(msg.obj.toString(), CarRecodeInfo.class);
						carRecodes = carRecodeInfo.getRecords();
						// Builds the three-entry summary from the records. For two records with
						// fines "200" and "50" and points "3" and null, the result is {2, 3, 250},
						// because null values are skipped. The adapter is set only when at least
						// one record came back.
						carRecodesValue = new int[3];
						int notdeal = carRecodes.size();
						int points = 0;
						int fine = 0;
						for (int n = 0; n < carRecodes.size(); n++) {
							if (carRecodes.get(n).getFkje() != null) {
								fine += Integer.parseInt(carRecodes.get(n).getFkje());
							}
							if (carRecodes.get(n).getWfjfs() != null) {
								points += Integer.parseInt(carRecodes.get(n).getWfjfs());
							}
						}
						carRecodesValue[0] = notdeal;
						carRecodesValue[1] = points;
						carRecodesValue[2] = fine;

						if (carRecodes.size() > 0) {
							setAdapterData();
							adapter.notifyDataSetChanged();
						}
						break;
				}
			}
		}
	};

}
