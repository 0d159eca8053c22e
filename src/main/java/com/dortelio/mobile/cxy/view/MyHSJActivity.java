/*
 * A read-only screen that shows the activation time and the valid-until time from the
 * application-wide hsjInfo object; nothing is fetched or saved here.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;

public class MyHSJActivity extends BaseActivity {
    AQuery aQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hsj);

        aQuery = new AQuery(this);

        // hsjInfo is read directly, so it must already be filled before this screen opens.
        aQuery.id(R.id.tv_begin_time).text(CXYApplication.hsjInfo.getActivationTime());
        aQuery.id(R.id.tv_end_time).text(CXYApplication.hsjInfo.getValidTime());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

        }
    }
}
