/*
 * Shows one information item in one of two ways, chosen by the "type" extra. Type 0 shows a
 * serialized Article from the "data" extra as plain text. Any other value, including the -1 used
 * when the extra is missing, loads a web page built from the "id" extra.
 */
package com.dortelio.mobile.cxy.view;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.Article;

/**
 * 信息详情
 */
public class InformationDetailActivity extends BaseActivity {
    private WebView web;
    private TextView tv_content;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.dortelio.mobile.cxy.R.layout.activity_agreement);
        tv_title = (TextView) findViewById(com.dortelio.mobile.cxy.R.id.tv_title);
        if (tv_title != null)
            tv_title.setText("资讯详情");
        web = (WebView) findViewById(com.dortelio.mobile.cxy.R.id.wv_agreement);
        tv_content = (TextView) findViewById(R.id.tv_content);
        type = getIntent().getIntExtra("type", -1);
        // A missing "type" extra yields -1, which takes the web path.
        if (type != 0) {
            setWebView();
        } else {
            web.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            Article article = (Article) getIntent().getSerializableExtra("data");
            if (article != null) {
                // The article's title replaces the default heading; a null article leaves the
                // heading and an empty text view.
                tv_title.setText(article.getTitle());
                tv_content.setText(article.getContent());
            }
        }
    }

    private void setWebView() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web.setWebViewClient(new WebViewClient());
        web.requestFocus();
        web.getSettings().setJavaScriptEnabled(true);
        // Focus is re-requested on each touch; returning false lets the WebView still process the
        // touch itself.
        web.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                web.requestFocus();
                return false;
            }
        });
        // The "id" extra defaults to 0 when absent, and it is appended to the page address as a
        // query parameter.
        web.loadUrl("http://pic.example/knowledge/GetHtmlServlet?id=" + getIntent().getIntExtra("id", 0) + "&type=news");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
