/*
 * Shows the real-name process page, setting only its title.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.R;

/**
 * 实名流程说明
 */
public class StudyReduceRhsmActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_reduce_smlc);
        aQuery = new AQuery(this);
        aQuery.id(R.id.tv_title).text("实名流程");

    }
}
