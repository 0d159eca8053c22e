/*
 * Shows an ETC account summary as a header row, one content row per title in R.array.etc, and a
 * footer with two payment buttons. setSummary supplies the data; until it is set, the header and
 * the values stay empty and the buttons do nothing. Both buttons start ETCRechargeActivity with
 * the summary and an isTimes flag that tells which button was pressed.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.Summary;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.utils.StringUtils;
import com.dortelio.mobile.cxy.view.ETCRechargeActivity;

public class ETCAdapter extends BaseMultipleItemAdapter implements View.OnClickListener {

	private String[] mTitles;
	private Summary summary;
	private Context context;

	public ETCAdapter(Context context) {
		super(context);
		mTitles = context.getResources().getStringArray(R.array.etc);
		// One header row shifts content positions by one, so content rows start at position 1.
		mHeaderCount = 1;
		mBottomCount = 1;
		this.context = context;
	}

	/**
	 * Stores the summary without refreshing, so the caller must notify the adapter for the rows to
	 * update.
	 */
	public void setSummary(Summary summary) {
		this.summary = summary;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof HeaderViewHolder) {
			if (summary != null) {
				((HeaderViewHolder) holder).aq.id(R.id.tv_car_num)
						.text(context.getResources().getString(R.string.car_num) + ": " + summary.getHphm());
				((HeaderViewHolder) holder).aq.id(R.id.tv_car_master)
						.text(context.getResources().getString(R.string.car_master) + ": " + summary.getCzxm());
				((HeaderViewHolder) holder).aq.id(R.id.tv_car_location)
						.text(context.getResources().getString(R.string.car_location) + ": "
								+ CXYApplication.uUser.getLocation());
			}
		} else if (holder instanceof ContentViewHolder) {
			((ContentViewHolder) holder).aq.id(R.id.tv_name).text(mTitles[position - mHeaderCount]);
			if (summary != null) {
				// The cases use the raw adapter position, so case 1 is the first title
				// (mTitles[0]) and case 6 is the sixth.
				switch (position) {
				case 1:
					((ContentViewHolder) holder).aq.id(R.id.tv_value).text(StringUtils.getMoney(summary.getQfje()));
					break;
				case 2:
					((ContentViewHolder) holder).aq.id(R.id.tv_value).text(StringUtils.getMoney(summary.getZnj()));
					break;
				case 3:
					((ContentViewHolder) holder).aq.id(R.id.tv_value).text(StringUtils.getMoney(summary.getYe()));
					break;
				// The fourth row shows the vehicle type looked up from the first vehicle of the
				// logged-in user, not from the summary.
				case 4:
					((ContentViewHolder) holder).aq.id(R.id.tv_value)
							.text(Content.MAP_CAR_TYPE.get(CXYApplication.uUser.getUserVehicleinfos().get(0).getHpzl()));
					break;
				case 5:
					((ContentViewHolder) holder).aq.id(R.id.tv_value).text(StringUtils.getMoney(summary.getAcsf()));
					break;
				case 6:
					((ContentViewHolder) holder).aq.id(R.id.tv_value).text(StringUtils.getMoney(summary.getNyhpbz()));
					break;
				default:
					break;
				}
			}
		} else if (holder instanceof BottomViewHolder) {
			((BottomViewHolder) holder).aq.id(R.id.btn_pay_times).clicked(this);
			((BottomViewHolder) holder).aq.id(R.id.btn_pay_years).clicked(this);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
		return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.layout_etc_header, parent, false));
	}

	@Override
	public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent) {
		return new ContentViewHolder(mLayoutInflater.inflate(R.layout.layout_etc_item, parent, false));
	}

	@Override
	public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
		return new BottomViewHolder(mLayoutInflater.inflate(R.layout.layout_etc_pay, parent, false));
	}

	@Override
	public int getContentItemCount() {
		return mTitles.length;
	}

	/**
	 * The footer holder only wraps its view; the clicks are handled by the adapter's onClick.
	 */
	public static class BottomViewHolder extends RecyclerView.ViewHolder {
		AQuery aq;

		BottomViewHolder(View view) {
			super(view);
			this.aq = new AQuery(view);
		}
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		AQuery aq;

		HeaderViewHolder(View view) {
			super(view);
			this.aq = new AQuery(view);
		}
	}

	public static class ContentViewHolder extends RecyclerView.ViewHolder {
		AQuery aq;

		ContentViewHolder(View view) {
			super(view);
			this.aq = new AQuery(view);
		}
	}

	/**
	 * Builds a recharge intent with the summary under "summary"; btn_pay_times sets isTimes to
	 * true and btn_pay_years sets it to false.
	 */
	@Override
	public void onClick(View v) {
		if (summary != null) {
			Intent intent = new Intent(context, ETCRechargeActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("summary", summary);
			intent.putExtras(b);
			switch (v.getId()) {
			case R.id.btn_pay_times:
				intent.putExtra("isTimes", true);
				break;
			case R.id.btn_pay_years:
				intent.putExtra("isTimes", false);
				break;
			default:
				break;
			}
			context.startActivity(intent);
		}

	}
}
