/*
 * Horizontal bar of equal-width tabs built from AHBottomNavigationItem titles and icons. addItems
 * appends one TextView per item, with its icon above the text. Tapping a tab calls setCurrentItem,
 * which recolors every tab and then notifies the listener. updateColors is the only place colors
 * are applied, so each color setter that affects tabs calls it to repaint the existing ones.
 */
package com.dortelio.mobile.cxy.bottom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每个 AHBottomNavigationItem 一个标签（图标 + 标题），选中的用强调色
 */
public class AHBottomNavigation extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, boolean wasSelected);
    }

    private List<AHBottomNavigationItem> items = new ArrayList<>();
    private List<TextView> views = new ArrayList<>();
    private int currentItem = 0;
    /**
     * Defaults until setAccentColor or setInactiveColor replaces them; the selected tab uses
     * accentColor and all others use inactiveColor.
     */
    private int accentColor = 0xff03a9f4;
    private int inactiveColor = 0xff747474;
    private int notificationBackgroundColor = 0xfff63d2b;
    private OnTabSelectedListener listener;

    public AHBottomNavigation(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItems(List<AHBottomNavigationItem> newItems) {
        for (AHBottomNavigationItem item : newItems) {
            // The index is read before the add, so tabs from a later call keep numbering after the
            // earlier ones.
            final int position = items.size();
            items.add(item);
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setText(item.getTitle(getContext()));
            Drawable icon = item.getDrawable(getContext());
            if (icon != null) {
                // mutate gives this tab its own drawable state, so the color filter set later does
                // not tint other users of the same drawable.
                icon = icon.mutate();
            }
            tv.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the bar evenly; with three tabs, each takes a third.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            views.add(tv);
        }
        updateColors();
    }

    private void setCurrentItem(int position) {
        // True when the tapped tab was already current, which lets the listener tell a reselect
        // from a switch.
        boolean wasSelected = position == currentItem;
        currentItem = position;
        updateColors();
        if (listener != null) {
            listener.onTabSelected(position, wasSelected);
        }
    }

    public void setAccentColor(int color) {
        accentColor = color;
        updateColors();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        updateColors();
    }

    /**
     * 角标底色（本栏暂不显示角标）
     */
    public void setNotificationBackgroundColor(int color) {
        notificationBackgroundColor = color;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void updateColors() {
        for (int i = 0; i < views.size(); i++) {
            int color = i == currentItem ? accentColor : inactiveColor;
            TextView tv = views.get(i);
            tv.setTextColor(color);
            // Index 1 of getCompoundDrawables is the top drawable, where addItems placed the icon.
            Drawable icon = tv.getCompoundDrawables()[1];
            if (icon != null) {
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
