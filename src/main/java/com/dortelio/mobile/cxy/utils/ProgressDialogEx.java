/*
 * Shows a full-width, top-anchored dialog with a title, a horizontal progress bar, a percentage
 * and a "current k/max k" label. setProgressMax and setProgressValue only post messages. The
 * handler then applies those values to the views on the thread whose looper it was bound to when
 * the dialog was built, so the setters can be called from background work. Set the maximum before
 * sending values, since the percentage is computed against the last maximum received, which is 100
 * until then.
 */
package com.dortelio.mobile.cxy.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortelio.mobile.cxy.R;

public class ProgressDialogEx extends Dialog {

	public int intFlagMax = 1;
	public int intCurrentValueFlag = 2;
	public int intOtherMsg = 3;

	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so the dialog has to
	 * be built on a thread with a looper, normally the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i("msbObject", msg.obj.toString());
			if (msg.what == intFlagMax) {
				intMaxValue = Integer.parseInt(msg.obj.toString());
				progressBar.setMax(intMaxValue);
				Log.i("maxValue", "" + intMaxValue);
			}

			if (msg.what == intCurrentValueFlag) {
				int currentValue = Integer.parseInt(msg.obj.toString());
				progressBar.setProgress(currentValue);
				Log.i("currentValue", "" + currentValue);
				// Float division avoids integer truncation: a current value of 25 with a max of 50
				// gives 0.5 × 100 = 50%.
				int percent = (int) (((float) currentValue / intMaxValue) * 100);
				tv_Percent.setText(percent+"%");//设置百分比
				tv_otherMsg.setText(currentValue+"k/"+intMaxValue+"k");//设置K
			}
			if (msg.what == intOtherMsg) {

			}
		}
	};

	private int intMaxValue = 100;
	private TextView tv_title;
	private ProgressBar progressBar;
	private TextView tv_Percent;
	private TextView tv_otherMsg;

	public ProgressDialogEx(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.progressdialog);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width matches the screen width in pixels, while the height is a fixed 200 pixels,
		// not scaled by density.
		lp.width = getDisplayMetrics(context).widthPixels;
		lp.height = 200;
		lp.gravity = Gravity.TOP;
		dialogWindow.setAttributes(lp);
		// setContentView has to run before these lookups, or findViewById finds no views.
		tv_title = (TextView) findViewById(R.id.tv_Title);//文件下载 ， 网络请求
		tv_Percent = (TextView) findViewById(R.id.tvPercent);//百分比
		tv_otherMsg = (TextView) findViewById(R.id.tvOtherMsg);//20k/50k
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);//水平进度条
	}

	// 如果需要在外部设置标题则需要重写setTitle方法
	@Override
	public void setTitle(CharSequence title) {
		// Writes into the layout's title TextView instead of the window title.
		tv_title.setText(title);
	}

	/**
	 * 设置滚动条的最大值
	 */
	public void setProgressMax(int maxValue) {
		Message msg = handler.obtainMessage();
		msg.what = intFlagMax;
		// The int is boxed into an Integer, and the handler turns it back through toString and
		// parseInt.
		msg.obj = maxValue;
		handler.sendMessage(msg);
	}

	/**
	 * 设置滚动条当前值
	 */
	public void setProgressValue(int value) {
		Message msg = handler.obtainMessage();
		msg.what = intCurrentValueFlag;
		msg.obj = value;
		handler.sendMessage(msg);
	}

	/**
	 * 设置其它消息的值,传递一个字符串
	 */

	public void setOtherMsg(String strMsg) {
		Message msg = handler.obtainMessage();
		msg.what = intOtherMsg;
		msg.obj = strMsg;
		handler.sendMessage(msg);
	}

	private DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
