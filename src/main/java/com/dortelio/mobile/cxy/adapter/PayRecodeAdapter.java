/*
 * Lists online payment orders, one row per VOlinePays, showing the order name, amount and time. A
 * status line takes both its text and its colour from the order's fine status. setOlinePays
 * replaces the list that is read for binding and counting.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.VOlinePays;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PayRecodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<VOlinePays> olinePays;
    /**
     * Indexed by StringUtils.getFineStatusInt, which must return a value from 0 to 3; indexes 0
     * and 1 share the main colour.
     */
    private int[] textColors = {R.color.the_main_color, R.color.the_main_color, R.color.green, R.color.red};

    public PayRecodeAdapter(Context context) {
        this.context = context;
        olinePays = new ArrayList<>();
    }

    public void setOlinePays(List<VOlinePays> olinePays) {
        this.olinePays = olinePays;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_pay_recode_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AQuery aQuery = ((MyHolder) holder).aQuery;
        // The list must be non-null and must have an entry at every position that getItemCount
        // reports.
        VOlinePays pays = olinePays.get(position);
        aQuery.id(R.id.tv_order_name).text(pays.getOrderName());
        aQuery.id(R.id.tv_money).text(StringUtils.getMoney(pays.getOrderAmount()));
        aQuery.id(R.id.tv_time).text(pays.getOrderTime());
        aQuery.id(R.id.tv_status).text(StringUtils.getFineStatus(pays.getFineStatus()));
        // ContextCompat.getColor turns the chosen colour resource id into a colour value before it
        // is applied to the text.
        aQuery.id(R.id.tv_status).textColor(ContextCompat.getColor(context, textColors[StringUtils.getFineStatusInt(pays.getFineStatus())]));
    }

    @Override
    public int getItemCount() {
        return olinePays.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        AQuery aQuery;

        public MyHolder(View itemView) {
            super(itemView);
            aQuery = new AQuery(itemView);
        }
    }
}
