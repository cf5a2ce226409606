/*
 * Performs a GET and returns the body read through TextConverter only on HTTP 200; any other
 * status or any exception gives an empty string.
 */
package com.ea.net;

import com.ea.utility.TextConverter;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求
 */
public final class HttpFetcher {

	/**
	 * GET请求，返回响应正文；请求失败时返回空串。
	 */
	public static String fetch(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			return TextConverter.readStreamToString(con.getInputStream());
		} catch (Exception e) {
			return "";
		} finally {
			// con is still null when building the URL or opening the connection throws, so
			// disconnect is skipped then.
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
