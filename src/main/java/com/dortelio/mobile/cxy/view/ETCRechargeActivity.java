/*
 * Prepares and starts a UnionPay payment to top up an ETC account. The Summary and an isTimes flag
 * arrive through the Intent, and the screen shows the owed amounts from them; the card field is
 * filled from BankCardActivity's result. Pressing pay builds an EtcBussinessData and sends
 * "MOBILEDOPAYREADYSERVICE"; the handler parses the BillInfo reply and launches the UnionPay
 * plug-in. The payment outcome returns in onActivityResult, which on success closes both this
 * screen and ETCActivity. In isTimes mode the user types an amount of at least 200; otherwise the
 * amount is fixed, computed from the summary, and the field is locked.
 */
package com.dortelio.mobile.cxy.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.BillInfo;
import com.dortelio.mobile.cxy.bean.BussinessData;
import com.dortelio.mobile.cxy.bean.EtcBussinessData;
import com.dortelio.mobile.cxy.bean.Summary;
import com.dortelio.mobile.cxy.bean.UCardInfo;
import com.dortelio.mobile.cxy.bean.UUserVehicleInfo;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.DialogUtils;
import com.dortelio.mobile.cxy.utils.StringUtils;

public class ETCRechargeActivity extends BaseActivity {
	public final static String LOG_TAG = "union_pay";
	private EditText et_value5, et_card;
	private UUserVehicleInfo vehicleInfo;
	private Summary summary;
	/**
	 * Defaults to true when the extra is absent; false selects the fixed-amount mode with the
	 * ll_year row shown.
	 */
	private boolean isTimes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_etc_recharge);
		init();
	}

	private void init() {
		aQuery = new AQuery(this);
		et_value5 = (EditText) findViewById(R.id.et_value5);
		et_card = (EditText) findViewById(R.id.et_card);
		isTimes = getIntent().getBooleanExtra("isTimes", true);
		summary = (Summary) getIntent().getSerializableExtra("summary");
		// Both the summary and the global user are read here and in askETCPayBill, so the screen
		// closes if either is missing.
		if (summary == null || CXYApplication.uUser == null) {
			finish();
			return;
		}
		aQuery.id(R.id.tv_car_num).text(
				getResources().getString(R.string.car_num) + ": "
						+ summary.getHphm());
		aQuery.id(R.id.tv_car_master).text(
				getResources().getString(R.string.car_master) + ": "
						+ summary.getCzxm());
		aQuery.id(R.id.tv_car_location).text(
				getResources().getString(R.string.car_location) + ": "
						+ CXYApplication.uUser.getLocation());
		aQuery.id(R.id.tv_value1).text(
				StringUtils.getMoney(summary.getQfje()));
		aQuery.id(R.id.tv_value2).text(StringUtils.getMoney(summary.getZnj()));
		aQuery.id(R.id.tv_value3).text(StringUtils.getMoney(summary.getYe()));
		// The sum of znj and qfjе, in the same units as the summary fields; it is reused in the
		// fixed amount below.
		owed = Double.valueOf(summary.getZnj())
				+ Double.valueOf(summary.getQfje());
		je = owed / 100f + 200;
		if (isTimes) {
			aQuery.id(R.id.ll_year).visibility(View.GONE);
		} else {
			aQuery.id(R.id.tv_value4).text(
					StringUtils.getMoney(summary.getNyhpbz()));
			aQuery.id(R.id.tv_name5).text("缴费金额");
			// The fixed amount is nyhpbz - ye + owed, truncated to int; for example nyhpbz 50000,
			// ye 10000, qfje 2000 and znj 500 give 42500, the same sum askETCPayBill sends.
			aQuery.id(R.id.et_value5).text(
					StringUtils.getMoney((int) (Double.valueOf(
							summary.getNyhpbz()).doubleValue()
							- Double.valueOf(summary.getYe()) + owed)));
			et_value5.setEnabled(false);
			et_value5.setInputType(InputType.TYPE_NULL);// 关闭软键盘
		}
		// This relies on the user having at least one vehicle, which ETCActivity checks before
		// this screen can be reached from it.
		vehicleInfo = CXYApplication.uUser.getUserVehicleinfos().get(0);

		final ScrollView sl_view = (ScrollView) findViewById(R.id.sl_view);
		// Touching the scroll area hides the keyboard, and returning false lets the ScrollView
		// still handle scrolling.
		sl_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});

		hideKeyboard();
	}

	private double owed = 0;
	double je;

	protected void askETCPayBill() {
		gson = new Gson();
		// No request is built until a card has been chosen.
		if (StringUtils.isBlank(et_card)) {
			showMsg("请选择银行卡");
		} else {
			// 填充业务参数
			BussinessData bussinessData = new BussinessData();
			bussinessData.setHpzl(vehicleInfo.getHpzl());
			bussinessData.setHphm(vehicleInfo.getHphm());
			bussinessData.setClsbdh(vehicleInfo.getClsbdh());
			bussinessData.setUserNo(summary.getKhbh());
			bussinessData.setObu(summary.getObu());
			bussinessData.setZffs("6");

			bussinessData.setCzxm(summary.getCzxm());
			bussinessData.setUserId(CXYApplication.uUser.getUserId().toString());
			bussinessData.setCx(summary.getCx());

			EtcBussinessData etcBussinessData = new EtcBussinessData();

			if (isTimes) {
				if (StringUtils.isBlank(et_value5)) {
					showMsg("请输入缴费金额");
					return;
				}
				// The entered amount is in yuan and must be at least 200.
				if (Double.valueOf(et_value5.getText().toString()) < 200) {
					showMsg("金额不能少于200元");
					return;
				}
				// The amount is sent in hundredths; for example, an entry of 250.5 is multiplied
				// by 100 and rounded to "25050".
				etcBussinessData.setAmount(""
						+ Math.round(Double.valueOf(et_value5.getText().toString()) * 100));
				bussinessData.setJflx("0");
			} else {
				bussinessData.setJflx("2");
				// This sum uses the same formula as the amount shown in init, but it is parsed as
				// integers here.
				Integer sum = Integer.valueOf(summary.getNyhpbz())
						- Integer.valueOf(summary.getYe())
						+ Integer.valueOf(summary.getQfje())
						+ Integer.valueOf(summary.getZnj());
				etcBussinessData.setAmount(sum.toString());
			}
			bussinessData.setCardno(et_card.getText().toString());

			bussinessData.setJkzl("1");

			etcBussinessData.setBussinessData(bussinessData);
			// The progress dialog is dismissed by the handler when any reply message arrives.
			showDialog();
			new RequestThread(this, handler, gson.toJson(etcBussinessData),
					"MOBILEDOPAYREADYSERVICE",
					INT_GET_ETC_BILL).start();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_pay:
			// Without the UnionPay plug-in installed, a dialog is shown and no bill request is
			// sent.
			if (!UPPayAssistEx.checkInstalled(ETCRechargeActivity.this)) {
				DialogUtils.showUnionDialog(ETCRechargeActivity.this);
			} else {
				askETCPayBill();
			}
			break;
		case R.id.ll_card:
		case R.id.et_card:
			Intent intent = new Intent(this, BankCardActivity.class);
			intent.putExtra("pay", true);
			// Request code 1234 is matched in onActivityResult to fill in the chosen card number.
			startActivityForResult(intent, 1234);
			break;
		default:
			break;
		}
	}

	MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the null check, so it also closes on an empty reply.
			dismissDialog();
			if (msg.obj != null) {
				switch (msg.what) {
				case INT_GET_ETC_BILL:
					BillInfo billInfo = gson.fromJson(msg.obj.toString(),
							BillInfo.class);
					// Payment starts only when payRequest is present and exactly 21 characters
					// long; otherwise nothing further happens.
					if (billInfo != null && billInfo.getPayRequest() != null
							&& billInfo.getPayRequest().length() == 21)
						UPPayAssistEx.startPayByJAR(ETCRechargeActivity.this,
								PayActivity.class, null, null,
								billInfo.getPayRequest(), "00");
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent ends handling, so a cancelled card pick and a result without data are both
		// ignored.
		if (null == data) {
			return;
		}
		if (requestCode == 1234) {
			// The "select" extra is an index into the user's card list, and it defaults to 0.
			et_card.setText(CXYApplication.uUser.getCardInfos()
					.get(data.getIntExtra("select", 0)).getCardNo());
		} else {
			// Any other request code is treated as the UnionPay result, whose "pay_result" is
			// compared against success, fail and cancel; other values are ignored.
			String result = data.getExtras().getString("pay_result");
			if (null == result) {
				return;
			}
			if (result.equalsIgnoreCase("success")) {
				new AlertDialog.Builder(this).setTitle("业务办理成功！")
						.setMessage("如需非税票据，可凭机动车行驶证原件前往武汉市城市路桥收费管理中心服务网点换取。")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// ETCActivity is finished as well, so the user leaves both screens
								// at once.
								if (ETCActivity.getInstance() != null) {
									ETCActivity.getInstance().finish();
								}
								finish();
							}
						}).show();
				return;
			} else if (result.equalsIgnoreCase("fail")) {
				result = "支付失败！";
				showMsg(result);
			} else if (result.equalsIgnoreCase("cancel")) {
				result = "您取消了支付";
				showMsg(result);
			}
		}
	}
}
