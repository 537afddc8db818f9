/*
 * Formats play counts for display in units of 万 and 亿.
 */
package com.pelmenex.common.utils;

public class SHVRStringUtils {

	/**
	 * 将播放次数格式化为显示文本（万、亿）
	 * 
	 * @param count
	 *            播放次数
	 */
	public static String getDisplayPlayCount(long count) {
		String result = "";

		// Counts above 10000 are shown in 万 with two decimals, so 123456 gives "12.35万". Counts
		// above 10^8 are shown in 亿, so 250000000 gives "2.50亿".
		if (count > 1000 * 10) {
			float per = count / 10000f;
			if (per > 10000) {
				result = String.format("%.2f", per / 10000f) + "亿";
			} else {
				result = String.format("%.2f", per) + "万";
			}
		} else {
			result = String.format("%d", (int) count);
		}
		return result;
	}

}
