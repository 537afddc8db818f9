/*
 * Classifies the active network through ConnectivityManager and converts between the local
 * NetWorkType enum and the SDK's SHVRApp.SHVRNetType. getNetType gives only NONE, WIFI or MOBLIE,
 * while getAPNType also splits mobile links into NET and WAP by their APN name. The file also has
 * an availability check that accepts a null context and a SHA-1 helper.
 */
package com.pelmenex.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.pelmenex.application.SHVRApplication;
import com.pelmenex.sdk.SHVRApp;

import java.security.MessageDigest;

public class SHVRNetWorkUtils {

	public enum NetWorkType {
		NONE(-1), WIFI(1), WAP(2), NET(3), MOBLIE(4);

		/**
		 * Numeric code for each type; getInstance maps a code back to its type.
		 */
		int statusValue;

		NetWorkType(int statusIn) {
			statusValue = statusIn;
		}

		public int getValue() {
			return statusValue;
		}

		/**
		 * Any code other than the five listed, for example 0, falls back to NONE, so the result is
		 * never null.
		 */
		public static NetWorkType getInstance(int value) {
			NetWorkType result = null;
			switch (value) {
				case -1:
					result = NONE;
					break;
				case 1:
					result = WIFI;
					break;
				case 2:
					result = WAP;
					break;
				case 3:
					result = NET;
					break;
				case 4:
					result = MOBLIE;
					break;
				default:
					result = NONE;
					break;
			}
			return result;
		}

	};

	/**
	 * SHVRNetType 转换为 NetWorkType
	 */
	public static NetWorkType convertToNetType(SHVRApp.SHVRNetType type) {
		// NotReachable and any other SDK type, Unknown included, both become NONE.
		NetWorkType result = NetWorkType.NONE;
		if (type == SHVRApp.SHVRNetType.SHVRNetType_MOBILE) {
			result = NetWorkType.MOBLIE;
		} else if (type == SHVRApp.SHVRNetType.SHVRNetType_WIFI) {
			result = NetWorkType.WIFI;
		} else if (type == SHVRApp.SHVRNetType.SHVRNetType_NotReachable) {
			result = NetWorkType.NONE;
		} else {
			result = NetWorkType.NONE;
		}

		return result;
	}

	/**
	 * NetWorkType 转换为 SHVRNetType
	 */
	public static SHVRApp.SHVRNetType convertToNetType(NetWorkType type) {
		// WAP and NET have no SDK counterpart and come back as SHVRNetType_Unknown.
		SHVRApp.SHVRNetType result = SHVRApp.SHVRNetType.SHVRNetType_Unknown;
		if (type == NetWorkType.MOBLIE) {
			result = SHVRApp.SHVRNetType.SHVRNetType_MOBILE;
		} else if (type == NetWorkType.WIFI) {
			result = SHVRApp.SHVRNetType.SHVRNetType_WIFI;
		} else if (type == NetWorkType.NONE) {
			result = SHVRApp.SHVRNetType.SHVRNetType_NotReachable;
		}

		return result;
	}

	public static String getAPN(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		String netType = null;
		// mobile network type
		if (networkInfo != null) {
			// For a mobile link the extra info carries the APN name, such as "cmwap". The method
			// returns null when there is no active network.
			netType = networkInfo.getExtraInfo();
		}
		return netType;
	}

	public static boolean isCmWapConnect(Context cxt) {
		// mobile network type
		String apn = getAPN(cxt);
		// The match is case-sensitive, unlike the "cmnet" check in getAPNType.
		if (!TextUtils.isEmpty(apn) && "cmwap".equals(apn)) {
			return true;
		}

		return false;
	}

	/*
	 * 获取当前网络类型
	 */
	public static NetWorkType getNetType(Context cxt) {
		NetWorkType type = NetWorkType.NONE;
		ConnectivityManager cm = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Only Wi-Fi and mobile are recognised; other types stay NONE.
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				type = NetWorkType.WIFI;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				type = NetWorkType.MOBLIE;
			}
		}
		return type;
	}

	public static NetWorkType getAPNType(Context context) {
		NetWorkType type = NetWorkType.NONE;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// mobile networks
		if (networkInfo != null) {
			// A mobile link whose APN is "cmnet", in any letter case, counts as NET. Any other
			// APN, null included, counts as WAP.
			int nType = networkInfo.getType();
			// mobile
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				// wap driven by apn
				if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
					type = NetWorkType.NET;
				} else {
					type = NetWorkType.WAP;
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				// wifi
				type = NetWorkType.WIFI;
			}
		}
		return type;
	}

	public static int getSystemNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// mobile networks
		if (networkInfo != null) {
			// Returns the raw ConnectivityManager TYPE_ constant, or -1 when there is no active
			// network.
			return networkInfo.getType();
		}
		return -1;
	}

	public static boolean isGoodNet(Context cxt) {
		// A null context falls back to the application context.
		if (cxt == null) {
			cxt = SHVRApplication.getInstance().getApplicationContext();
		}
		ConnectivityManager manager = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();

		// Reports only availability, not whether traffic actually gets through.
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		}
		return true;
	}

	public static byte[] sha1(String share_key, String base_string) {
		byte[] mac = null;
		try {
			// The "SHA" algorithm name resolves to SHA-1, giving a 20-byte digest of
			// "share_key:base_string" in UTF-8. Any failure returns an empty array rather than
			// null.
			MessageDigest digest = MessageDigest.getInstance("SHA");
			String value = share_key + ":" + base_string;
			mac = digest.digest(value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			mac = new byte[] {};
		}
		return mac;
	}

}
