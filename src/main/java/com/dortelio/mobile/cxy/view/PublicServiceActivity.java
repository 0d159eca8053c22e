/*
 * Loads service notices once, when the screen is created. getInformation sends the current date,
 * the loadHistory flag, the city, the fixed service value fwgg and the user's phone number. The
 * handler accepts only a ResponseData with code 0000 and parses its inner JSON string for a
 * newsCards array. A non-empty array is shown through NewsAdapter.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.NewsAdapter;
import com.dortelio.mobile.cxy.bean.NewsCard;
import com.dortelio.mobile.cxy.bean.ResponseData;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PublicServiceActivity extends BaseActivity {
    private TextView tv_title;
    private NewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recycleview);
        initView();
        getInformation();
    }

    private void getInformation(){
        gson = new Gson();
        Map params = new HashMap();
        // The current time, formatted by DateUtils, is sent as lastModifiedDate together with
        // loadHistory true.
        params.put("lastModifiedDate", DateUtils.getParseDate(new Date(System.currentTimeMillis())));
        params.put("loadHistory", true);
        params.put("city", CXYApplication.city.getValue());
        params.put("service", "fwgg");
        params.put("phoneNo", CXYApplication.uUser.getPhoneNo());
        new RequestThread(this, handler, gson.toJson(params),
                "GETNEWSCARDSERVICE", INT_SERVICE_INFO).start();
    }

    private void initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The null check lets this run on a layout that has no tv_title view.
        if(tv_title != null){
            tv_title.setText("服务公告");
        }
        rl_list = (RecyclerView) findViewById(R.id.rl_list);
        layoutManager = new LinearLayoutManager(this);
        rl_list.setLayoutManager(layoutManager);
        rl_list.setItemAnimator(new DefaultItemAnimator());
        adapter = new NewsAdapter(this);
        rl_list.setAdapter(adapter);
    }


    MyHandler handler = new MyHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INT_SERVICE_INFO:
                    // The whole reply is read as ResponseData, and only response code 0000 counts
                    // as success; any other code, or a null parse, shows the toast below.
                    ResponseData responseData = gson.fromJson(msg.obj.toString(), ResponseData.class);
                    if(responseData != null && "0000".equals( responseData.getResponseCode())){
                        try
                        {
                            // The responseData field is itself a JSON string, so it is parsed a
                            // second time before newsCards is extracted.
                            JSONObject jsonObject = new JSONObject(responseData.getResponseData());
                            List<NewsCard> newsCards = gson.fromJson(
                                    jsonObject.get("newsCards").toString(), new TypeToken<List<NewsCard>>() {
                                    }.getType());
                            // A non-empty list replaces the adapter's cards; an empty one leaves
                            // the old cards and only shows a message.
                            if(newsCards != null && newsCards.size() > 0){
                                adapter.setNewsCards(newsCards);
                                adapter.notifyDataSetChanged();
                            }else{
                                showMsg("暂无数据");
                            }
                        }catch (Exception e){
                        }
                    }else{
                        // The toast uses the application instance as its context rather than this
                        // activity.
                        Toast.makeText(CXYApplication.getInstance(), "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
