/*
 * Lists construction items, one row each, showing the title and a start-to-end time span. Tapping
 * a row opens ConstructionSectionDetailsActivity and passes the tapped item as a serializable
 * extra. The list starts empty and is replaced through setConstructionInfos.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.ConstructionInfo;
import com.dortelio.mobile.cxy.view.ConstructionSectionDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class ConstructionSectionAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ConstructionInfo> constructionInfos;

    public ConstructionSectionAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets getItemCount return 0 before any data arrives.
        constructionInfos = new ArrayList<>();
    }

    /**
     * Replaces the list without notifying, so the caller must refresh the adapter afterwards.
     */
    public void setConstructionInfos(List<ConstructionInfo> constructionInfos) {
        this.constructionInfos = constructionInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_construction_item, parent, false));
    }

    /**
     * The position is captured in the click listener, so the item opened is the one at that index
     * when the row is tapped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MyHolder)holder).aQuery.id(R.id.tv_road).text(constructionInfos.get(position).getTitle());
        ((MyHolder)holder).aQuery.id(R.id.rl__item).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConstructionSectionDetailsActivity.class);
                Bundle b = new Bundle();
                // The details screen receives the item under the key "info".
                b.putSerializable("info", constructionInfos.get(position));
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });

        ((MyHolder)holder).aQuery.id(R.id.tv_time).text(constructionInfos.get(position).getStartdate()+"  " +
                constructionInfos.get(position).getStarttime()+"至"+
                constructionInfos.get(position).getEnddate()+ "  "+
                constructionInfos.get(position).getEndtime());
    }

    @Override
    public int getItemCount() {
        return constructionInfos.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        AQuery aQuery;

        public MyHolder(View itemView) {
            super(itemView);
            aQuery = new AQuery(itemView);
        }
    }
}
