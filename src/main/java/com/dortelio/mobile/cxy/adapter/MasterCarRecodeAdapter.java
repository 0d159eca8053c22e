/*
 * Supplies an AdapterView with a header at position 0 and one view per CarRecode after it.
 * getCount is therefore the record count plus one, and position p shows record p - 1. Each getView
 * call inflates a new layout and ignores convertView, so no state carries over from earlier rows.
 * Type 1 and 2 records that pass the check get an active button. Tapping it opens
 * MipcaActivityCapture through a dialog when CXYApplication.isJiHUO is false, and otherwise opens
 * MasterCarDetailActivity with the record and the isZero flag.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.utils.StringUtils;
import com.dortelio.mobile.cxy.view.MasterCarDetailActivity;
import com.dortelio.mobile.cxy.view.MipcaActivityCapture;

import java.util.List;

public class MasterCarRecodeAdapter extends BaseAdapter {


    /**
     * Chooses the acceptance rule for type 1 and 2 records and is passed to the detail screen as
     * the "isZero" extra.
     */
    private boolean isZero = false;
    /**
     * Header values: index 0 is shown as it is, index 1 gets the 分 suffix, and index 2 is
     * formatted by StringUtils.getMoney.
     */
    private int[] carRecodesValue;
    /**
     * Has no default value, so setCarRecodes must run before getCount is called, because getCount
     * reads the list's size.
     */
    private List<CarRecode> carRecodes;
    private Context context;


    /**
     * Only the context is stored here; the records, header values and flag all come from the
     * setters.
     */
    public MasterCarRecodeAdapter(Context context) {
        this.context = context;
    }


    public void setIsZero(boolean isZero) {
        this.isZero = isZero;
    }

    public void setCarRecodesValue(int[] carRecodesValue) {
        this.carRecodesValue = carRecodesValue;
    }

    public void setCarRecodes(List<CarRecode> carRecodes) {
        this.carRecodes = carRecodes;
    }

    @Override
    public int getCount() {
        // Adds one slot for the header. For example, three records give a count of 4, with
        // positions 1 to 3 mapping to indices 0 to 2.
        return carRecodes.size() + 1;
    }

    @Override
    public CarRecode getItem(int position) {
        // Position 0 is the header, which has no record.
        return position == 0 ? null : carRecodes.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View itemView;

        // Every call inflates a new layout with a null root, so the layout's own root layout
        // parameters are not applied from a parent here.
        if (position == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_master_car_header, null);
            AQuery aQuery = new AQuery(itemView);

            // Header values are only set when the array has entries; otherwise the header keeps
            // the layout's text.
            if (carRecodesValue != null && carRecodesValue.length > 0) {
                aQuery.id(R.id.tv_not_deal_value).text("" + carRecodesValue[0]);
                aQuery.id(R.id.tv_score_value).text(carRecodesValue[1] + "分");
                aQuery.id(R.id.tv_fine_value).text(StringUtils.getMoney("" + carRecodesValue[2]));
            }
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_master_car_item, null);

            CardView cv_commit_btn = (CardView) itemView.findViewById(R.id.cv_commit_btn);
            AQuery aQuery = new AQuery(itemView);

            if (carRecodes.size() > 0) {
                aQuery.id(R.id.tv_road).text(carRecodes.get(position - 1).getWfdz());
                aQuery.id(R.id.tv_time).text(carRecodes.get(position - 1).getWfsj());
                aQuery.id(R.id.tv_content).text(carRecodes.get(position - 1).getWfxwmc());
                aQuery.id(R.id.tv_score_value).text(carRecodes.get(position - 1).getWfjfs() + " 分");
                aQuery.id(R.id.tv_fine_value).text(StringUtils.getMoney(carRecodes.get(position - 1).getFkje()));

                // Each view is freshly inflated, so a Wflx outside 1 to 5 just shows the layout's
                // default button.
                int type = Integer.valueOf(carRecodes.get(position - 1).getWflx());

                switch (type) {
                    case 1:
                    case 2:
                        // Without isZero, every type 1 or 2 record is allowed. With it, Fkje
                        // divided by 100 must be at most 200 and points must be 1 to 3: "20000"
                        // with "3" passes, while "20100", or "0" points, does not. A rejected
                        // record falls through to the disabled branch.
                        if (!isZero || ((Double.valueOf(carRecodes.get(position - 1).getFkje()) / 100 <= 200)
                                && Integer.valueOf(carRecodes.get(position - 1).getWfjfs()) <= 3
                                && Integer.valueOf(carRecodes.get(position - 1).getWfjfs()) > 0)) {
                            // An accepted record keeps the layout's card colour and button text
                            // and is only made clickable.
                            aQuery.id(R.id.btn_commit).clickable(true);
                            aQuery.id(R.id.btn_commit).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The activation flag is read at tap time, so activating
                                    // elsewhere takes effect without rebuilding the list.
                                    if (!CXYApplication.isJiHUO) {
                                        new android.support.v7.app.AlertDialog.Builder(context).
                                                setTitle("需激活车小丫后视镜后才能办理")
                                                .setMessage("现在去激活吗？")
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Opens the capture screen with isRegister set to
                                                        // false.
                                                        Intent intent = new Intent(context, MipcaActivityCapture.class);
                                                        intent.putExtra("isRegister", false);
                                                        context.startActivity(intent);
                                                    }
                                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            // The cancel button only closes the dialog.
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                            }
                                        }).show();
                                    } else {
                                        // The record at position - 1 and the isZero flag travel to
                                        // the detail screen as the "recode" and "isZero" extras.
                                        Intent intent = new Intent(context, MasterCarDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isZero", isZero);
                                        bundle.putSerializable("recode", carRecodes.get(position - 1));
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                            break;
                        }
                    case 3:
                    case 4:
                    case 5:
                        // Types 3 to 5, and type 1 or 2 records that failed the check above, end
                        // here with a grey, non-clickable button.
                        cv_commit_btn.setCardBackgroundColor
                                (ContextCompat.getColor(context, R.color.grey));
                        aQuery.id(R.id.btn_commit).clickable(false);
                        aQuery.id(R.id.btn_commit).text("不可办理");
                        break;
                }

            }
        }

        return itemView;
    }

}
