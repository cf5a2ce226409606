/*
 * Converts text and streams into numbers, strings and bytes without throwing. Parse failures are
 * logged, and each method returns a fixed fallback: -1 from parseInt and parseDouble, 0 from
 * parseFloat, "" or null from the stream readers. formatDecimal chains parseDouble into a
 * DecimalFormat for display amounts.
 */
package com.ea.utility;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * To convert text to others with null-handled and inexception
 * 
 */
/**
 * 
 * 文本类型转化成其他类型，并在转化过程中处理错误数据
 * 
 */
public final class TextConverter {

	private static final String TAG = "GTGJ_Converter";

	public static int parseInt(String text) {
		// -1 is both the failure value and the result for the text "-1".
		int value = -1;
		// Accepts only an optional minus sign followed by digits, so "+5", " 5" and "1.0" give -1.
		// "99999999999" passes the pattern, but parseInt overflows, the error is caught, and -1 is
		// returned.
		if (!TextUtils.isEmpty(text) && text.matches("^-?[0-9]\\d*$")) {
			try {
				value = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				Log.e(TAG, e.toString());
			}
		}
		return value;
	}

	/**
	 * Reads in 1024-byte chunks until read returns -1, then decodes the bytes as UTF-8. The input
	 * stream is left open for the caller to close.
	 */
	public static String readStreamToString(InputStream instream) {
		String value = "";
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte buffer[] = new byte[1024];
		try {
			int len = 0;
			while ((len = instream.read(buffer)) != -1) {
				outstream.write(buffer, 0, len);
			}
			byte[] data = outstream.toByteArray();
			value = new String(data, "UTF-8");
			return value;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				outstream.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return value;
	}

	public static float parseFloat(String text) {
		// Whatever Float.parseFloat accepts works here, such as "1e3" or "NaN". Empty or
		// unparseable text gives 0.
		float value = 0;
		if (!TextUtils.isEmpty(text)) {
			try {
				value = Float.parseFloat(text);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
		return value;
	}

	public static byte[] readStreamToBytes(InputStream instream) {
		// Stays null if reading throws, unlike readStreamToString, which returns "".
		byte[] data = null;
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte buffer[] = new byte[1024];
		try {
			int len = 0;
			while ((len = instream.read(buffer)) != -1) {
				outstream.write(buffer, 0, len);
			}
			data = outstream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				outstream.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return data;
	}

	public static String formatDecimal(String moneyValue) {

		// Empty input returns "0", and unparseable input passes through as -1, giving "-1".
		String formatted = "0";
		if (TextUtils.isEmpty(moneyValue)) {
		} else {
			double d = parseDouble(moneyValue);
			// Groups thousands and keeps at most one fraction digit, rounding half-even with the
			// default locale's symbols: "1234.56" becomes "1,234.6" and "5.0" becomes "5".
			DecimalFormat df = new DecimalFormat(",###.#");
			formatted = df.format(d);
			Logger.logError("double: %f, format:%s", d, formatted);
		}

		return formatted;
	}

	private static double parseDouble(String text) {
		double value = -1;
		if (!TextUtils.isEmpty(text)) {
			try {
				value = Double.parseDouble(text);
			} catch (NumberFormatException e) {
				Log.e(TAG, e.toString());
			}
		}
		return value;
	}
}
