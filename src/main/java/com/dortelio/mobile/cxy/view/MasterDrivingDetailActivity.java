/*
 * Shows one driving-licence violation record passed in the intent and pays its fine and late fee
 * through a UnionPay flow. The user picks a bank card in BankCardActivity (request code 1234),
 * ticks the agreement box and presses pay, which calls askOrder with this activity's handler. The
 * handler turns a reply with Paytype and Typeno into a JFOrder sent to MOBILEDOPAYREADYSERVICE,
 * and a bill reply with a pay request into a UnionPay payment. The payment result comes back
 * through onActivityResult. The record loaded in init is read by the labels, the pay button and
 * the order builder, so the screen closes at once when it is missing.
 */
package com.dortelio.mobile.cxy.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.BillInfo;
import com.dortelio.mobile.cxy.bean.DrivingLicense;
import com.dortelio.mobile.cxy.bean.DrivingLicenseWfRecode;
import com.dortelio.mobile.cxy.bean.JFBussinessData;
import com.dortelio.mobile.cxy.bean.JFOrder;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾驶证罚款
 * 
 */
public class MasterDrivingDetailActivity extends BaseActivity {
	private DrivingLicenseWfRecode carRecode;
	private EditText et_card;
	private List<DrivingLicense> drivingLicenseList = CXYApplication.drivingLicenseList;
	MyHandler handler = new MyHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
			// The progress dialog is dismissed for every message, but only messages that carry an
			// object are handled.
			if (msg.obj != null) {
				switch (msg.what) {
				case INT_QUERYTRAFFTYPENOSERVICE:
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						// The order needs both Paytype and Typeno. Without them the flow stops
						// with a message and no payment request is sent.
						if (object.has("Paytype") && object.has("Typeno")) {
							// The amount is the fine plus the late fee, each parsed as an integer
							// and the sum turned back into text: fkje "200" and znj "50" give
							// "250". The card number is read from et_card at this moment, and the
							// version is sent as name~code.
							JFBussinessData data = new JFBussinessData("", carRecode.getHpzl(), (Integer.valueOf(carRecode.getFkje()) + Integer.valueOf(carRecode.getZnj())) + "", carRecode.getZnj(), carRecode.getWfjfs(), carRecode.getWfxw(), carRecode.getWfdz(), CXYApplication.uUser.getUserId() + "", et_card.getText().toString(), carRecode.getFxjg(), CXYApplication.getVerName()
									+ "~" + CXYApplication.getVerCode(), carRecode.getCljgmc(), carRecode.getWfsj(), carRecode.getWfxwmc(), carRecode.getDsr(), carRecode.getJdsbh(), carRecode.getHphm(), carRecode.getCljg(), carRecode.getClsj(), carRecode.getZqmj(), carRecode
									.getJszh(), carRecode.getFkje());

							JFOrder order = new JFOrder("TRAFF_HBWH_P_VIOLATION", object.get("Paytype").toString(), data.getAmount(), "驾驶证", "M", object.get("Typeno").toString(), data);
							gson = new Gson();
							// The reply comes back to this same handler under
							// INT_MOBILEDOPAYREADYSERVICE. gson is assigned just before the call,
							// and the bill case below parses with it.
							new RequestThread(MasterDrivingDetailActivity.this, handler, gson.toJson(order), "MOBILEDOPAYREADYSERVICE", INT_MOBILEDOPAYREADYSERVICE).start();
						} else {
							showMsg("获取支付订单失败");
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("error", e.toString());
					}
					// 继续按账单信息处理
				case INT_MOBILEDOPAYREADYSERVICE:
					BillInfo billInfo = gson.fromJson(msg.obj.toString(), BillInfo.class);
					// The payment screen opens only when the bill and its pay request exist and
					// the request is exactly 21 characters long. Any other reply ends without a
					// message.
					if (billInfo != null && billInfo.getPayRequest() != null && billInfo.getPayRequest().length() == 21) {
						UPPayAssistEx.startPayByJAR(MasterDrivingDetailActivity.this, PayActivity.class, null, null, billInfo.getPayRequest(), "00");
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master_driving);
		// aQuery is created before init because init fills every label through it.
		aQuery = new AQuery(this);
		init();
	}

	private void init() {
		aQuery.id(R.id.tv_title).text("驾驶证违章信息详情");
		carRecode = (DrivingLicenseWfRecode) getIntent().getSerializableExtra("recode");
		// Without a record there is nothing to show or pay, so the activity closes before any view
		// is filled.
		if (carRecode == null) {
			finish();
			return;
		}
		et_card = (EditText) findViewById(R.id.et_card);
		aQuery.id(R.id.tv_car_num_value).text(carRecode.getHphm());
		aQuery.id(R.id.tv_car_type_value).text(Content.MAP_CAR_TYPE.get(carRecode.getHpzl()));
		aQuery.id(R.id.tv_road).text(carRecode.getWfdz());
		aQuery.id(R.id.tv_time).text(carRecode.getWfsj());
		aQuery.id(R.id.tv_content).text(carRecode.getWfxwmc());
		aQuery.id(R.id.tv_agreement).text(getString(R.string.agree_cxy_read));
		aQuery.id(R.id.tv_agreement).clicked(this);
		aQuery.id(R.id.tv_score).text("罚款");
		aQuery.id(R.id.tv_score_value).text(StringUtils.getMoney(carRecode.getFkje()));
		aQuery.id(R.id.tv_fine).text("滞纳金");
		aQuery.id(R.id.tv_fine_value).text(StringUtils.getMoney(carRecode.getZnj()));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping the card row or the card field opens the card chooser in pay mode.
		// onActivityResult matches its reply by request code 1234.
		case R.id.ll_card:
		case R.id.et_card:
			Intent intent = new Intent(MasterDrivingDetailActivity.this, BankCardActivity.class);
			intent.putExtra("pay", true);
			startActivityForResult(intent, 1234);
			break;
		case R.id.btn_hsj_pay:
			// Payment needs a chosen card and a ticked agreement box, checked in that order. Only
			// then is the order asked for, with this activity's handler.
			if (StringUtils.isBlank(et_card)) {
				showMsg("请选择银行卡");
				return;
			}
			if (!aQuery.id(R.id.cb_agree).isChecked()) {
				showMsg("请先勾选" + getResources().getString(R.string.agree_cxy));
				return;
			}
			if (carRecode != null) {
				askOrder(carRecode.getFxjg(), carRecode.getCljg(), handler);
			}
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == 1234) {
				// The chooser returns an index into the cached user's card list, which defaults to
				// 0 when the extra is absent. The card number at that index fills the field.
				et_card.setText(CXYApplication.uUser.getCardInfos().get(data.getIntExtra("select", 0)).getCardNo());
			} else {

				// Any other request code is treated as the UnionPay result. pay_result is compared
				// without regard to case with success, fail and cancel, and any other value does
				// nothing.
				String payResult = data.getExtras().getString("pay_result");
				if (payResult != null) {
					if (payResult.equalsIgnoreCase("success")) {
						// 支付成功！
						new AlertDialog.Builder(this).setTitle("业务办理成功！").setMessage("系统24小时内解档").setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Confirming the success dialog closes the penalty list screen, if
								// it has a live instance, and then this one.
								if (PayPenaltyActivity.getInstance() != null)
									PayPenaltyActivity.getInstance().finish();
								finish();

							}
						}).show();

					} else if (payResult.equalsIgnoreCase("fail")) {
						// 支付失败！
						showMsg("支付失败！");
					} else if (payResult.equalsIgnoreCase("cancel")) {
						// 用户取消了支付
						showMsg("您取消了支付");
					}
				}
			}
		}
	}
}
