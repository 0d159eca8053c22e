/*
 * Shows one fine, passed in as the "recode" extra, in a RecyclerView and takes it through payment.
 * The user picks a bank card in BankCardActivity, and then the pay button calls askOrder.
 * myHandler turns the INT_QUERYTRAFFTYPENOSERVICE reply into a JFOrder sent to
 * MOBILEDOPAYREADYSERVICE, and that reply's BillInfo starts the UnionPay plug-in, whose outcome
 * returns to onActivityResult under "pay_result". The adapter owns the card field, which both the
 * picker result and the order read.
 */
package com.dortelio.mobile.cxy.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.PayPenaltyDetailsAdapter;
import com.dortelio.mobile.cxy.bean.BillInfo;
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.bean.JFBussinessData;
import com.dortelio.mobile.cxy.bean.JFOrder;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.DialogUtils;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 缴纳罚款
 */
public class PayPenaltyDetailsActivity extends BaseActivity{
	private CarRecode carRecode;
	private PayPenaltyDetailsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pay_penalty_details);
		carRecode = (CarRecode) getIntent().getSerializableExtra("recode");
		if(carRecode==null){
			finish();
		}
		RecyclerView list=(RecyclerView) findViewById(R.id.rl_list);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		list.setLayoutManager(mLayoutManager);
		list.setItemAnimator(new DefaultItemAnimator());
		adapter=new PayPenaltyDetailsAdapter(this, carRecode);
		// Clicks on the adapter's views are routed to this activity's onClick.
		adapter.setOnClickListener(this);
		list.setAdapter(adapter);
	}
	/**
	 * 触发点击事件
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_card:
		case R.id.et_card:
			Intent intent = new Intent(this,BankCardActivity.class);
			intent.putExtra("pay", true);
  			startActivityForResult(intent, 1234);
			break;
		case R.id.btn_pay:
			// If the UnionPay payment app is missing, a dialog is shown and no order is requested;
			// a blank card field also stops before askOrder.
			if(UPPayAssistEx.checkInstalled(this)==false){
				DialogUtils.showUnionDialog(this);//弹出对话框
			}else{
				if(StringUtils.isBlank(adapter.et_card)){
					showMsg("请选择银行卡");
					return;
				}
			if(carRecode != null)
			askOrder(carRecode.getFxjg(), carRecode.getCljg(), myHandler);
			}
			break;
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns an index into the user's card list under "select", defaulting to 0;
		// left without a choice it returns nothing.
		if(requestCode==1234){
			if(data==null)
				return;
			// The returned index selects from the cached user's card list, so that list must still
			// hold the card the picker showed.
			adapter.et_card.setText(app.uUser.getCardInfos().get(data.getIntExtra("select",
					0)).getCardNo());
			adapter.notifyDataSetChanged();
		}else{
		// Any request code other than 1234 is treated as the payment plug-in's result.
		String resultMsg ="";
		if(data==null){
			showMsg("支付失败");
			return;
		}
		String payResult = data.getExtras().getString("pay_result");
		// Only "success", "fail" and "cancel" set a message, matched ignoring case; any other
		// value leaves resultMsg empty. On success the dialog button also closes
		// PayPenaltyActivity if it still exists, so the user returns past the search screen.
		if (payResult != null) {
					if (payResult.equalsIgnoreCase("success")) {
						resultMsg = "支付成功！";
						new AlertDialog.Builder(this)
						.setTitle("业务办理成功！")
						.setMessage("系统24小时内解档")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										if(PayPenaltyActivity.getInstance()!=null)
											PayPenaltyActivity.getInstance().finish();
										finish();
									}
								}).show();
					} else if (payResult.equalsIgnoreCase("fail")) {
						resultMsg = "支付失败！";
					} else if (payResult.equalsIgnoreCase("cancel")) {
						resultMsg = "您取消了支付";
					}
				}
				showMsg(resultMsg);
		}
	}
	
	MyHandler myHandler =new MyHandler() {public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		// The progress dialog is dismissed for every reply, including empty ones that match no
		// case.
		dismissDialog();
		if (msg.obj != null) {
			switch (msg.what) {
			case INT_MOBILEDOPAYREADYSERVICE:// 获取银联支付交易请求报文
				BillInfo billInfo = gson.fromJson(msg.obj.toString(),
						BillInfo.class);
				// Only a non-null pay request exactly 21 characters long starts the plug-in; any
				// other reply is dropped without a message.
				if(billInfo!=null&&billInfo.getPayRequest()!=null&&billInfo.getPayRequest().length() == 21){
					// 开启银联APP支付
					UPPayAssistEx.startPayByJAR(PayPenaltyDetailsActivity.this, PayActivity.class, null, null,
							billInfo.getPayRequest() , "00");
				}
				break;
			case INT_GET_APP_PAY://调用微信支付
				wxPay(msg.obj.toString());
				break;
			case INT_QUERYTRAFFTYPENOSERVICE://申请罚款缴纳订单
				try {
					JSONObject json=new JSONObject(msg.obj.toString());
					// Both Paytype and Typeno must be present to build an order. The amount is
					// fkje plus znj, each parsed as an integer: fkje "200" and znj "50" give
					// "250".
					if(json.has("Paytype")&&json.has("Typeno")){
						JFBussinessData bussinessData=new JFBussinessData("",
								carRecode.getHpzl(), (Integer.valueOf(carRecode.getFkje())+Integer.valueOf(carRecode.getZnj()))+"",
								carRecode.getZnj(), carRecode.getWfjfs(),
								carRecode.getWfxw(), carRecode.getWfdz(),
								app.uUser.getUserId()+"", adapter.et_card.getText().toString(),
								carRecode.getFxjg(), CXYApplication.getVerName()+"~"+ CXYApplication.getVerCode(),
										carRecode.getCljgmc(), carRecode.getWfsj(), carRecode.getWfxwmc(), carRecode.getDsr(),
										carRecode.getJdsbh(), carRecode.getHphm(), carRecode.getCljg(), carRecode.getClsj(),
										carRecode.getZqmj(), carRecode.getJszh(), carRecode.getFkje());
						// The JFOrder carries the same amount as the business data, and its reply
						// comes back to this handler as INT_MOBILEDOPAYREADYSERVICE.
						JFOrder order=new JFOrder("TRAFF_HBWH_P_VIOLATION", json.get("Paytype").toString(), 
								bussinessData.getAmount(), "驾驶证", "M", json.get("Typeno").toString(), bussinessData);
						gson = new Gson();
						new RequestThread(PayPenaltyDetailsActivity.this, myHandler, gson.toJson(order),
								"MOBILEDOPAYREADYSERVICE",
								INT_MOBILEDOPAYREADYSERVICE).start();
					}else{
						showMsg("获取支付订单失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("error", e.toString());
				}
				break;
			default:
				break;
			}
		}
	}
};
	/**
	 * 支付申请
	 */
	protected void askAppPay() {
		// Posts the licence, xh and decision number with OrderType "0" to APPLYORDERSERVICE; the
		// reply reaches myHandler as INT_GET_APP_PAY and goes to wxPay.
		gson = new Gson();
		Map<String, String> map = new HashMap<String, String>();
		map.put("jsz", carRecode.getJszh());
		map.put("xh", carRecode.getXh());
		map.put("jdsbh", carRecode.getJdsbh());
		map.put("OrderType", "0");
		new RequestThread(this, myHandler, gson.toJson(map),
				"APPLYORDERSERVICE",
				INT_GET_APP_PAY).start();
	}
}
