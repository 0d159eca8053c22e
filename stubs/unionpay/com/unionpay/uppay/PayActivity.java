// Stand-in for the bank-card payment plugin's screen: shows the order and answers "pay_result" unpaid,
// "fail" for the pay button (no payment can be made here) and "cancel" when left.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView order = new TextView(this);
        order.setText("订单号：" + getIntent().getStringExtra("tn"));
        Button pay = new Button(this);
        pay.setText("支付");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer("fail");
            }
        });
        layout.addView(order);
        layout.addView(pay);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        answer("cancel");
    }

    private void answer(String result) {
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
