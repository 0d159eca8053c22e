/*
 * Edits the user's vehicle. onResume fills the plate province, plate number, type and
 * identification code from the first vehicle of the cached user, and save sends the edited values
 * to ADDUSERVEHICLESERVICE. Province and type are chosen from dialogs: the type code is kept in
 * carType and its label is shown in the field. Save first checks the fields, then skips the
 * request when ifIsModify finds nothing changed. On success the returned vehicle goes to the head
 * of the cached list, where onResume reads from, and the screen closes.
 */
package com.dortelio.mobile.cxy.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.UUserVehicleInfo;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MyCarActivity extends BaseActivity {
	private TextView tv_province;
	private EditText et_car_num_value;
	private EditText et_car_type_value;
	private EditText et_car_recognition_value;
	private String[] provinces;
	private String province;
	private Set<String> keySet = MAP_CAR_TYPE.keySet();
	/**
	 * This is the type code sent with the vehicle. onResume replaces it with the stored vehicle's
	 * type, and the type dialog replaces it with the user's choice.
	 */
	private String carType = "02";
	/**
	 * keyArray and types are parallel arrays: types[i] is the label of code keyArray[i], so an
	 * index from the dialog maps straight back to a code.
	 */
	private String [] keyArray;
	private String[] types;
	private UUserVehicleInfo vehicleInfo;
	MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			// The save button is re-enabled before anything else for every reply, which undoes the
			// lock set in modifyCar.
			findViewById(R.id.btn_save).setEnabled(true);
			super.handleMessage(msg);
			dismissDialog();
			if (msg.obj != null) {
				UUserVehicleInfo savedVehicleInfo;
				switch (msg.what) {
				case INT_ADDUSERVEHICLESERVICE:
					showMsg("车辆信息保存成功!");
					// 将返回的车辆信息添加到用户车辆信息
					savedVehicleInfo = gson.fromJson(msg.obj.toString(), UUserVehicleInfo.class);
					// The vehicle is inserted at index 0, so it becomes the one that onResume
					// loads next time.
					if (savedVehicleInfo != null)
						CXYApplication.uUser.getUserVehicleinfos().add(0, savedVehicleInfo);
					finish();
					break;
				default:
					break;
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen, so unsaved edits are replaced by the stored
		// vehicle. A plate is split only when it has at least one character.
		if (CXYApplication.uUser.getUserVehicleinfos() != null && CXYApplication.uUser.getUserVehicleinfos().size() > 0 ) {
			vehicleInfo = CXYApplication.uUser.getUserVehicleinfos().get(0);
			if (vehicleInfo.getHphm() != null && vehicleInfo.getHphm().length() >= 1) {
				// The first character is the province and the rest is the number: "ABC123" shows
				// "A" and "BC123". The cursor is then moved to the end of the number.
				tv_province.setText(vehicleInfo.getHphm().substring(0, 1));
				et_car_num_value.setText(vehicleInfo.getHphm().substring(1));
				et_car_num_value.setSelection(et_car_num_value.getText().toString().length());
				if (vehicleInfo.getHpzl() != null && vehicleInfo.getHpzl().length() > 0) {
					carType = vehicleInfo.getHpzl();
					et_car_type_value.setText(MAP_CAR_TYPE.get(vehicleInfo.getHpzl()));
				}
				String clsbdh = vehicleInfo.getClsbdh();
				// Only the last six characters are shown: "ABCDEFGH" becomes "CDEFGH". Shorter
				// codes appear whole.
				if (clsbdh != null && clsbdh.length() > 6) {
					clsbdh = clsbdh.substring(clsbdh.length()-6);
				}
				et_car_recognition_value.setText(clsbdh);
			}
		}
	}

	private void init() {
		tv_province = (TextView) findViewById(R.id.tv_province);
		et_car_num_value = (EditText) findViewById(R.id.et_card_num_value);
		et_car_type_value = (EditText) findViewById(R.id.et_car_type_value);
		et_car_recognition_value = (EditText) findViewById(R.id.et_car_recognition_value);
		et_car_recognition_value.addTextChangedListener(getTextWatcher(et_car_recognition_value));
		et_car_num_value.addTextChangedListener(getTextWatcher(et_car_num_value));
		// 省份下拉列表
		provinces = getResources().getStringArray(R.array.province_short);
		// 车辆类型列表
		keyArray = keySet.toArray(new String[0]);
		types = new String[keyArray.length];
		for(int i = 0; i < keyArray.length;i++){
			types[i] = MAP_CAR_TYPE.get(keyArray[i]);
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_save:
			// 保存车辆信息
			if (StringUtils.isBlank(et_car_num_value)) {
				showMsg("请输入车牌号码");
			} else if (StringUtils.isBlank(et_car_type_value)) {
				showMsg("请选择车辆类型");
			} else if (StringUtils.isBlank(et_car_recognition_value)) {
				showMsg("请输入车辆识别代码");
			} else {
				// All three fields must be filled, checked in order with one message each. The
				// request goes out only when something differs from the stored vehicle.
				if (ifIsModify())
					modifyCar();
			}
			break;
		case R.id.tv_province:
			// 车牌省份选择
			new AlertDialog.Builder(MyCarActivity.this).setTitle("请选择省份缩写").setItems(provinces, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The chosen short name is shown in tv_province, and that text is what
					// modifyCar sends.
					province = provinces[which];
					tv_province.setText(provinces[which]);
				}
			}).show();
			break;
		case R.id.et_car_type_value:
			// 车辆类型选择
			new AlertDialog.Builder(this).setTitle("请选择车辆类型").setItems(types, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The index into types picks the code at the same index of keyArray.
					carType = keyArray[which];
					et_car_type_value.setText(types[which]);
				}
			}).show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns false only when the province, the number without its province character, carType
	 * and the identification field (the code or its last characters, as shown) all equal the
	 * stored vehicle.
	 */
	boolean ifIsModify(){
		boolean modified = true;
		// With no stored vehicle or plate, any input counts as a change. The identification check
		// uses endsWith because onResume may show only the last six characters.
		if (vehicleInfo != null && vehicleInfo.getHphm() != null && vehicleInfo.getHphm().length() >= 1) {
			if(tv_province.getText().toString().equals(vehicleInfo.getHphm().substring(0, 1)) && et_car_num_value.getText().toString().equals(vehicleInfo.getHphm().substring(1)) && carType.equals(vehicleInfo.getHpzl()) && vehicleInfo.getClsbdh() != null && vehicleInfo.getClsbdh().endsWith(et_car_recognition_value.getText().toString())){
			 showMsg("当前无任何修改");
			 modified = false;
			}
		}
		return modified;
	}
	
	/**
	 * 
	 * @describe 修改车辆信息
	 */
	protected void modifyCar() {
		// The button stays disabled and the dialog stays shown until the handler receives a reply.
		findViewById(R.id.btn_save).setEnabled(false);
		showDialog();
		gson = new Gson();
		Map<String, String> params = new HashMap<String, String>();
		// The plate is the province text plus the upper-cased number: "A" and "bc123" give
		// "ABC123". The identification field is sent as typed, which may be the six-character tail
		// that onResume showed.
		params.put("hphm", tv_province.getText().toString() + et_car_num_value.getText().toString().toUpperCase());
		params.put("hpzl", carType);
		params.put("clsbdh", et_car_recognition_value.getText().toString());
		new RequestThread(this, handler, gson.toJson(params), "ADDUSERVEHICLESERVICE", INT_ADDUSERVEHICLESERVICE).start();
	}

}
