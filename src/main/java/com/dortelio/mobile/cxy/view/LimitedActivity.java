/*
 * Shows traffic restriction details for a chosen day in a list, and lets the user open that day's
 * construction entries. onCreate builds the list and asks for today's data. The radio group clears
 * the list and asks again for today, tomorrow or the day after. Each reply goes to the handler,
 * which fills the adapter's forbid, permit and limit texts and rebuilds constructionInfos. That
 * list is shared state: the handler replaces it, a day change empties it, and onClick passes it on
 * only when it is not empty.
 */
package com.dortelio.mobile.cxy.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.LimitedAdapter;
import com.dortelio.mobile.cxy.bean.ConstructionInfo;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同行证查询界面
 */
public class LimitedActivity extends BaseActivity {

    /**
     * Holds the three text sections shown in the list; the handler sets each one and then calls
     * notifyDataSetChanged.
     */
    private LimitedAdapter adapter;

    /**
     * Null until the first reply with at least three entries or the first day change; onClick
     * treats null and empty the same way.
     */
    private List<ConstructionInfo> constructionInfos;

    /**
     * Handles reply 1116. The "results" array is read from index 3 down to 0, and each index is
     * used only if the array is long enough. Index 0's permits list is the limit row.
     */
    MyHandler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null obj is skipped entirely, so the adapter keeps whatever it showed before.
            if (msg.obj != null)
                switch (msg.what) {
                    case INT_VEHICLELLIMITLINESERVICE:
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(msg.obj.toString());
                            // Entries are handled from the highest index to the lowest, and one
                            // catch covers them all, so a JSONException in any entry skips every
                            // lower one.
                            JSONArray resultJson = new JSONArray(jsonObject.get("results").toString());
                            if (resultJson.length() > 3) {
                                JSONObject forbidJson = new JSONObject(resultJson.get(3).toString());
                                // Each pair becomes one "key->value" line, and the newline goes
                                // only between pairs: two pairs give "a->1", a newline, then
                                // "b->2", with no trailing newline.
                                Iterator<String> it = forbidJson.keys();
                                StringBuilder sb = new StringBuilder();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    sb.append(key).append("->").append(forbidJson.get(key));
                                    if (it.hasNext()) {
                                        sb.append("\n");
                                    }
                                }
                                adapter.setForbid(sb.toString());
                                adapter.notifyDataSetChanged();
                            }

                            if (resultJson.length() > 2) {
                                // A fresh list replaces the old one, so entries from an earlier
                                // reply never mix with this one's; only the values are kept, each
                                // parsed by Gson, and the keys are dropped.
                                constructionInfos = new ArrayList<>();
                                JSONObject constructionJson = new JSONObject(resultJson.get(2).toString());
                                Iterator<String> it = constructionJson.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    // gson is assigned in askLimitedLoad before the request
                                    // starts, so it is set by the time a reply is parsed here.
                                    ConstructionInfo info = gson.fromJson(constructionJson.get(key).toString(), ConstructionInfo.class);
                                    constructionInfos.add(info);
                                }
                            }


                            if (resultJson.length() > 1) {
                                JSONObject permitJson = new JSONObject(resultJson.get(1).toString());
                                Iterator<String> it = permitJson.keys();
                                StringBuilder sb = new StringBuilder();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    // Only the text after the last "$" of each value is shown, so
                                    // "a$b$c" gives "c"; with no "$", lastIndexOf returns -1, the
                                    // start index becomes 0 and the whole value is kept.
                                    sb.append(key).append("->").append(permitJson.get(key).toString().substring(permitJson.get(key).toString()
                                            .lastIndexOf("$") + 1));
                                    if (it.hasNext()) {
                                        sb.append("\n");
                                    }
                                }
                                adapter.setPermit(sb.toString());
                                adapter.notifyDataSetChanged();
                            }

                            if (resultJson.length() > 0) {
                                JSONObject limitJson = new JSONObject(resultJson.get(0).toString());
                                Iterator<String> it = limitJson.keys();
                                StringBuilder permit = new StringBuilder();
                                // Only the first key of entry 0 is read; any further keys are
                                // ignored.
                                if (it.hasNext()) {
                                    String key = it.next();
                                    JSONObject json = new JSONObject(limitJson.get(key).toString());
                                    // getJSONArray throws if "permits" is missing or not an array,
                                    // which ends this branch in the catch below.
                                    String[] ss = gson.fromJson(json.getJSONArray("permits").toString(),
                                            new TypeToken<String[]>() {
                                            }.getType());
                                    // Unlike the other sections, every permit line ends with a
                                    // newline, the last one included; an empty array leaves the
                                    // adapter's previous limit text as it was.
                                    if (ss != null && ss.length > 0) {
                                        for (String s : ss) {
                                            permit.append(s).append("\n");
                                        }

                                        adapter.setLimit(permit.toString());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_limited);
        aQuery = new AQuery(this);
        aQuery.id(R.id.tv_title).text("限行管制");
        rl_list = (RecyclerView) findViewById(R.id.rl_list);
        adapter = new LimitedAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        rl_list.setLayoutManager(layoutManager);
        rl_list.setItemAnimator(new DefaultItemAnimator());

        rl_list.setAdapter(adapter);
        // The first request is for today's date and needs no radio change.
        askLimitedLoad(DateUtils.getTheDateToday());
        RadioGroup rg_title = (RadioGroup) findViewById(R.id.rg_title);
        if (rg_title != null) {
            rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                    // Emptying the list before the new request stops onClick from offering the
                    // previous day's construction entries while the new reply is pending.
                    if (constructionInfos!=null)
                        constructionInfos.clear();
                    else
                        constructionInfos=new ArrayList<>();
                    adapter.clearData();
                    // A checked id other than the three buttons clears the data but sends no
                    // request.
                    switch (checkedId) {
                        case R.id.rb_1:
                            askLimitedLoad(DateUtils.getTheDateToday());
                            break;
                        case R.id.rb_2:
                            askLimitedLoad(DateUtils.getTheDateTomorrow());
                            break;
                        case R.id.rb_3:
                            askLimitedLoad(DateUtils.getTheDateTheDayAfterTomorrow());
                            break;
                    }

                }
            });
        }


    }

    protected void askLimitedLoad(String date) {
        gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("queryDate", date);
        // gpsCity is the stored "location" preference, or an empty string when none has been
        // saved.
        params.put("gpsCity", CXYApplication.preferences.getString("location", ""));
        // The handler acts only on messages whose what equals INT_VEHICLELLIMITLINESERVICE, the
        // same code passed here.
        new RequestThread(this, handler, gson.toJson(params), "VEHICLELLIMITLINESERVICE", INT_VEHICLELLIMITLINESERVICE).start();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                // The list is cast to Serializable for the Bundle; when it is not null it is an
                // ArrayList, since both places that create it use ArrayList.
                if (constructionInfos!=null && constructionInfos.size()!=0) {
                    Intent intent = new Intent(this, ConstructionSectionListActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("info", (Serializable) constructionInfos);
                    intent.putExtras(b);
                    startActivity(intent);
                }else {
                    showMsg("暂无施工信息，请稍后再试试");
                }
                break;
        }


    }

}
