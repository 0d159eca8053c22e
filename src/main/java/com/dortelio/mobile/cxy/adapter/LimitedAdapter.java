/*
 * Shows a fixed list of rows titled from R.array.limit, with the three strings limit, permit and
 * forbid as values. Positions 0, 1 and 2 map to those three fields, and any blank value is shown
 * as the placeholder "暂无". The setters do not refresh the list, but clearData does.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.utils.StringUtils;

public class LimitedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private String limit, permit, forbid;
	private String[] titles;

	public LimitedAdapter(Context context) {
		this.context = context;
		// The number of rows always equals the length of this array.
		titles = context.getResources().getStringArray(R.array.limit);
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public void setPermit(String permit) {
		this.permit = permit;
	}

	public void setForbid(String forbid) {
		this.forbid = forbid;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_limited_item, parent, false));
	}

	/**
	 * Nulling the fields and refreshing makes each of the first three rows show the placeholder.
	 */
	public void clearData() {
		forbid = null;
		limit = null;
		permit = null;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((MyHolder) holder).aQuery.id(R.id.tv_title).text(titles[position]);
		// Rows past index 2 get a title only, and their value view keeps whatever it last held.
		switch (position) {
		case 0:
			if (StringUtils.isBlank(limit))
				((MyHolder) holder).aQuery.id(R.id.tv_value).text("暂无");
			else
				((MyHolder) holder).aQuery.id(R.id.tv_value).text(limit);
			break;
		case 1:
			if (StringUtils.isBlank(permit))
				((MyHolder) holder).aQuery.id(R.id.tv_value).text("暂无");
			else
				((MyHolder) holder).aQuery.id(R.id.tv_value).text(permit);
			break;
		case 2:
			if (StringUtils.isBlank(forbid))
				((MyHolder) holder).aQuery.id(R.id.tv_value).text("暂无");
			else
				((MyHolder) holder).aQuery.id(R.id.tv_value).text(forbid);
			break;
		default:
			break;
		}
	}

	@Override
	public int getItemCount() {
		return titles.length;
	}

	class MyHolder extends RecyclerView.ViewHolder {

		AQuery aQuery;

		public MyHolder(View itemView) {
			super(itemView);
			aQuery = new AQuery(itemView);
		}
	}
}
