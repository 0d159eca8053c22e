/*
 * Shows a two-page intro pager. Clicking the second page sends an empty message with what=1 to the
 * Handler passed to getInstance. The fragment is a lazily created singleton, and the handler is a
 * static field that each getInstance call replaces, so the most recent caller receives the click.
 */
package com.dortelio.mobile.cxy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortelio.mobile.cxy.R;

public class LeadingFragment extends Fragment {

    /**
     * The two page views are created once in onCreateView and reused by the adapter, which never
     * inflates pages itself.
     */
    private View[] views = new View[2];
    private static LeadingFragment fragment;
    /**
     * Static, so it outlives any one view. onClick reads whatever handler was set by the latest
     * getInstance call.
     */
    private static Handler handler;

    public static LeadingFragment getInstance(Handler handler) {
        if (fragment == null) {
            fragment = new LeadingFragment();
        }

        LeadingFragment.handler = handler;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_leading, container, false);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        // Both pages use the same item layout. Only the second gets its own background and the
        // click listener that ends the intro.
        views[0] = inflater.inflate(R.layout.layout_leading_item, container, false);
        views[1] = inflater.inflate(R.layout.layout_leading_item, container, false);
        views[1].setBackgroundResource(R.drawable.leading_2);
        views[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message code 1 is the only signal this fragment sends. What it triggers is
                // decided by the handler's owner.
                handler.sendEmptyMessage(1);
            }
        });

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Always 2, the fixed length of views.
                return views.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page objects returned by instantiateItem are the views themselves, so
                // identity comparison is enough.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the cached view without discarding it, so instantiateItem can add the
                // same instance back later.
                container.removeView(views[position]);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views[position]);
                return views[position];
            }

            @Override
            public int getItemPosition(Object object) {
                // Keeps the default PagerAdapter behaviour, which reports every page as unchanged.
                return super.getItemPosition(object);
            }
        });

        return view;
    }
}
