/*
 * Holds weather display text as string fields with accessors, and a static helper that turns a
 * weather code string into an Android drawable resource id from the app's R class. The helper
 * compares the code against a fixed list of exact, case-sensitive strings and falls back to the
 * qing drawable when nothing matches, so it only returns ids from that list. It does not read the
 * instance fields; callers pass the code themselves.
 */
package com.dortelio.mobile.cxy.bean;

import com.dortelio.mobile.cxy.R;

public class Weather {
	private String temperature;// 温度
	private String weather; // 天气
	private String carwash; // 洗车
	private String dayPictureUrl; // 天气图标
	/**
	 * Kept as text exactly as set; nothing here parses it or checks its range.
	 */
	private String pm25;// PM2.5指数

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getCarwash() {
		return carwash;
	}

	public void setCarwash(String carwash) {
		this.carwash = carwash;
	}

	public String getDayPictureUrl() {
		return dayPictureUrl;
	}

	public void setDayPictureUrl(String dayPictureUrl) {
		this.dayPictureUrl = dayPictureUrl;
	}

	public String getPm25() {
		return pm25;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	/**
	 * 根据天气代码得到对应的天气图片，未知代码使用晴天图片
	 */
	public static int getWeatherIcon(String weather) {
		// Starts from the qing drawable so that any code not listed below ends with that icon; the
		// final else sets the same value again.
		int result = R.drawable.qing;
		// Calls equals on the argument, so a null code throws NullPointerException instead of
		// falling back; codes must match exactly, so "Qing" or a padded " yin" take the default.
		if (weather.equals("leizhenyu")) {
			result = R.drawable.leizhenyu;
		} else if (weather.equals("xiaoyu")) {
			result = R.drawable.xiaoyu;
		} else if (weather.equals("baodabaoyu")) {
			result = R.drawable.baodabaoyu;
		} else if (weather.equals("baoxue")) {
			result = R.drawable.baoxue;
		} else if (weather.equals("baoyu")) {
			result = R.drawable.baoyu;
		} else if (weather.equals("dabaoyu")) {
			result = R.drawable.dabaoyu;
		} else if (weather.equals("dadaobaoyu")) {
			result = R.drawable.dadaobaoyu;
		} else if (weather.equals("dadaotexue")) {
			result = R.drawable.dadaotexue;
		} else if (weather.equals("datebaoyu")) {
			result = R.drawable.datebaoyu;
		} else if (weather.equals("daxue")) {
			result = R.drawable.daxue;
		} else if (weather.equals("dayu")) {
			result = R.drawable.dayu;
		} else if (weather.equals("dongyu")) {
			result = R.drawable.dongyu;
		} else if (weather.equals("duoyun")) {
			result = R.drawable.duoyun;
		} else if (weather.equals("fuchen")) {
			result = R.drawable.fuchen;
		} else if (weather.equals("jiangxue")) {
			result = R.drawable.jiangxue;
		} else if (weather.equals("leiyubing")) {
			result = R.drawable.leiyubing;
		} else if (weather.equals("zhenyu")) {
			// The zhenyu code shares the leizhenyu drawable rather than having one of its own.
			result = R.drawable.leizhenyu;
		} else if (weather.equals("mai")) {
			result = R.drawable.mai;
		} else if (weather.equals("qiangshachenbao")) {
			result = R.drawable.qiangshachenbao;
		} else if (weather.equals("qing")) {
			result = R.drawable.qing;
		} else if (weather.equals("shachenbao")) {
			result = R.drawable.shachenbao;
		} else if (weather.equals("tedabaoyu")) {
			result = R.drawable.tedabaoyu;
		} else if (weather.equals("wu")) {
			result = R.drawable.wu;
		} else if (weather.equals("xiaoxue")) {
			result = R.drawable.xiaoxue;
		} else if (weather.equals("xiaozhongxue")) {
			result = R.drawable.xiaozhongxue;
		} else if (weather.equals("xiaozhongyu")) {
			result = R.drawable.xiaozhongyu;
		} else if (weather.equals("yangsha")) {
			result = R.drawable.yangsha;
		} else if (weather.equals("yin")) {
			result = R.drawable.yin;
		} else if (weather.equals("yuxue")) {
			result = R.drawable.yuxue;
		} else if (weather.equals("zhongdaxue")) {
			result = R.drawable.zhongdaxue;
		} else if (weather.equals("zhongdayu")) {
			result = R.drawable.zhongdayu;
		} else if (weather.equals("zhongyu")) {
			result = R.drawable.zhongyu;
		} else if (weather.equals("zhongxue")) {
			result = R.drawable.zhongxue;
		} else {
			result = R.drawable.qing;
		}
		return result;
	}

}
