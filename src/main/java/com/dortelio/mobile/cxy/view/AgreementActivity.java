/*
 * Displays the fixed user agreement page in a WebView under the agreement title. onCreate inflates
 * the agreement layout and sets the title only when the layout has one, then setWebView attaches a
 * default client, enables JavaScript, keeps focus on touch and loads the page.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dortelio.mobile.cxy.R;

public class AgreementActivity extends BaseActivity {

    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(R.string.agreement);
        }
        web = (WebView) findViewById(R.id.wv_agreement);
        setWebView();
    }

    private void setWebView() {
        // A default WebViewClient makes links open inside this view rather than in another app.
        web.setWebViewClient(new WebViewClient());
        web.requestFocus();
        web.getSettings().setJavaScriptEnabled(true);
        web.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                web.requestFocus();
                return false;
            }
        });
        web.loadUrl("http://mtest.host.example/cxyapp/cxyappservice/cxy/agreement.html");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
