/*
 * Shows one construction section from the Serializable info extra: its title, and its start and
 * end date and time joined into a single line.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.ConstructionInfo;

/**
 * 施工路段详情
 */
public class ConstructionSectionDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_details);
        aQuery = new AQuery(this);
        aQuery.id(R.id.tv_title).text("施工详情");
        ConstructionInfo info = (ConstructionInfo) getIntent().getSerializableExtra("info");
        aQuery.id(R.id.tv_road).text(info.getTitle());
        // Start date, then start time, 至, end date and end time, joined with two spaces.
        aQuery.id(R.id.tv_time).text(info.getStartdate() + "  " + info.getStarttime() + "至" + info.getEnddate() + "  " + info.getEndtime());
    }
}
