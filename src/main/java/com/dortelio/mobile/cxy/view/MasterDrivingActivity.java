/*
 * Shows driving-licence violation records and licence details from the Intent in a RecyclerView.
 * When a licence is present, the title shows the user's masked licence number. The adapter also
 * gets a day count from DateUtils, based on the licence's "cclzrq" date relative to today.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.MasterDrivingAdapter;
import com.dortelio.mobile.cxy.bean.DrivingLicense;
import com.dortelio.mobile.cxy.bean.DrivingLicenseWfRecode;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
* 驾驶证违章信息
*
* */
public class MasterDrivingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_recyclerview_with_left_btn);

		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_list = (RecyclerView) findViewById(R.id.rl_list);

		layoutManager = new LinearLayoutManager(this);
		rl_list.setLayoutManager(layoutManager);
		rl_list.setItemAnimator(new DefaultItemAnimator());

		MasterDrivingAdapter adapter = new MasterDrivingAdapter(this);
		List<DrivingLicenseWfRecode> recodes = (List<DrivingLicenseWfRecode>) getIntent().getSerializableExtra("recode");
		DrivingLicense drivingLicense = (DrivingLicense) getIntent().getSerializableExtra("d");

		tv_title.setText("驾驶证违章信息");

		if (recodes != null) {
			adapter.setRecodes(recodes);
		}
		if (drivingLicense != null) {
			if (CXYApplication.uUser.getJszhm() != null && CXYApplication.uUser.getJszhm().length() != 0) {
				String licenseNumber = CXYApplication.uUser.getJszhm();
				// Keeps the first six and last four characters, with eight asterisks in between,
				// so an 18-character number shows 6 + 8 + 4 characters.
				tv_title.setText(licenseNumber.substring(0, 6) + "********" + licenseNumber.substring(licenseNumber.length() - 4));
			}
			adapter.setDrivingLicense(drivingLicense);
			Date cclzrqTime = DateUtils.getDate(drivingLicense.getCclzrq());
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(cclzrqTime.getTime());

			int day;
			// The boolean for getDay is false when today's month and day fall before the month and
			// day of cclzrq, and true otherwise. Calendar months start at zero, hence the +1. For
			// example, today 10 March against 5 May gives false, while 1 June gives true.
			if (DateUtils.getIntMonthNow() < calendar.get(Calendar.MONTH) + 1) {
				day = DateUtils.getDay(calendar, false);
			} else if ((DateUtils.getIntMonthNow() == calendar.get(Calendar.MONTH) + 1) && DateUtils.getIntToday() < calendar.get(Calendar.DAY_OF_MONTH)) {
				day = DateUtils.getDay(calendar, false);
			} else {
				day = DateUtils.getDay(calendar, true);
			}
			adapter.setDay(day + "天");
		}
		rl_list.setAdapter(adapter);
	}

	MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
}
