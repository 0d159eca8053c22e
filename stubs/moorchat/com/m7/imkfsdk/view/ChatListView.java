// Stand-in for the customer-service chat SDK's chat list: a ListView with a header at the top; pulling down
// there asks the OnRefreshListener for older messages. onRefreshFinished ends a load; dismiss
// removes the header and ends pulling (nothing older left).
package com.m7.imkfsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class ChatListView extends ListView {
    public interface OnRefreshListener {
        void toRefresh();
    }

    private static final String PULL = "下拉加载更多", LOADING = "正在加载…";
    private final TextView header;
    private final float pullDistance;
    private OnRefreshListener listener;
    private boolean dismissed, refreshing;
    private float downY = -1;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        pullDistance = 48 * density;
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
        header.setText(PULL);
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshFinished() {
        refreshing = false;
        header.setText(PULL);
    }

    public void dismiss() {
        if (!dismissed) {
            dismissed = true;
            removeHeaderView(header);
        }
        onRefreshFinished();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && atTop()) {
                    downY = ev.getY();
                }
                if (downY >= 0 && ev.getY() - downY > pullDistance && !dismissed && !refreshing && listener != null) {
                    refreshing = true;
                    header.setText(LOADING);
                    listener.toRefresh();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }
}
