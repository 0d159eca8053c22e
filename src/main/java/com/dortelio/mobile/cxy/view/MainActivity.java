/*
 * Opening screen that starts background requests and then shows the first page: the guide pages on
 * the first launch, the home screen when a user is already present, or the login page otherwise.
 * onCreate clears cached photos, starts the version and city requests, and registers the WeChat
 * API. It then launches LoadingActivity, and onActivityResult picks the page once that activity
 * returns. All network replies and the login result go through the shared `handler`, which writes
 * its results into static fields of CXYApplication. `pageHandler` only moves from the guide pages
 * to login.
 */
package com.dortelio.mobile.cxy.view;

import android.Manifest;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.City;
import com.dortelio.mobile.cxy.bean.UUser;
import com.dortelio.mobile.cxy.bean.Weather;
import com.dortelio.mobile.cxy.fragment.LeadingFragment;
import com.dortelio.mobile.cxy.fragment.LoginFragment;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.DownLoadAndInstallAPK;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.utils.FileManager;
import com.dortelio.mobile.cxy.utils.FileUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 开启页面，首次启动显示引导页面，否则显示登录页面
*
* */
public class MainActivity extends BaseActivity {// 引导页
	/**
	 * Set in onCreate so other classes can reach the running activity; it stays null until the
	 * first onCreate has run.
	 */
	private static MainActivity instance;

	public static MainActivity getInstance() {
		return instance;
	}

