/*
 * Shows the user's payment records as a paged list with pull-to-refresh and a status filter.
 * getRecode asks the server for one page, and the handler appends the parsed records to
 * vOlinePaysList. notifyData then builds the filtered list that the adapter shows. Scrolling to
 * the last item asks for the next page, and a pull-to-refresh starts over at page 1. The radio
 * group filters the records already loaded and sends no request.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.PayRecodeAdapter;
import com.dortelio.mobile.cxy.bean.VOlinePays;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 缴费记录
 */
public class PayRecodeActivity extends BaseActivity implements
		OnRefreshListener {
	/**
	 * Holds every page received so far, in arrival order; it stays null until the first non-empty
	 * page arrives or a refresh runs.
	 */
	private List<VOlinePays> vOlinePaysList;
	private PayRecodeAdapter adapter;
	private SwipeRefreshLayout mSwipeRefreshWidget;
	private TextView tv_title;
	private RadioGroup rg_title;

	/**
	 * Updated on every scroll event and read only when scrolling stops, to tell whether the last
	 * row is on screen.
	 */
	private int lastVisibleItem;
	/**
	 * Filter index from the radio group: 0 shows everything, and 1 to 3 are compared against
	 * StringUtils.getFineStatusInt of each record.
	 */
	private int select = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pay_recode);
		// Paging starts at 1; the scroll listener increments page and onRefresh resets it.
		page = 1;
		pageSize = "10";
		initView();
		getRecode();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getRecode() {
		// The handler parses replies with this gson, so it is assigned here before any request
		// starts.
		gson = new Gson();
		Map<String, String> params = new HashMap<>();
		// For the second page the request body carries currentPage "2" and size "10".
		params.put("currentPage", page.toString());
		params.put("size", pageSize);
		showMsg("加载中");
		new RequestThread(this, handler, gson.toJson(params),
				"GETUSERVOLINEPAYSERVICE", INT_PAY_RECODE).start();
	}

	MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The spinner stops for every message, including ones with a null obj, so a reply
			// without data cannot leave it spinning.
			mSwipeRefreshWidget.setRefreshing(false);
			if (msg.obj != null) {
				switch (msg.what) {
				case INT_PAY_RECODE:
					try {
						JSONObject jsonObject = new JSONObject(
								msg.obj.toString());

						// A reply without a vOlinePays key throws JSONException, which is logged
						// below and leaves the list untouched.
						List<VOlinePays> pagePays = gson.fromJson(
								jsonObject.get("vOlinePays").toString(),
								new TypeToken<List<VOlinePays>>() {
								}.getType());
						if (pagePays != null
								&& pagePays.size() != 0) {
							if (vOlinePaysList == null) {
								vOlinePaysList = new ArrayList<>();
							}
							// Pages accumulate, so notifyData re-filters all loaded records, not
							// just the new page.
							vOlinePaysList.addAll(pagePays);
							notifyData();
						} else {
							showMsg("没有更多数据了");
						}
					} catch (JSONException e) {
						Log.e("error", e.toString());
					}
					break;
				}
			}
		}
	};

	private void initView() {
		rl_list = (RecyclerView) findViewById(R.id.rl_list);
		rl_list.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		rl_list.setLayoutManager(layoutManager);
		rl_list.setItemAnimator(new DefaultItemAnimator());
		rg_title = (RadioGroup) findViewById(R.id.rg_title);
		rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_1:
					select = 0;
					break;
				case R.id.rb_2:
					select = 1;
					break;
				case R.id.rb_3:
					select = 2;
					break;
				case R.id.rb_4:
					select = 3;
					break;
				}
				// The filter is reapplied at once to the loaded records, with no new request.
				notifyData();
			}
		});
		adapter = new PayRecodeAdapter(this);
		rl_list.setAdapter(adapter);

		mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		mSwipeRefreshWidget.setColorSchemeResources(
				R.color.color_login_text, R.color.color_home_bg,
				R.color.color_login_btn);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		// applyDimension turns 24dp into pixels, so at a density of 2.0 the spinner sits 48px from
		// the top.
		mSwipeRefreshWidget.setProgressViewOffset(false, 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						24, getResources().getDisplayMetrics()));
		rl_list.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// load the next page once the list rests on its last item
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lastVisibleItem + 1 == adapter.getItemCount()) {
					// With 10 items and last visible position 9, 9 + 1 equals 10, so page 2 is
					// requested.
					page++;
					mSwipeRefreshWidget.setRefreshing(true);
					getRecode();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = layoutManager
						.findLastVisibleItemPosition();
			}
		});
	}

	private void notifyData() {
		// A new list is built on each call, so filtering never changes vOlinePaysList itself.
		List<VOlinePays> shownPays = new ArrayList<>();
		if (vOlinePaysList != null && vOlinePaysList.size() != 0) {
			if (select == 0) {
				shownPays.addAll(vOlinePaysList);
			} else {
				for (VOlinePays v : vOlinePaysList) {
					// With select 2, only records whose fine status maps to 2 are kept.
					if (StringUtils.getFineStatusInt(v.getFineStatus()) == select) {
						shownPays.add(v);
					}
				}
			}
			// The empty result is still handed to the adapter, so the rows clear and the message
			// explains why.
			if (shownPays.size() == 0) {
				showMsg("暂无信息");
			}
			adapter.setOlinePays(shownPays);
			adapter.notifyDataSetChanged();
		} else {
			showMsg("暂无信息");
		}
	}

	@Override
	public void onRefresh() {
		// Resetting page and emptying the list makes the next reply replace the old data rather
		// than add to it; the list is created here if it was still null.
		page = 1;
		if (vOlinePaysList != null) {
			vOlinePaysList.clear();
		} else {
			vOlinePaysList = new ArrayList<>();
		}
		getRecode();
	}
}
