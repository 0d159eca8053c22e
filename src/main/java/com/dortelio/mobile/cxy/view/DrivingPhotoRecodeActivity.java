/*
 * Shows the user's photo records in a single-column RecyclerView under a SwipeRefreshLayout. When
 * CXYApplication.isJiHUO is set, askSSp sends one GETSSPIMAGESERVICE request on a RequestThread;
 * otherwise only the no-photo tip is set. The reply reaches handler, which parses the sspImages
 * array with Gson and gives it to the adapter created in intiUi. The no-data tip stays visible
 * until a reply with at least one image arrives.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.SspImageListAdapter;
import com.dortelio.mobile.cxy.bean.SspImage;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾驶拍照界面
 */
public class DrivingPhotoRecodeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshWidget;

    private SspImageListAdapter adapter;
    private List<SspImage> sspImages;
    private GridLayoutManager gridLayoutManager;
    private int lastVisibleItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pull_to_refresh);
        intiUi();
    }

    private void intiUi(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getText(R.string.take_picture));
        tv_no_data_tips=(TextView)findViewById(R.id.tv_no_data_tips);
        tv_no_data_tips.setVisibility(View.VISIBLE);
        if (!CXYApplication.isJiHUO) {
            tv_no_data_tips.setText(getString(R.string.no_msg_photo));
        }else {
            // The request starts before the list, adapter and refresh widget below are assigned;
            // the reply comes back through handler and uses them.
            askSSp();
        }
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        rl_list = (RecyclerView)findViewById(R.id.rl_list);
        //给刷新组件设置监听器
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // The spinner moves from 0 to 24 dp converted to pixels with the display density; at
        // density 2 that is 48 px.
        mSwipeRefreshWidget.setProgressViewOffset(false,
                0,
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24,
                        getResources().getDisplayMetrics()));
        rl_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == adapter.getItemCount()) {

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        rl_list.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(this);
        rl_list.setLayoutManager(layoutManager);
        //设置item动画
        rl_list.setItemAnimator(new DefaultItemAnimator());
        // The one-span grid replaces the linear manager just set on the list, so items are laid
        // out one per row.
        gridLayoutManager = new GridLayoutManager(this, 1);
        rl_list.setLayoutManager(gridLayoutManager);
        sspImages=new ArrayList<>();
        adapter=new SspImageListAdapter(this,sspImages);
        rl_list.setAdapter(adapter);
    }

    private void askSSp() {
        showDialog();
        gson= new Gson();
        Map<String,String> params=new HashMap<String, String>();
        // The current time in milliseconds and flag "1" are sent as JSON under the service name,
        // with INT_GETSSPIMAGESERVICE as the code the handler matches.
        params.put("imageDate", System.currentTimeMillis()+"");
        params.put("imageFlag", "1");
        (new RequestThread(this,handler,gson.toJson(params),"GETSSPIMAGESERVICE", INT_GETSSPIMAGESERVICE)).start();
    }
    /**
     * 后台响应
     */
   MyHandler handler=new MyHandler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, even one with a null obj, first closes the progress dialog and stops
            // the refresh spinner.
            dismissDialog();
            mSwipeRefreshWidget.setRefreshing(false);
            if (msg.obj==null)
                return;
            switch (msg.what){
                case INT_GETSSPIMAGESERVICE:
                    try {
                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        // The reply must be a JSON object with an sspImages key; a missing key
                        // throws JSONException, which is printed and leaves the adapter unchanged.
                        // A null or empty list shows "暂无照片", and the items already shown stay.
                        sspImages=gson.fromJson(jsonObject.get("sspImages").toString(),new TypeToken<List<SspImage>>(){}.getType());
                        if (sspImages==null||sspImages.size()==0){
                            showMsg("暂无照片");
                            return;
                        }
                        //有数据时隐藏提示
                        tv_no_data_tips.setVisibility(View.GONE);
                        adapter.setSspImages(sspImages);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        };
    };
    @Override
    public void onRefresh() {
        // The empty message has what 0 and a null obj, so 3 seconds later the handler only
        // dismisses the dialog and stops the spinner.
        handler.sendEmptyMessageDelayed(0, 3000);
    }
}
