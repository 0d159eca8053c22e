/*
 * Sends a fixed MP4 address to an external player through an ACTION_VIEW intent as soon as the
 * screen opens, and again each time the VideoView is tapped. btn_next opens
 * StudyReduceQuestionActivity and closes this screen; nothing checks that the video was watched.
 */
package com.dortelio.mobile.cxy.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.R;

public class StudyReduceWatchVideoActivity extends BaseActivity {

    private String uri = "http://media.example/download/study.mp4";//视频地址
    /**
     * Kept as a field so the click handler can launch the same intent again.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_reduce_video);
        aQuery = new AQuery(this);
        aQuery.id(R.id.tv_title).text("观看学习视频");
        VideoView vv_recode = (VideoView) findViewById(R.id.vv_recode);

        // 交给外部播放器播放视频
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(uri), "video/mp4");
        startActivity(intent);

        // The VideoView is only a tap target for reopening the external player; it is never given
        // the video itself.
        vv_recode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                startActivity(new Intent(this, StudyReduceQuestionActivity.class));
                finish();
                break;
            case R.id.vv_recode:
                // Sets the same data and type again before relaunching.
                intent.setDataAndType(Uri.parse(uri), "video/mp4");
                startActivity(intent);
                break;
        }
    }
}
