/*
 * Builds the payment screen for one CarRecode. It shows a header with the record's details, one
 * selectable row per license in CXYApplication.drivingLicenseList, and a bottom row with an
 * agreement link and a pay button. All rows share the check field, which holds the adapter
 * position of the chosen license row. Checking a row stores its position and rebinds the list, so
 * every other row unchecks. The pay button needs a chosen license and the agreement box. It then
 * sends the license's Sfzmhm, the record's Xh and Jdsbh and an order type as JSON through a
 * RequestThread, together with the handler.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.bean.DrivingLicense;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterCarDetailAdapter extends BaseMultipleItemAdapter {

    private boolean isZero;
    /**
     * Adapter position of the selected license row, or -1 when none is selected. It starts at 1,
     * the first row after the header, so the first license starts out selected.
     */
    int check = 1;

    /**
     * Both the header binding and the pay click read this directly, so setCarRecode must run
     * before the list binds.
     */
    private CarRecode carRecode;

    private List<DrivingLicense> drivingLicenseList;

    /**
     * Handed to each RequestThread that the pay button starts.
     */
    private MyHandler handler;

    public MasterCarDetailAdapter(Context context, MyHandler handler) {
        super(context);
        this.handler = handler;
        mHeaderCount = 1;
        // isZero still holds its default false while the constructor runs, so this sets one bottom
        // row.
        mBottomCount = isZero ? 0 : 1;
        // Licenses with a null or empty Sfzmhm are removed from CXYApplication.drivingLicenseList
        // itself, not from a copy, and the adapter then keeps that same list. They are collected
        // first and removed afterwards with removeAll, which avoids changing the list while the
        // for-each loop walks it.
        List<DrivingLicense> withoutId = new ArrayList<>();
        for (DrivingLicense d : CXYApplication.drivingLicenseList) {
            if (d.getSfzmhm() == null || d.getSfzmhm().length() == 0) {
                withoutId.add(d);
            }
        }
        if (withoutId.size() > 0) {
            CXYApplication.drivingLicenseList.removeAll(withoutId);
        }
        drivingLicenseList = CXYApplication.drivingLicenseList;

    }

    public void setIsZero(boolean isZero) {
        this.isZero = isZero;
    }

    public void setCarRecode(CarRecode carRecode) {
        this.carRecode = carRecode;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The header fills from carRecode. The car type text is Hpzl looked up in
        // Content.MAP_CAR_TYPE, and the fine is formatted by StringUtils.getMoney.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).aq.id(R.id.tv_car_num_value).text(carRecode.getHphm());
            ((HeaderViewHolder) holder).aq.id(R.id.tv_car_type_value).text(Content.MAP_CAR_TYPE.get(carRecode.getHpzl()));
            ((HeaderViewHolder) holder).aq.id(R.id.tv_road).text(carRecode.getWfdz());
            ((HeaderViewHolder) holder).aq.id(R.id.tv_time).text(carRecode.getWfsj());
            ((HeaderViewHolder) holder).aq.id(R.id.tv_content).text(carRecode.getWfxwmc());
            ((HeaderViewHolder) holder).aq.id(R.id.tv_score_value).text(carRecode.getWfjfs());
            ((HeaderViewHolder) holder).aq.id(R.id.tv_fine_value).text(StringUtils.getMoney(carRecode.getFkje()));

            ((HeaderViewHolder) holder).aq.id(R.id.tv_tips).visibility(View.VISIBLE);
        } else if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).aq.id(R.id.tv_name).text(drivingLicenseList.get(position - 1).getXm());
            ((ContentViewHolder) holder).aq.id(R.id.tv_bank_num).text(drivingLicenseList.get(position - 1).getSfzmhm());


            // The earlier row's listener is removed first, or setChecked would run it.
            ((ContentViewHolder) holder).cb_check.setOnCheckedChangeListener(null);
            // position is the adapter position, so the row showing drivingLicenseList.get(position
            // - 1) is checked exactly when it equals check.
            if (position == check) {
                ((ContentViewHolder) holder).cb_check.setChecked(true);
            } else {
                ((ContentViewHolder) holder).cb_check.setChecked(false);
            }


            ((ContentViewHolder) holder).cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        // Storing the position and rebinding every row unchecks the others through
                        // the comparison above. For example, checking row 3 while row 1 is
                        // selected sets check to 3, and row 1 rebinds unchecked.
                        check = position;
                        notifyDataSetChanged();
                    } else {
                        // Unchecking only clears the selection when this row holds it, which
                        // leaves -1, and the pay button rejects -1.
                        if (check == position) {
                            check = -1;
                        }
                    }
                }
            });

        } else if (holder instanceof BottomViewHolder) {

            String agreementText;
            final String title;
            final String content;

            // isZero picks one of two sets of string resources for the agreement label and for its
            // dialog's title and message.
            if (isZero) {
                agreementText = mContext.getString(R.string.xue_xi_jian_fen);
                title = mContext.getString(R.string.xue_xi_jian_fen_title);
                content = mContext.getString(R.string.xue_xi_jian_fen_content);
            } else {
                agreementText = mContext.getString(R.string.jiao_fa_xu_zhi);
                title = mContext.getString(R.string.jiao_fa_xu_zhi_title);
                content = mContext.getString(R.string.jiao_fa_xu_zhi_content);
            }

            ((BottomViewHolder) holder).tv_agreement.setText(agreementText);

            ((BottomViewHolder) holder).tv_agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog uses the title and content captured when this row was bound.
                    new AlertDialog.Builder(mContext).setTitle(title).setMessage(content).show();
                }
            });

            ((BottomViewHolder) holder).btn_hsj_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // check must point at a license row. -1 means nothing is selected, and a value
                    // past the list size no longer matches a license: check 3 with two licenses is
                    // refused.
                    if (check == -1 || check > drivingLicenseList.size()) {
                        Toast.makeText(mContext, "请选择驾驶证", Toast.LENGTH_SHORT).show();
                    } else if (!((BottomViewHolder) holder).cb_agree.isChecked()) {
                        Toast.makeText(mContext, "请选勾选" + title, Toast.LENGTH_SHORT).show();
                    } else {
                        Gson gson = new Gson();
                        Map<String, String> params = new HashMap<>();
                        // check - 1 turns the adapter position back into a list index: position 1
                        // maps to the first license.
                        params.put("jsz", drivingLicenseList.get(check - 1).getSfzmhm());
                        params.put("xh", carRecode.getXh());
                        // A null Jdsbh is sent as an empty string.
                        params.put("jdsbh", carRecode.getJdsbh() == null ? "" : carRecode.getJdsbh());
                        params.put("OrderType", isZero ? "1" : "0");
                        // The map is serialised with Gson and handed to a new RequestThread for
                        // APPLYORDERSERVICE, along with the handler and Content.INT_GET_APP_PAY.
                        new RequestThread(mContext, handler, gson.toJson(params), "APPLYORDERSERVICE", Content.INT_GET_APP_PAY).start();
                    }
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
        return new HeaderViewHolder(mLayoutInflater.inflate
                (R.layout.activity_my_car_pay_header, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent) {
        return new ContentViewHolder(mLayoutInflater.inflate
                (R.layout.activity_my_car_card_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
        return new BottomViewHolder(mLayoutInflater.inflate
                (R.layout.activity_my_car_pay_bottom, parent, false));
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        AQuery aq;

        HeaderViewHolder(View view) {
            super(view);
            aq = new AQuery(view);
        }
    }


    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        CheckBox cb_check;
        AQuery aq;

        ContentViewHolder(View view) {
            super(view);
            cb_check = (CheckBox) view.findViewById(R.id.cb_check);
            aq = new AQuery(view);
        }
    }


    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        CheckBox cb_agree;
        TextView tv_agreement;
        Button btn_hsj_pay;


        BottomViewHolder(View view) {
            super(view);

            btn_hsj_pay = (Button) view.findViewById(R.id.btn_hsj_pay);
            cb_agree = (CheckBox) view.findViewById(R.id.cb_agree);
            tv_agreement = (TextView) view.findViewById(R.id.tv_agreement);
        }
    }

    @Override
    public int getContentItemCount() {
        // Only licenses are counted, so adapter positions 1 to size map to list indices 0 to size
        // - 1.
        return drivingLicenseList.size();
    }
}
