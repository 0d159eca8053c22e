/*
 * Shows one penalty record as label-and-value rows, followed by a payment row with a card field
 * and a pay button. Labels come from the penalty string array, and a fixed switch maps each
 * content position to one CarRecode field. The bottom row attaches the caller's click listener,
 * set through setOnClickListener, to the pay button, the card row and the card field. It also
 * stores its EditText in et_card so the caller can read the card number that was entered.
 * setCardNo fills that field on the next bind when it is non-empty.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.utils.StringUtils;

public class PayPenaltyDetailsAdapter extends BaseMultipleItemAdapter {
    /**
     * Assigned only when the bottom row is bound, so it is null before then, and afterwards it
     * refers to the field of the most recently bound bottom holder.
     */
    public EditText et_card;
    private String[] labels;
    private String cardNo = "";
    private Context context;
    /**
     * Must be non-null whenever content rows are bound, since every case calls a getter on it.
     */
    private CarRecode data;

    /**
     * One listener is shared by the pay button, the card row and the card field, so it must handle
     * clicks from all three.
     */
    private View.OnClickListener onClickListener;

    public PayPenaltyDetailsAdapter(Context context, CarRecode data) {
        super(context);
        this.context = context;
        // Only a bottom row is set here. Content rows index labels[position] directly, which
        // assumes there is no header offset.
        mBottomCount = 1;
        // The array's length fixes the number of content rows, and its order must match the field
        // switch in onBindViewHolder: index 0 is jdsbh, 1 is hphm, and so on up to 5, which is
        // znj.
        this.labels = context.getResources().getStringArray(R.array.penalty);
        this.data = data;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setData(CarRecode data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).aQuery.id(R.id.tv_name).text(labels[position]);

            // Positions 4 and 5 are money amounts that pass through StringUtils.getMoney; the
            // others show the stored value as it is. Any position above 5 gets a label but leaves
            // the value view untouched.
            switch (position) {
                case 0:
                    ((ContentHolder) holder).aQuery.id(R.id.tv_value).text(data.getJdsbh());
                    break;

                case 1:
                    ((ContentHolder) holder).aQuery.id(R.id.tv_value).text(data.getHphm());
                    break;

                case 2:
                    ((ContentHolder) holder).aQuery.id(R.id.tv_value).text(data.getJszh());
                    break;

                case 3:
                    ((ContentHolder) holder).aQuery.id(R.id.tv_value).text(data.getWfxw());
                    break;

                case 4:
                    ((ContentHolder) holder).aQuery.id(R.id.tv_value).text(StringUtils.getMoney(data.getFkje()));
                    break;

                case 5:
                    ((ContentHolder) holder).aQuery.id(R.id.tv_value).text(StringUtils.getMoney(data.getZnj()));
                    break;
            }

        } else if (holder instanceof BottomHolder) {
            et_card = ((BottomHolder) holder).et_card;
            ((BottomHolder) holder).btn_pay.setOnClickListener(onClickListener);

            ((BottomHolder) holder).ll_card.setOnClickListener(onClickListener);
            ((BottomHolder) holder).et_card.setOnClickListener(onClickListener);
            ((BottomHolder) holder).ll_card.setVisibility(View.VISIBLE);
            // A null or empty cardNo leaves the field's current text in place, including anything
            // the user has typed.
            if (cardNo != null && cardNo.length() > 0) {
                ((BottomHolder) holder).et_card.setText(cardNo);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
        return new BottomHolder(LayoutInflater.from(context).inflate(R.layout.layout_pay, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent) {
        return new ContentHolder(LayoutInflater.from(context).inflate(R.layout.layout_pay_penalty_details_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
        return new BottomHolder(LayoutInflater.from(context).inflate(R.layout.layout_pay, parent, false));
    }

    @Override
    public int getContentItemCount() {
        // There is one content row per label, whatever fields the CarRecode actually holds.
        return labels.length;
    }

    class ContentHolder extends RecyclerView.ViewHolder {
        AQuery aQuery;

        public ContentHolder(View itemView) {
            super(itemView);
            aQuery = new AQuery(itemView);
        }

    }

    class BottomHolder extends RecyclerView.ViewHolder {
        EditText et_card;
        Button btn_pay;
        LinearLayout ll_card;

        public BottomHolder(View itemView) {
            super(itemView);
            et_card = (EditText) itemView.findViewById(R.id.et_card);
            btn_pay = (Button) itemView.findViewById(R.id.btn_pay);
            ll_card = (LinearLayout) itemView.findViewById(R.id.ll_card);
        }

    }
}
