package com.dortelio.mobile.cxy.wedgit;

import android.app.Fragment;

/**
 * 首页三个标签页的基类
 */
public abstract class HomeFragment extends Fragment {
}
