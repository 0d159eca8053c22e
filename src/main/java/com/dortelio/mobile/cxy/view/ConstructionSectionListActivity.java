/*
 * Lists construction sections in a RecyclerView. The list is taken whole from the Serializable
 * info extra and given to ConstructionSectionAdapter, so no network request is made. The title,
 * list and layout manager are the fields inherited from BaseActivity.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.ConstructionSectionAdapter;
import com.dortelio.mobile.cxy.bean.ConstructionInfo;

import java.util.List;

/**
 * 施工路段列表
 */
public class ConstructionSectionListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recycleview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("施工路段");
        rl_list = (RecyclerView) findViewById(R.id.rl_list);
        layoutManager = new LinearLayoutManager(this);
        rl_list.setLayoutManager(layoutManager);
        rl_list.setItemAnimator(new DefaultItemAnimator());
        ConstructionSectionAdapter adapter = new ConstructionSectionAdapter(this);
        // The unchecked cast trusts the caller to put a List of ConstructionInfo under info.
        adapter.setConstructionInfos((List<ConstructionInfo>) getIntent().getSerializableExtra("info"));
        rl_list.setAdapter(adapter);
    }
}
