/*
 * Shows images grouped into dated sections. setSspImages splits the list into groups keyed by the
 * first eight characters of each image's creation time, keeping first-seen order in a
 * LinkedHashMap, and copies the keys into an array that maps row positions to groups. Each row
 * binds a heading formatted by DateUtils and a non-scrolling grid fed by SspGridImageAdapter with
 * that row's group. Tapping a cell opens LargeImageActivity with the image path as the "url"
 * extra. The list given to the constructor is only stored, so rows appear only after setSspImages,
 * since the count and the binding read the groups.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.SspImage;
import com.dortelio.mobile.cxy.utils.DateUtils;
import com.dortelio.mobile.cxy.view.LargeImageActivity;
import com.dortelio.mobile.cxy.wedgit.NoScrollGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SspImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SspImage> sspImages;
    private String[] keys;
    /**
     * Holds the groups in order of first appearance. keys holds the same keys in the same order,
     * so keys[position] selects a row's group.
     */
    LinkedHashMap<String, List<SspImage>> imgLists;

    public SspImageListAdapter(Context context, List<SspImage> sspImages) {
        this.context = context;
        this.sspImages = sspImages;
    }

    /**
     * Groups are rebuilt for any non-null list, so an empty list leaves no rows. With a null list,
     * the previous imgLists and keys stay, so the old rows remain. No notify is sent here, so the
     * caller must refresh.
     */
    public void setSspImages(List<SspImage> sspImages) {
        this.sspImages = sspImages;
        if (sspImages != null) {
            List<String> times = new ArrayList<>();
            imgLists = new LinkedHashMap<>();
            // group images by the first 8 characters of their creation time
            for (SspImage img : sspImages) {
                // Every creation time string needs at least eight characters, or substring throws.
                // Two images whose times share their first eight characters fall into one group.
                String key = img.getCreateTimeStr().substring(0, 8);
                if (imgLists.containsKey(key)) {
                    imgLists.get(key).add(img);
                } else {
                    List<SspImage> group = new ArrayList<>();
                    group.add(img);
                    imgLists.put(key, group);
                }
            }
            // The array follows the map's insertion order, so row 0 is the first key met in the
            // input list.
            keys = imgLists.keySet().toArray(new String[0]);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_ssp_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((MyHolder) holder).tv_time.setText(DateUtils.convertStrday(keys[position]));
        ((MyHolder)holder).gv_img.setAdapter(new SspGridImageAdapter(context,imgLists.get(keys[position])));
        ((MyHolder)holder).gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                Intent intent = new Intent(context, LargeImageActivity.class);
                // position and p are read when the cell is tapped, so the lookup uses whichever
                // groups are current at that moment.
                intent.putExtra("url",imgLists.get(keys[position]).get(p).getImagePath());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // imgLists stays null until setSspImages gets a non-null list, so the adapter reports zero
        // rows before then.
        return imgLists != null ? imgLists.size() : 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        NoScrollGridView gv_img;
        TextView tv_time;

        public MyHolder(View v) {
            super(v);
            gv_img = (NoScrollGridView) v.findViewById(R.id.gv_img);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
        }
    }
}
