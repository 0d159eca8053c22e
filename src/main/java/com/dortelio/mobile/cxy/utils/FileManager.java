package com.dortelio.mobile.cxy.utils;

import java.io.File;

public class FileManager {
	public static String getSavePhotoFilePath() {
		String dir = CommonUtil.getRootFilePath() + "/dortelio/my_photo/";
		makeDirs(new File(dir));
		return dir;
	}
	public static String getSavePhotoCacheFilePath() {
		String dir = CommonUtil.getRootFilePath() + "/dortelio/my_photo_cache/";
		makeDirs(new File(dir));
		return dir;
	}
	public static String getSaveRecodeFilePath() {
		String dir = CommonUtil.getRootFilePath() + "/dortelio/recode/";
		makeDirs(new File(dir));
		return dir;
	}
	/**
	 * mkdirs also makes the missing parent folders. The path is returned even if creation fails.
	 */
	private static void makeDirs(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
