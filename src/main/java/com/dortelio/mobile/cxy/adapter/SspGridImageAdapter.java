/*
 * Supplies one image view per SspImage to a grid. Each call inflates a fresh item layout, widens
 * the image to a share of the screen and hands the path to the shared ImageLoader with the
 * application's display options. The context passed in must be an Activity, because getView casts
 * it to read the display width.
 */
package com.dortelio.mobile.cxy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.SspImage;

import java.util.List;

public class SspGridImageAdapter extends BaseAdapter{

    private List<SspImage> sspImages;
    private Context context;

    public SspGridImageAdapter(Context context, List<SspImage> sspImages) {
        this.sspImages = sspImages;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return sspImages != null ? sspImages.size() : 0;
    }

    @Override
    public SspImage getItem(int position) {
        return sspImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ssp_item,null);
        ImageView img = (ImageView) view.findViewById(R.id.img_ssp);
        WindowManager manager = ((Activity)context).getWindowManager();
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        // image width is 16/27 of the screen width
        layoutParams.width = manager.getDefaultDisplay().getWidth()*16/27;
        // The width is computed multiply-first: on a 1080 px wide screen 1080*16 = 17280, and
        // 17280/27 = 640. Dividing 16/27 first would give 0 in integer math.
        img.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(sspImages.get(position).getImagePath(),img,CXYApplication.options);

        return view;
    }



}
