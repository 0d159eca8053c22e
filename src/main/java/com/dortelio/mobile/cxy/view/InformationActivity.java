/*
 * Lists news cards fetched from the server in a RecyclerView, with pull-to-refresh reloading the
 * same query. An "isPublic" extra switches the service code and the title before the first
 * request. getInformation builds the request and shows the progress dialog; the handler then
 * dismisses the dialog, stops the refresh spinner and fills the adapter. The empty-data tip is
 * shown first on every reply and hidden only when cards arrive.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.NewsAdapter;
import com.dortelio.mobile.cxy.bean.NewsCard;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资讯列表界面
 */
public class InformationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private TextView tv_no_data_tips;
    private NewsAdapter adapter;
    /**
     * The service code sent with each request; onCreate switches it to "fwgg" when the "isPublic"
     * extra is true.
     */
    private String service = "fwzx";
    private int lastVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dortelio.mobile.cxy.R.layout.layout_pull_to_refresh);
        rl_list = (RecyclerView) findViewById(R.id.rl_list);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_no_data_tips = (TextView) findViewById(R.id.tv_no_data_tips);
        tv_no_data_tips.setText("暂无信息");
        // A missing extra defaults to false, which keeps "fwzx" and the layout's own title.
        if (getIntent().getBooleanExtra("isPublic", false)) {
            service = "fwgg";
            tv_title.setText("服务公告");
        }
        // Lookup the swipe container view
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // Setup refresh listener which triggers new data loading
        if (mSwipeRefreshWidget != null) {
            mSwipeRefreshWidget.setColorSchemeResources(R.color.color_login_text, R.color.color_home_bg, R.color.color_login_btn);
            mSwipeRefreshWidget.setOnRefreshListener(this);
        }
        // The spinner's end offset is 24dp converted to pixels, e.g. 48px at density 2.0 and 72px
        // at 3.0.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        rl_list.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        rl_list.setLayoutManager(layoutManager);
        rl_list.setItemAnimator(new DefaultItemAnimator());
        adapter = new NewsAdapter(this);
        rl_list.setAdapter(adapter);
        getInformation();
    }

    @Override
    public void onRefresh() {
        // Reuses the initial query, so a refresh refetches the whole list rather than paging.
        getInformation();
    }

    MyHandler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog and spinner are cleared before the null check, so even an empty reply
            // stops both.
            dismissDialog();
            // The tip stays visible for a null reply, an empty list or a parse error, and is
            // hidden only when cards arrive.
            tv_no_data_tips.setVisibility(View.VISIBLE);
            mSwipeRefreshWidget.setRefreshing(false);
            if (msg.obj == null) {
                return;
            }
            switch (msg.what) {
                case INT_SERVICE_INFO:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        List<NewsCard> newsCards = gson.fromJson(jsonObject.get("newsCards").toString(), new TypeToken<List<NewsCard>>() {
                        }.getType());
                        if (newsCards != null && newsCards.size() > 0) {
                            tv_no_data_tips.setVisibility(View.GONE);
                            adapter.setNewsCards(newsCards);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty or null result clears any cards left from an earlier load.
                            adapter.setNewsCards(new ArrayList<NewsCard>());
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // A missing "newsCards" key or bad JSON is only logged, and the list keeps
                        // its previous cards.
                        Log.e("error ", e.toString());
                    }
                    break;
            }
        }
    };

    /**
     * 获取信息
     */
    private void getInformation() {
        gson = new Gson();
        // The raw Map mixes String and Boolean values, which Gson serializes as they are.
        Map params = new HashMap<>();
        params.put("lastModifiedDate", DateUtils.getParseDate(new Date(System.currentTimeMillis())));
        params.put("loadHistory", true);
        // Sends the chosen city's value, not its name, and a fixed default when no city has been
        // chosen.
        params.put("city",CXYApplication.city == null ? "广州市" : CXYApplication.city.getValue());
        params.put("service", service);
        // Requires CXYApplication.uUser to be set before this screen opens.
        params.put("phoneNo", CXYApplication.uUser.getPhoneNo());
        new RequestThread(this, handler, gson.toJson(params), "GETNEWSCARDSERVICE", INT_SERVICE_INFO).start();
        // The dialog is shown after the thread starts, and the handler dismisses it on every
        // reply.
        showDialog();
    }
}
