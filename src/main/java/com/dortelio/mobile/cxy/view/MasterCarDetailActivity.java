/*
 * Shows the details of one violation record taken from the Intent, in a RecyclerView whose adapter
 * gets this activity's `handler`. Payment replies reach the handler as INT_GET_APP_PAY. In
 * "isZero" mode, the order number is read from the reply and a follow-up INT_ZERO_YUAN_ZERO_FEN
 * message is posted to the same handler, which shows a confirmation dialog. The record, the mode
 * and the order number are kept in public static fields.
 */
package com.dortelio.mobile.cxy.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.MasterCarDetailAdapter;
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.handler.MyHandler;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 车辆违法记录详情
*
* */
public class MasterCarDetailActivity extends BaseActivity {
	private static MasterCarDetailActivity instance;

	public static MasterCarDetailActivity getInstance() {
		return instance;
	}

	/**
	 * Static, so they outlive the activity and can be read by other classes. Each onCreate
	 * overwrites isZero and carRecode from the new Intent.
	 */
	public static boolean isZero = false;
	public static CarRecode carRecode;// 车辆违法信息
	public static String order = null;// 订单号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recyclerview_with_left_btn);
		instance = this;

		tv_title = (TextView) findViewById(R.id.tv_title);
		if (tv_title != null) {
			tv_title.setText("车辆违章信息详情");
		}

		rl_list = (RecyclerView) findViewById(R.id.rl_list);
		isZero = getIntent().getBooleanExtra("isZero", false);

		layoutManager = new LinearLayoutManager(this);
		rl_list.setLayoutManager(layoutManager);
		rl_list.setItemAnimator(new DefaultItemAnimator());

		MasterCarDetailAdapter adapter = new MasterCarDetailAdapter(this, handler);
		carRecode = (CarRecode) getIntent().getSerializableExtra("recode");
		if (carRecode == null) {
			finish();
		}
		adapter.setIsZero(isZero);
		adapter.setCarRecode(carRecode);
		rl_list.setAdapter(adapter);
	}

	MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				switch (msg.what) {
					case INT_GET_APP_PAY:
						// In "isZero" mode the reply must contain "Ordernumber". When it does, the
						// number is stored and the same reply object is reposted as
						// INT_ZERO_YUAN_ZERO_FEN; otherwise only an error toast appears.
						if (isZero) {// 处理“减分”交易中拿到的订单号
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(msg.obj.toString());
								if (jsonObject.has("Ordernumber")) {
									order = jsonObject.get("Ordernumber").toString();
									sendMessage(obtainMessage(INT_ZERO_YUAN_ZERO_FEN, msg.obj));
								} else {
									showMsg("获取零元零分数据失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e("error", e.toString());
							}
						}
						// This runs in both modes, after the "isZero" handling, with the raw reply
						// text.
						wxPay(msg.obj.toString());
						break;
					case INT_ZERO_YUAN_ZERO_FEN:
						showMsg("办理成功");
						new AlertDialog.Builder(MasterCarDetailActivity.this).setTitle("您的违章处理已经受理！").setMessage("预计将在2个工作日内完成处理").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming closes PayPenaltyActivity when it is running and then
								// this screen.
								if (PayPenaltyActivity.getInstance() != null) {
									PayPenaltyActivity.getInstance().finish();
								}
								finish();
							}
						}).show();
						break;
				}
			}
		}
	};

}
