/*
 * Shows a list of bank cards in a RecyclerView, followed by one footer row of buttons. Each card
 * row shows the bank name and a masked card number. When the adapter is in pay mode, the card's
 * checkbox is shown and the chosen row index is kept in check. Otherwise, tapping a card asks for
 * confirmation and then passes the row index to the caller's Handler for deletion. setCardInfos
 * must be called before the list is bound, because the row count and every bind read cardInfos.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.UCardInfo;
import com.dortelio.mobile.cxy.view.AddBankCardActivity;

import java.util.List;

public class BankCardAdapter extends BaseMultipleItemAdapter {

	private Context context;
	/**
	 * Index of the selected card. It starts at 0, so the first card is checked until the user
	 * picks another.
	 */
	private int check = 0;
	/**
	 * When true, rows show their checkbox and card taps do not offer deletion.
	 */
	private boolean isPay = false;
	private int[] card_bgs = new int[] { R.color.color_bankcard_1, R.color.color_bankcard_2, R.color.color_bankcard_3 };
	private List<UCardInfo> cardInfos;
	private Handler handler;

	public BankCardAdapter(Context context, Handler handler) {
		super(context);
		this.context = context;
		mHeaderCount = 0;
		mBottomCount = 1;
		this.handler = handler;
	}

	public void setIsPay(boolean isPay) {
		this.isPay = isPay;
	}

	public int getCheck() {
		return check;
	}

	/**
	 * Stores the list without refreshing, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void setCardInfos(List<UCardInfo> cardInfos) {
		this.cardInfos = cardInfos;
	}

	/**
	 * With mHeaderCount set to 0, the position passed here is used directly as the index into
	 * cardInfos.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ContentViewHolder) {
			if (isPay)
				((ContentViewHolder) holder).aq.id(R.id.cb_check).visibility(View.VISIBLE);
			// Recycled holders must have their checked state set on every bind, or a reused row
			// would keep its old state.
			if (position == check)
				((ContentViewHolder) holder).cb_check.setChecked(true);
			else
				((ContentViewHolder) holder).cb_check.setChecked(false);
			((ContentViewHolder) holder).cb_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ContentViewHolder) holder).cb_check.setChecked(true);
					// The new selection is recorded, then the whole list is rebound so the
					// previously checked row clears.
					check = position;
					notifyDataSetChanged();
				}
			});
			((ContentViewHolder) holder).aq.id(R.id.tv_name).text(cardInfos.get(position).getBankName());
			// The number needs at least four characters for the substrings; for example
			// "6222001234567890" shows as "622 **** **** 7890".
			String num = cardInfos.get(position).getCardNo();
			((ContentViewHolder) holder).aq.id(R.id.tv_bank_num)
					.text(num.substring(0, 3) + " **** **** " + num.substring(num.length() - 4, num.length()));
			((ContentViewHolder) holder).aq.id(R.id.cv_bankcard).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only outside pay mode does a tap open the delete confirmation.
					if (!isPay)
						new AlertDialog.Builder(context).setTitle("你确定要删除该银行卡吗？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// what = 1 marks the message as a delete request, and arg2
										// carries the row index the Handler should remove.
										Message msg = new Message();
										msg.arg2 = position;
										msg.what = 1;
										handler.sendMessage(msg);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();

				}
			});

		} else if (holder instanceof BottomViewHolder) {
			((BottomViewHolder) holder).aQuery.id(R.id.btn_pay_times).clicked((BottomViewHolder) holder);
			((BottomViewHolder) holder).aQuery.id(R.id.btn_pay_years).clicked((BottomViewHolder) holder);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
		return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.layout_master_car_header, parent, false));
	}

	@Override
	public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent) {
		ContentViewHolder holder = new ContentViewHolder(
				mLayoutInflater.inflate(R.layout.layout_personal_card_item, parent, false));
		// The colour is chosen once, when the holder is created, so recycled rows keep it; (int)(1
		// + random × 2) is always 1 or 2, so only the second and third entries of card_bgs are
		// used.
		holder.cv_bankcard.setCardBackgroundColor(
				ContextCompat.getColor(context, card_bgs[(int) (1 + Math.random() * (3 - 1))]));
		return holder;
	}

	@Override
	public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
		return new BottomViewHolder(mLayoutInflater.inflate(R.layout.layout_2_btn, parent, false));
	}

	@Override
	public int getContentItemCount() {
		return cardInfos.size();
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		AQuery aQuery;

		HeaderViewHolder(View view) {
			super(view);
			aQuery = new AQuery(view);
		}

	}

	public static class ContentViewHolder extends RecyclerView.ViewHolder {
		CardView cv_bankcard;
		CheckBox cb_check;
		AQuery aq;

		ContentViewHolder(View view) {
			super(view);
			cv_bankcard = (CardView) view.findViewById(R.id.cv_bankcard);
			cb_check = (CheckBox) view.findViewById(R.id.cb_check);
			aq = new AQuery(view);
		}

	}

	/**
	 * Both footer buttons route their clicks here, but only btn_pay_times acts, opening
	 * AddBankCardActivity.
	 */
	public class BottomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		AQuery aQuery;

		BottomViewHolder(View view) {
			super(view);
			this.aQuery = new AQuery(view);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_pay_times:
				context.startActivity(new Intent(context, AddBankCardActivity.class));
				break;
			default:
				break;
			}
		}
	}

}
