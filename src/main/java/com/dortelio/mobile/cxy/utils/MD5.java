/*
 * Computes the MD5 digest of a string's GBK-encoded bytes and renders it as a hex string, with
 * wrappers that force lower or upper case; main prints the upper-case digest of a sample string.
 */
package com.dortelio.mobile.cxy.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {


	public static String md5toLowerCase(String input) {
		return md5(input).toLowerCase();
	}
	
	public static String md5toUpperCase(String input) {
		return md5(input).toUpperCase();
	}
	
	public static String md5(String input) {
		if(input==null)
			return null;
		
		MessageDigest md;

		try {
			md = MessageDigest.getInstance("MD5");

			md.reset();
			// Hashing GBK bytes means non-ASCII text, such as Chinese characters, yields a
			// different digest than its UTF-8 bytes would.
			md.update(input.getBytes("GBK"));
		} catch (NoSuchAlgorithmException e) {
			// If the algorithm or charset is unavailable, the input comes back unhashed instead of
			// a digest.
			return input;
		} catch (UnsupportedEncodingException e) {
			return input;
		}

		byte[] md5Bytes = md.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		//将每个字节位转换成16进制  
		for (int i = 0; i < md5Bytes.length; i++) {
			// Each byte is masked to 0..255. Values below 16 give one hex digit and get a leading
			// zero, e.g. 0x0A becomes "0a", so the 16 digest bytes give 32 lower-case characters.
			if (Integer.toHexString(0xFF & md5Bytes[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & md5Bytes[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & md5Bytes[i]));
			}
		}
		return md5StrBuff.toString();
	}
	public static void main(String args[])
	 {
	         String sample = "GETCITYSSERVICE&1462862267189&10000&v1&车小丫&YOUR_APP_SECRET&&123456";
	        System.out.println(md5toUpperCase(sample));
	 }
	
}
