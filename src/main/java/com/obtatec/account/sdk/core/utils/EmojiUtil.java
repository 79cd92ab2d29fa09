/*
 * Reports whether a string holds emoji-like characters, scanning its UTF-16 chars and returning
 * true at the first match. A surrogate pair is decoded to a code point and checked against
 * 0x1D000–0x1F77F. A single char is checked against several BMP ranges and listed symbols, or
 * matches when the next char is U+20E3.
 */
package com.obtatec.account.sdk.core.utils;

import android.text.TextUtils;

import com.obtatec.account.sdk.itf.utils.LogUtil;

public class EmojiUtil {

	public static boolean containsEmoji(String source) {
		if (TextUtils.isEmpty(source)) {
			return false;
		}

		try {
			int len = source.length();
			boolean isEmoji = false;
			for (int i = 0; i < len; i++) {
				char hs = source.charAt(i);
				// Example: the pair 0xD83D, 0xDE00 gives (0x3D * 0x400) + 0x200 + 0x10000 =
				// 0x1F600, which is in range, so the method returns true.
				if (0xd800 <= hs && hs <= 0xdbff) {
					// This tests the whole length, not i, so a high surrogate in last position
					// makes charAt(i + 1) throw, and the catch turns that into false.
					if (source.length() > 1) {
						char ls = source.charAt(i + 1);
						int uc = ((hs - 0xd800) * 0x400) + (ls - 0xdc00)
								+ 0x10000;
						if (0x1d000 <= uc && uc <= 0x1f77f) {
							return true;
						}
					}
				} else {
					// non surrogate
					if (0x2100 <= hs && hs <= 0x27ff && hs != 0x263b) {
						return true;
					} else if (0x2B05 <= hs && hs <= 0x2b07) {
						return true;
					} else if (0x2934 <= hs && hs <= 0x2935) {
						return true;
					} else if (0x3297 <= hs && hs <= 0x3299) {
						return true;
					} else if (hs == 0xa9 || hs == 0xae || hs == 0x303d
							|| hs == 0x3030 || hs == 0x2b55 || hs == 0x2b1c
							|| hs == 0x2b1b || hs == 0x2b50 || hs == 0x231a) {
						return true;
					}
					// Catches a char followed by the combining keycap U+20E3, e.g. the digit 1
					// followed by U+20E3.
					if (!isEmoji && source.length() > 1 && i < source.length() - 1) {
						char ls = source.charAt(i + 1);
						if (ls == 0x20e3) {
							return true;
						}
					}
				}
			}
			// Reached only when nothing matched, so the result is false.
			return isEmoji;
		} catch (Exception e) {
			LogUtil.e(e);
			return false;
		}
	}

}