	private LeadingFragment leadingFragment;
	private LoginFragment loginFragment;
	private FragmentManager fragmentManager = getFragmentManager();
	private ProgressDialog progDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);

		progDialog = new ProgressDialog(this);
		instance = this;
		try {
			// A failure to delete the cached photo folder is only logged, so startup continues
			// even when the folder is missing or cannot be removed.
			FileUtils.deleteCacheFile(new File(FileManager.getSavePhotoFilePath()));
		} catch (Exception e) {
			Log.e("delete file error", e.toString());
		}
		// The same `handler` is passed here and to RequestThread, so its switch is the one place
		// where replies are read; the INT_GETVERSIONINFOSERVICE branch shows the update prompt.
		getVersion(handler);
		getCity();
		// 微信api的注册
		regToWx();

		// The request code 0x1234 must match the check in onActivityResult, which decides between
		// home and login after the loading page closes.
		startActivityForResult(new Intent(this, LoadingActivity.class), 0x1234);// 启动加载页

		// "firstin" defaults to true, so the guide fragment appears only until the flag is written
		// as false here; every later launch skips this block.
		if (getPreferences().getBoolean("firstin", true)) {
			leadingFragment = LeadingFragment.getInstance(pageHandler);
			fragmentManager.beginTransaction().replace(R.id.fragment_container, leadingFragment).commit();

			getEditor().putBoolean("firstin", false);
			getEditor().commit();// 保存一个必要数
		}
	}

	/**
	 * Any message, whatever its `what`, swaps in the login fragment with a fade. The guide
	 * fragment uses this to move on by itself, which is why onActivityResult does not also show
	 * login while the guide is attached.
	 */
	Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loginFragment = LoginFragment.getInstance(handler);
			fragmentManager.beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(R.id.fragment_container, loginFragment).commit();
		}
	};
	MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// The login reply must be a JSON object with "userInfo" and "token". The token
				// goes both to the static field and to preferences, and the user is saved as
				// "user" before moving to home. A JSONException skips all of these steps and only
				// prints the trace.
				case INT_LOGIN:
					dismissDialog();
					if (msg.obj != null) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(msg.obj.toString());
							UUser uUser = gson.fromJson(jsonObject.getString("userInfo"), UUser.class);
							CXYApplication.token = jsonObject.getString("token");

							CXYApplication.editor.putString("token", jsonObject.getString("token")).commit();
							spfUtils.setObject("user", uUser);
							goToHome(uUser);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case INT_WEATHER:
					if (msg.obj != null) {
						CXYApplication.weather = gson.fromJson(msg.obj.toString(), Weather.class);
					}
					break;
				// The city list replaces CXYApplication.cities only when it parses to a non-empty
				// list, so an empty reply keeps any earlier list.
				case INT_CITY:
					if (msg.obj != null) {
						List<City> cities = gson.fromJson(msg.obj.toString(), new TypeToken<List<City>>() {
						}.getType());
						if (cities != null && cities.size() > 0) {
							CXYApplication.cities = cities;
						}
					}
					break;
				case INT_GETVERSIONINFOSERVICE:
					try {
						if (msg.obj != null) {
							JSONObject json = new JSONObject(msg.obj.toString());
							url = json.getString("updataUrl");
							if (url != null && url.length() > 0) {
								// Everything from the last "@" onward is cut away, so "a.apk@2"
								// becomes "a.apk". A URL with no "@" is used unchanged.
								if (url.contains("@")) {
									url = url.substring(0, url.lastIndexOf("@"));// 处理url地址
								}
								new AlertDialog.Builder(MainActivity.this).setTitle("发现新版本").setMessage("你要更新吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The download starts only after write-storage permission
										// is granted. If it is refused, nothing happens and the
										// prompt is gone.
										performCodeWithPermission("请求写入文件权限", new PermissionCallback() {
											@Override
											public void hasPermission() {
												new DownLoadAndInstallAPK(MainActivity.this, url).downLoadApk();
											}

											@Override
											public void noPermission() {

											}
										}, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).show();
							}
						}
					} catch (JSONException e) {
						Log.e("error version", e.toString());
					}
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x1234) {// 关闭欢迎页
			// The stored "user" object from preferences is passed to goToHome, not
			// CXYApplication.uUser, although the null check is made on the static field.
			if (CXYApplication.uUser != null) {
				goToHome(spfUtils.getValue("user", UUser.class));
			} else if (leadingFragment == null || !leadingFragment.isAdded()) {// 引导页自己转到登录页
				loginFragment = LoginFragment.getInstance(handler);
				fragmentManager.beginTransaction().replace(R.id.fragment_container, loginFragment).commit();
			}
		}
	}

	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		CXYApplication.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// 将应用的appId注册到微信
		CXYApplication.api.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void getCity() {
		new RequestThread(MainActivity.this, handler, "", "GETCITYSSERVICE", INT_CITY).start();// 获取城市名称列表
	}

	/**
	 * The spinner can be cancelled by the user. The INT_LOGIN branch dismisses it when the reply
	 * arrives.
	 */
	@Override
	public void showDialog() {
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在登录...");
		progDialog.show();
	}

	@Override
	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is built for every click, but it is started only in the three register
		// branches, each with its own "regiester_type" extra.
		Intent registerIntent = new Intent(MainActivity.this, RegisterActivity.class);
		switch (v.getId()) {
			case R.id.tv_forget_pwd:// 忘记密码
				registerIntent.putExtra("regiester_type", REGIESTER_TYPE_FORGET_PWD);
				registerIntent.putExtra("forget", true);
				startActivity(registerIntent);
				break;
			case R.id.tv_register:// 开通服务
				registerIntent.putExtra("regiester_type", REGIESTER_TYPE_NORMAL);
				startActivity(registerIntent);
				break;
			case R.id.tv_wechat_login:// 微信登录
				showMsg("正在请求微信");
				// send oauth request
				final SendAuth.Req req = new SendAuth.Req();
				// The OAuth request is handed to the API instance set up in regToWx, so that
				// registration in onCreate must run before this click.
				req.scope = "snsapi_userinfo";
				req.state = "snsapi_userinfo";
				CXYApplication.api.sendReq(req);
				break;
			case R.id.ll_scan_active:// 激活账户
				registerIntent.putExtra("isActive", true);
				registerIntent.putExtra("regiester_type", REGIESTER_TYPE_SCAN);
				startActivity(registerIntent);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 开启定位
		performCodeWithPermission("请求访问相机权限", new PermissionCallback() {
			@Override
			public void hasPermission() {
				CXYApplication.getInstance().mLocationClient.startLocation();
			}

			@Override
			public void noPermission() {

			}
		}, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
	}
}
