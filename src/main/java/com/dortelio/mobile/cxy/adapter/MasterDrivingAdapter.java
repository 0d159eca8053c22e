/*
 * Lists a driving licence's violation records in a RecyclerView under one summary header. The
 * caller supplies the licence, the record list and the day text through the three setters.
 * onBindViewHolder reads whichever values are set at bind time, so rows that are already bound
 * keep their old text until they are bound again. The header shows the licence's sfzmhm, its ljjf
 * with a points suffix, the day text and the record count. Each content row shows one record and,
 * depending on its wflx, either a button that opens MasterDrivingDetailActivity with that record
 * or a grey button that cannot be clicked.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.DrivingLicense;
import com.dortelio.mobile.cxy.bean.DrivingLicenseWfRecode;
import com.dortelio.mobile.cxy.utils.StringUtils;
import com.dortelio.mobile.cxy.view.MasterDrivingDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MasterDrivingAdapter extends BaseMultipleItemAdapter {
    private DrivingLicense drivingLicense;

    /**
     * Text placed in the header's fine-value view. It is "0" until setDay supplies another value,
     * and it is shown only while a licence is set.
     */
    private String day = "0";
    /**
     * Starts as an empty list; setRecodes may replace it with null, in which case
     * getContentItemCount returns 0 and the header skips the record count.
     */
    private List<DrivingLicenseWfRecode> recodes;

    public MasterDrivingAdapter(Context context) {
        super(context);
        mHeaderCount = 1;
        mBottomCount = 0;
        recodes = new ArrayList<>();
    }

    public void setDrivingLicense(DrivingLicense drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list appear on
     * the next bind.
     */
    public void setRecodes(List<DrivingLicenseWfRecode> recodes) {
        this.recodes = recodes;
    }

    public void setDay(String day) {
        this.day = day;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).aQuery.id(R.id.tv_score).text("已扣分");
            ((HeaderViewHolder) holder).aQuery.id(R.id.tv_fine).text("清分周期");
            ((HeaderViewHolder) holder).aQuery.id(R.id.img_car).image(R.drawable.icon_driving);
            if (drivingLicense != null) {
                ((HeaderViewHolder) holder).aQuery.id(R.id.tv_car).text(drivingLicense.getSfzmhm());
            }


            // Score and day are filled only when a licence is set, so setting the day without a
            // licence shows nothing in those views.
            if (drivingLicense != null) {
                ((HeaderViewHolder) holder).aQuery.id(R.id.tv_score_value).text(drivingLicense.getLjjf() + " 分");
                ((HeaderViewHolder) holder).aQuery.id(R.id.tv_fine_value).text(day);
            }
            // The count is written only for a non-empty list; with no records the view keeps
            // whatever text it already had.
            if (recodes != null && recodes.size() != 0) {
                int point = 0;
                for (DrivingLicenseWfRecode recode : recodes) {
                    // A null or non-numeric wfjfs makes Integer.valueOf throw; such a record adds
                    // no points.
                    try {
                        point += Integer.valueOf(recode.getWfjfs());
                    } catch (NumberFormatException e) {
                    }
                }
                ((HeaderViewHolder) holder).aQuery.id(R.id.tv_not_deal_value).text("" + recodes.size());
            }
        } else if (holder instanceof ContentViewHolder) {
            // Content position 1 maps to recodes.get(0) through position - 1, matching the single
            // header row set in the constructor.
            if (recodes.size() <= 0) return;
            ((ContentViewHolder) holder).aQuery.id(R.id.tv_road).text(recodes.get(position - 1).getWfdz());
            ((ContentViewHolder) holder).aQuery.id(R.id.tv_time).text(recodes.get(position - 1).getWfsj());
            ((ContentViewHolder) holder).aQuery.id(R.id.tv_content).text(recodes.get(position - 1).getWfxwmc());
            ((ContentViewHolder) holder).aQuery.id(R.id.tv_score).text("罚款");
            ((ContentViewHolder) holder).aQuery.id(R.id.tv_score_value).text(StringUtils.getMoney(recodes.get(position - 1).getFkje()));
            ((ContentViewHolder) holder).aQuery.id(R.id.tv_fine).text("滞纳金");
            ((ContentViewHolder) holder).aQuery.id(R.id.tv_fine_value).text(StringUtils.getMoney(recodes.get(position - 1).getZnj()));

            // wflx must parse as an integer. Values 1 and 2 make the row actionable, and 3 to 5
            // grey it out. Any other value leaves the button's colour, text and click state as the
            // holder last had them.
            int type = Integer.valueOf(recodes.get(position - 1).getWflx());
            switch (type) {
                case 1:
                case 2:
                    ((ContentViewHolder) holder).cv_commit_btn.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.the_main_color));
                    ((ContentViewHolder) holder).aQuery.id(R.id.btn_commit).text("立即办理");
                    ((ContentViewHolder) holder).aQuery.id(R.id.btn_commit).clickable(true);
                    ((ContentViewHolder) holder).aQuery.id(R.id.btn_commit).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, MasterDrivingDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The record is read from the current list when the button is clicked,
                            // not when the row is bound, so replacing the list in between changes
                            // which record is sent. The detail screen receives it under the key
                            // "recode".
                            bundle.putSerializable("recode", recodes.get(position - 1));
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case 3:
                case 4:
                case 5:
                    ((ContentViewHolder) holder).cv_commit_btn.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.grey));
                    ((ContentViewHolder) holder).aQuery.id(R.id.btn_commit).clickable(false);
                    ((ContentViewHolder) holder).aQuery.id(R.id.btn_commit).text("不可办理");
                    break;
                default:
                    break;
            }


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
        return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.layout_master_car_header, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent) {
        return new ContentViewHolder(mLayoutInflater.inflate(R.layout.layout_master_car_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
        return new BottomViewHolder(mLayoutInflater.inflate(R.layout.layout_master_bottom, parent, false));
    }

    /**
     * Counts records only, and returns 0 when the list is null.
     */
    @Override
    public int getContentItemCount() {
        if (recodes != null) {
            return recodes.size();
        }
        return 0;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        AQuery aQuery;

        HeaderViewHolder(View view) {
            super(view);
            aQuery = new AQuery(view);
        }
    }

    /**
     * Keeps an AQuery over the row so each bind can look up views by id, and keeps the button's
     * CardView because its background colour is set directly on the card.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        AQuery aQuery;
        CardView cv_commit_btn;

        ContentViewHolder(View view) {
            super(view);
            aQuery = new AQuery(view);
            cv_commit_btn = (CardView) view.findViewById(R.id.cv_commit_btn);
        }
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        BottomViewHolder(View view) {
            super(view);
        }
    }
}
