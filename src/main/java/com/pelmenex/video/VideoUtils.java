/*
 * Static helpers for human-readable file sizes, a one-time copy of the bundled raw CA certificate
 * into the app cache directory, and a basic check of 11-digit phone numbers.
 */
package com.pelmenex.video;

import android.content.Context;
import android.text.TextUtils;

import com.pelmenex.R;
import com.pelmenex.common.utils.SHVREnvUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class VideoUtils {

	public static String formatSize(long size) {
		BigDecimal decimal = new BigDecimal(size);
		// Divides by 1 MiB to two decimals, rounding up, and falls back to KB unless the result
		// exceeds 1.0. Example: 1,572,864 bytes gives "1.5MB"; 524,288 bytes gives 0.5, so
		// "512.0KB".
		float value = decimal.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP).floatValue();
		String text = null;
		if (value > 1.0f) {
			text = value + "MB";
		} else {
			text = decimal.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue() + "KB";
		}

		return text;
	}

	public static void copyCaCert(Context context) {
		String caCertPath = SHVREnvUtils.getAppCacheDir() + "/ca.pem";
		File caCert = new File(caCertPath);
		// Copies only when the file is absent, so later calls do nothing. An IOException during
		// the copy deletes the partial file so the next call tries again.
		if (!caCert.exists()) {
			try {
				InputStream is = context.getResources().openRawResource(R.raw.ca);
				FileOutputStream fos = new FileOutputStream(caCert);
				byte[] buffer = new byte[1024 * 4];
				int length = 0;
				if (is != null && fos != null) {
					while ((length = is.read(buffer)) > 0) {
						fos.write(buffer, 0, length);
					}
					is.close();
					fos.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				caCert.delete();
			}
		}
	}

	public static boolean isValidPhone(String phone) {
		boolean flag = false;
		if(!TextUtils.isEmpty(phone)) {
			// Valid means non-empty, starting with '1', exactly 11 characters and not one repeated
			// character; other digits aren't checked. Example: "11111111111" fails, "10000000000"
			// passes.
			if(phone.charAt(0) != '1') {
				return false;
			}
			int length = phone.length();
			if(length == 11) {
				for(int i = 0; i < length; i++) {
					if(phone.charAt(i) != phone.charAt(0)) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}
}
