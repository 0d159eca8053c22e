/*
 * Shows the image at the intent's "url" extra in one ImageView, loaded by ImageLoader with the
 * app-wide display options. Tapping the image finishes the activity.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;

/**
 * 查看大图
 */
public class LargeImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.dortelio.mobile.cxy.R.layout.layout_large_image);
        ImageView img_large = (ImageView) findViewById(com.dortelio.mobile.cxy.R.id.img_large);
        // Loading is asynchronous, so the view stays empty until ImageLoader delivers the bitmap.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), img_large, CXYApplication.options);
        img_large.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The whole image acts as a close button.
                                             LargeImageActivity.this.finish();
                                         }
                                     }
        );
    }
}
