/*
 * Feeds a RecyclerView with one header row and one row per CarRecode. The header shows three
 * numbers from carRecodesValue. Each content row shows a record's Wfdz, Wfsj, Wfxwmc, Wfjfs and
 * Fkje strings, plus a commit button that is either active or greyed out. Callers fill the
 * records, summary values and isZero flag through the setters before the list binds. An active
 * button opens MasterCarDetailActivity with that record and the flag.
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
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.view.MasterCarDetailActivity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MasterCarAdapter extends BaseMultipleItemAdapter {

    /**
     * Backs the content rows. It starts empty, so getContentItemCount returns 0 until
     * setCarRecodes runs. The setter keeps the caller's list reference, so later changes to that
     * list appear on the next bind.
     */
    private List<CarRecode> carRecodes;


    /**
     * Chooses which rule decides whether a type 1 or 2 record gets an active button, and is passed
     * to the detail screen as the "isZero" extra.
     */
    private boolean isZero = false;

    /**
     * Header summary values: index 0 goes to tv_not_deal_value, index 1 to tv_score_value and
     * index 2 to tv_fine_value.
     */
    private int[] carRecodesValue;

    public MasterCarAdapter(Context context) {
        super(context);
        // One header row and no bottom row. The content binding indexes records at position - 1,
        // which relies on the header taking position 0: position 1 shows record 0.
        mHeaderCount = 1;
        mBottomCount = 0;
        carRecodes = new ArrayList<>();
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            // The header is only filled when there are records and summary values; otherwise it
            // keeps the layout's own text.
            if (carRecodes.size() > 0 && carRecodesValue != null && carRecodesValue.length > 0) {
                ((HeaderViewHolder) holder).aQuery.id(R.id.tv_not_deal_value).text("" + carRecodesValue[0]);
                ((HeaderViewHolder) holder).aQuery.id(R.id.tv_score_value).text("" + carRecodesValue[1]);
                ((HeaderViewHolder) holder).aQuery.id(R.id.tv_fine_value).text("" + carRecodesValue[2]);
            }
        } else if (holder instanceof ContentViewHolder) {
            if (carRecodes.size() > 0) {
                ((ContentViewHolder) holder).aQuery.id(R.id.tv_road).text(carRecodes.get(position - 1).getWfdz());
                ((ContentViewHolder) holder).aQuery.id(R.id.tv_time).text(carRecodes.get(position - 1).getWfsj());
                ((ContentViewHolder) holder).aQuery.id(R.id.tv_content).text(carRecodes.get(position - 1).getWfxwmc());
                ((ContentViewHolder) holder).aQuery.id(R.id.tv_score_value).text(carRecodes.get(position - 1).getWfjfs());
                ((ContentViewHolder) holder).aQuery.id(R.id.tv_fine_value).text(carRecodes.get(position - 1).getFkje());

                // Wflx is parsed as an int to choose the button state. A value outside 1 to 5 hits
                // default and changes nothing, so the button keeps whatever state the inflated or
                // previously bound view had.
                int type = Integer.valueOf(carRecodes.get(position - 1).getWflx());

                switch (type) {
                    case 1:
                    case 2:
                        // With isZero set, every type 1 or 2 record is accepted. Otherwise the
                        // record needs zero points and a fine of at most 50: "0" and "50" pass,
                        // "0" and "51" do not. A rejected record falls through to the disabled
                        // branch below.
                        if (isZero || (Integer.valueOf(carRecodes.get(position - 1).getWfjfs()) == 0
                                && Integer.valueOf(carRecodes.get(position - 1).getFkje()) <= 50)) {
                            ((ContentViewHolder) holder).cv_commit_btn.setCardBackgroundColor
                                    (ContextCompat.getColor(mContext, R.color.the_main_color));
                            ((ContentViewHolder) holder).aQuery.id(R.id.btn_commit).text("立即办理");
                            ((ContentViewHolder) holder).aQuery.id(R.id.btn_commit).clickable(true);
                            ((ContentViewHolder) holder).aQuery.id(R.id.btn_commit).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The record is read when the button is tapped, not when the
                                    // row is bound, so it is whatever sits at position - 1 at tap
                                    // time.
                                    Intent intent = new Intent(mContext, MasterCarDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isZero", isZero);
                                    bundle.putSerializable("recode", carRecodes.get(position - 1));
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                            break;
                        }
                    // Types 3 to 5, and type 1 or 2 records that failed the check above, get a
                    // grey, non-clickable button.
                    case 3:
                    case 4:
                    case 5:
                        ((ContentViewHolder) holder).cv_commit_btn.setCardBackgroundColor
                                (ContextCompat.getColor(mContext, R.color.grey));
                        ((ContentViewHolder) holder).aQuery.id(R.id.btn_commit).clickable(false);
                        ((ContentViewHolder) holder).aQuery.id(R.id.btn_commit).text("不可办理");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
        // All three factories inflate with attachToRoot false, because the RecyclerView attaches
        // the returned view itself.
        return new HeaderViewHolder(mLayoutInflater.inflate
                (R.layout.layout_master_car_header, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent) {
        return new ContentViewHolder(mLayoutInflater.inflate
                (R.layout.layout_master_car_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
        // onBindViewHolder never fills a BottomViewHolder, so this row would only show the layout
        // as inflated.
        return new BottomViewHolder(mLayoutInflater.inflate
                (R.layout.layout_master_bottom, parent, false));
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        AQuery aQuery;

        HeaderViewHolder(View view) {
            super(view);
            aQuery = new AQuery(view);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        AQuery aQuery;
        CardView cv_commit_btn;

        ContentViewHolder(View view) {
            super(view);
            aQuery = new AQuery(view);
            // The card is looked up once per holder, so binding can recolour it without searching
            // the view tree again.
            cv_commit_btn = (CardView) view.findViewById(R.id.cv_commit_btn);
        }
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        BottomViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getContentItemCount() {
        // Only the records are counted here; the header row is not included in this number.
        return carRecodes.size();
    }
}
