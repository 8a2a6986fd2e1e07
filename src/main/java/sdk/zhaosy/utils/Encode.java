/*
 * URL-encodes form values as UTF-8 and holds a key set by init.
 */
package sdk.zhaosy.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Encode {
	static String key;

	public static void init(String k) {
		key = k;
	}

	public static String URLEncode(String s) {
		try {
			// null becomes ""; "a b&c" becomes "a+b%26c".
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
