/*
 * Collects device, app, network and location details and packs them into one SHVRApp.SHVRAppInfo
 * in getAppInfo, which calls most of the other getters here. Telephony values come from
 * TelephonyManager and build strings from Build. The Wi-Fi MAC address comes from WifiManager and
 * is cached in the SHVR_PREFERENCE file, so later reads skip the hardware. Location is
 * asynchronous: getMobileLocation registers a network-provider listener that fills the static
 * latitude and longitude fields once, and getAppInfo reads whatever those fields already hold. The
 * remaining methods report version names and codes, manifest meta-data and screen sizes.
 */
package com.pelmenex.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.pelmenex.application.SHVRApplication;
import com.pelmenex.sdk.SHVRApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 获取设备的信息 
 *
 */
public class SHVRClientInfoUtil {

	/**
	 * Decimal degrees as text from the first network fix. Empty until that fix arrives, then
	 * shared by every later getAppInfo call.
	 */
	private static String latitude = "";
	private static String longitude = ""; 

	/**
	 * Packs a dotted version name into one number, the inverse of getAppVersionName: each segment
	 * after the first is left-padded to two digits and all are concatenated. For "1.9.6" the text
	 * is "1"+"09"+"06" = "10906", giving 10906; "2.12.3" gives 21203. Every segment must be
	 * decimal digits or Integer.valueOf throws NumberFormatException, and segments longer than two
	 * digits are appended as they are.
	 */
	public static int calcVersionCode(String versionName) {
		String[] segments = versionName.split("\\.");
		String theStr = "";
		for (int i = 0; i < segments.length; i++) {
			if (i > 0) {
				if (segments[i].length() < 2)
					theStr += "0";

				theStr += segments[i];
			} else
				theStr += segments[i];
		}

		return Integer.valueOf(theStr);
	}

	/**
	 * @param context
	 * @param needCallback
	 *            是否创建回调监听
	 */
	public static SHVRApp.SHVRAppInfo getAppInfo(Context context, boolean needCallback) {

		// Gathers every field first, then builds the info object. The device ID combines the IMEI
		// with the cached MAC, so it stays the same once the MAC has been stored.
		String deviceId = getDeviceId(context);
		DisplayMetrics dm = getScreenSize(context);


		String osVersion = getOSVersion(context);// 获取系统版本
		String clientVersion = getAppVersionName(context);// 获取版本号
		String udid = getIMEI(context);// 获取IMEI码
		String operator = getOP(context);// 获取运营商
		String model = getModel(context);// 获得手机的型号
		String iccid = getSimSerialNumber(context);// 获取ICCID(即SIM卡标识)
		String cpuInfo = CpuInfo.getInstance().getInfomation();// 获取CPU的型号
		String diskUrl = SHVREnvUtils.getAppCacheDir();
		String osType = getOsType();// 获取ROM
		String mfo = getMfo();// 获取手机的生产厂商
		String deviceName = getDeviceName();// 设备名称
		String mac = getMAC(context);// mac 地址
		String channelStr = getChannelId(context);
		// Only starts a listener. The longitude and latitude passed below are the values stored by
		// an earlier fix, and they are empty on a first call until the network provider reports.
		getMobileLocation();// 更新经纬度信息
		// A missing or non-numeric channel meta-data value leaves the ID at 0, while the raw text
		// still goes out as channelStr.
		int channelId = 0;
		if(!TextUtils.isEmpty(channelStr)){
			try {
				channelId = Integer.parseInt(channelStr);
			} catch (NumberFormatException e) {
			}

		}

		// getNetType yields only NONE, WIFI or MOBLIE, so the converted type here is always
		// NotReachable, WIFI or MOBILE.
		SHVRApp.SHVRNetType type = SHVRNetWorkUtils.convertToNetType(SHVRNetWorkUtils.getNetType(context));
		SHVRApp.SHVRAppListener listener = null;
		// A listener object is created only when the caller asks for callbacks; otherwise null
		// goes into the info.
		if (needCallback) {
			listener = new SHVRApp.SHVRAppListener();
		}
		SHVRApp.SHVRAppInfo appInfo = new SHVRApp.SHVRAppInfo(needCallback, type, deviceId, SHVREnvUtils.getAppCacheDir(), SHVRApp.SHVRDeviceType.SHVRDeviceType_Android,
				dm.widthPixels, dm.heightPixels, 1.0f, clientVersion, osType, osVersion, mfo, model, cpuInfo, channelId, operator, udid, iccid,
				listener, longitude, latitude, diskUrl, channelStr, deviceName, mac);
		return appInfo;
	}

	/**
	 * 获取设备的IMEI码
	 */
	public static String getIMEI(Context context) {
		TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String uId = telephonyMgr.getDeviceId();
		// A null or empty ID becomes "", so callers never get null.
		uId = (uId == null || uId.equals("")) ? "" : uId;

		return uId;
	}

	/**
	 * 获取手机ICCID值
	 */
	public static String getSimSerialNumber(Context context) {
		TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String simSerialNumber = telephonyMgr.getSimSerialNumber();

		return simSerialNumber == null || simSerialNumber.equals("") ? "" : simSerialNumber;
	}

	/**
	 * Width and height follow the current orientation, not a fixed portrait size.
	 */
	public static DisplayMetrics getScreenSize(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * 获取系统的版本标志
	 */
	public static String getOSVersion(Context context) {
		String rel = Build.VERSION.RELEASE;
		return rel == null ? "" : rel;
	}

	/**
	 * 当前应用的版本号
	 */
	public static int getAppVersionCode(Context context) {
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/** 获得当前应用的版本名称 */
	public static String getAppVersionDisplayName(Context context) {
		// Unlike getAppVersionName, this is the manifest versionName as written. It is "" if the
		// package lookup fails.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 由版本号计算出的版本信息(1.9.6)
	 */
	public static String getAppVersionName(Context context) {
		// Decodes the versionCode in base-100 digit groups, so each part must stay below 100 to
		// round-trip with calcVersionCode. For 10906: major 10906/10000 = 1, minor 109 - 100 = 9,
		// patch 10906 - 10000 - 900 = 6, giving "1.9.6". A failed package lookup leaves the
		// default code 1, which reads "0.0.1".
		int versionCode = getAppVersionCode(context);
		String versionName = "";
		// 例：20200，那么versionName就是2.2.0
		int major = versionCode / 10000;
		versionName += String.valueOf(major);
		versionName += ".";
		int minor = versionCode / 100 - major * 100;
		versionName += String.valueOf(minor);
		versionName += ".";
		int patch = versionCode - major * 10000 - minor * 100;
		versionName += String.valueOf(patch);
		return versionName;
	}

	/**
	 * 获取用户设备的操作系统（具体的，由生产商进行修改）
	 */
	public static String getOsType() {
		String os = Build.DISPLAY;

		os = os == null ? "" : os;
		// Every space is removed, so a display ID like "ABC 1.0" comes back as "ABC1.0". getMfo
		// and getDeviceName strip spaces the same way.
		return os.replace(" ", "");
	}

	/**
	 * 获取手机的生产厂商
	 */
	public static String getMfo() {
		String mfo = Build.MANUFACTURER;
		mfo = mfo == null ? "" : mfo;
		return mfo.replace(" ", "");
	}

	/**
	 * 获取设备名称（蓝牙名称），去掉空格
	 */
	public static String getDeviceName() {
		// The name stays "Unknown" when there is no Bluetooth adapter, the name is null, or
		// reading it throws.
		String DeviceName = "Unknown";
		try {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) { // 此处为了避免空指针所以判断
				DeviceName = bluetoothAdapter.getName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return DeviceName == null ? "Unknown" : DeviceName.replace(" ", "");
	}

	/**
	 * 获取手机的MAC地址
	 */
	public static String getMAC(Context context) {
		return getWifiMacAddress(context);
	}

	/**
	 * 获取设备ID
	 */
	public static String getDeviceId(Context context) {
		// MAC地址和IMEI唯一标识
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null IMEI becomes "", and the MD5 from SHVRUtils is taken over "<imei>@<mac>". Because
		// the MAC is cached in preferences, the ID changes only if the IMEI or that cached value
		// changes.
		String uId = tm.getDeviceId();
		uId = uId == null ? "" : uId;

		String deviceId = "";
		String mac = getMAC(context);

		deviceId = uId + "@" + mac;

		return SHVRUtils.getMD5(deviceId);
	}

	/**
	 * 获取手机的运营商
	 */
	public static String getOP(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator gives the SIM's MCC+MNC digits. Null or empty is returned as "".
		String op = telephonyManager.getSimOperator();
		op = op == null || op.equals("") ? "" : op;
		return op;
	}

	/**
	 * 获取设备的MAC地址
	 */
	public static String getWifiMacAddress(Context context) {
		// Checks the preference cache first and touches the Wi-Fi hardware only when nothing is
		// stored.
		String mac = "";
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("SHVR_PREFERENCE", Activity.MODE_PRIVATE);
			mac = sharedPreferences.getString("SAVED_MAC_ADDRESS", "");
			if (TextUtils.isEmpty(mac)) {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wifi == null) {
					return "";
				}
				mac = wifi.getConnectionInfo().getMacAddress();
				// When no address is reported and Wi-Fi is off, Wi-Fi is switched on and polled up
				// to 5 times with 500 ms sleeps. The calling thread can therefore block about 2.5
				// s before Wi-Fi is switched off again.
				if (mac == null && !wifi.isWifiEnabled()) {
					wifi.setWifiEnabled(true);
					int i = 0;
					while (i < 5) {
						mac = wifi.getConnectionInfo().getMacAddress();
						if (mac == null) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							i++;
						} else {
							// Only an address found in this loop has its colons changed to dashes.
							// An address read on the first try is kept and cached as returned.
							mac = mac.replace(":", "-");
							break;
						}
					}
					wifi.setWifiEnabled(false);
				}
				// Only a non-empty address is stored, so a failed read is tried again on the next
				// call.
				if (!TextUtils.isEmpty(mac)) {
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putString("SAVED_MAC_ADDRESS", mac);
					edit.commit();
				}
			}

		} catch (Exception e) {
			// Any exception yields "" and nothing is cached.
			mac = "";
		}
		return mac;
	}

	/**
	 * 获取手机的型号
	 */
	public static String getModel(Context context) {
		String model = Build.MODEL;
		model = model == null || model.equals("") ? "" : model;

		return model;
	}

	/**
	 * 获取手机渠道ID
	 */
	public static String getChannelId(Context context) {
		// Reads the UMENG_CHANNEL_ID meta-data entry, which getAppInfo then parses as an integer.
		return getAppMetaData(context, "UMENG_CHANNEL_ID");
	}

	/**
	 * 读取应用配置的meta-data值
	 * 
	 * @param ctx
	 * @param key
	 */
	public static String getAppMetaData(Context ctx, String key) {

		// Returns "" for a null context, an empty key, a missing package, absent meta-data or an
		// absent key. Non-string values go through toString, so an integer entry 123 reads "123".
		String resultData = "";
		if (ctx == null || TextUtils.isEmpty(key))
			return resultData;
		try {
			ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

			if (applicationInfo != null) {
				if (applicationInfo.metaData != null) {
					Object object = applicationInfo.metaData.get(key);
					if (object != null)
						resultData = object.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resultData;
	}

	/**
	 * 获取屏幕竖方向宽度
	 * 
	 * @param context
	 */
	public static int getPotraitWidth(Context context) {
		// Returns the smaller side whatever the orientation: a 1920x1080 landscape screen gives
		// 1080.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		return width <= height ? width : height;
	}

	/**
	 * 获取屏幕竖方向高度
	 * 
	 * @param context
	 */
	public static int getPortraitHeight(Context context) {
		// Returns the larger side: the same 1920x1080 screen gives 1920.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		return height >= width ? height : width;
	}

	/**
	 * 获取屏幕真实宽度
	 * 
	 * @param activity
	 */
	@SuppressLint("NewApi")
	public static int getRawWidth(Activity activity) {
		// From API 17, getRealMetrics reports the full display size without subtracting system
		// decoration. Earlier versions call Display.getRawWidth by reflection and return its value
		// at once. If that call fails, the result falls back to getSystemPortraitWidth, which is
		// the current widthPixels and not the smaller side.
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(dm);
			width = dm.widthPixels;
		} else {
			try {
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				width = (Integer) mGetRawW.invoke(display);

				return width;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			width = getSystemPortraitWidth(activity);
		}

		return width;
	}

	/**
	 * 获取屏幕真实高度
	 * 
	 * @param activity
	 */
	@SuppressLint("NewApi")
	public static int getRawHeight(Activity activity) {
		// Same steps as getRawWidth but for height, falling back to the current heightPixels.
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		int height = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(dm);
			height = dm.heightPixels;
		} else {
			try {
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				height = (Integer) mGetRawH.invoke(display);

				return height;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			height = getSystemPortraitHeight(activity);
		}

		return height;
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks up the framework's status_bar_height dimension by name. An ID of 0 means it is not
		// defined, and the height stays 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 利用系统API获取屏幕宽度
	 * 
	 * @param context
	 */
	public static int getSystemPortraitWidth(Context context) {
		// Despite the name, this follows the current orientation; getPotraitWidth is the one that
		// gives the smaller side.
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return displayMetrics.widthPixels;
	}

	/**
	 * 利用系统API获取屏幕高度
	 * 
	 * @param context
	 */
	public static int getSystemPortraitHeight(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return displayMetrics.heightPixels;
	}

	/**
	 * The listener registered by the latest getMobileLocation call. It is cleared once that
	 * listener gets its update, so a later call has nothing to remove.
	 */
	private static LocationListener sLocationListener;

	/**
	 * 通过网络定位更新经纬度（只记录第一次获取到的位置）
	 */
	public static void getMobileLocation() {
		// Each call replaces the previous network-provider listener, registered with a 10 ms minimum
		// interval and removed after its first update. A SecurityException from a missing location
		// permission is swallowed and leaves the coordinates unchanged.
		try {
			// Declared final because the listener below removes itself through this manager.
			final LocationManager locationManager;
			locationManager = (LocationManager) SHVRApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
			if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				if (sLocationListener != null) {
					locationManager.removeUpdates(sLocationListener);
				}
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 0, sLocationListener = new LocationListener() {

					@Override
					public void onLocationChanged(Location location) {
						// Coordinates are written only while one of them is still empty, so the
						// first fix is kept for the life of the process and later fixes are
						// ignored.
						if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
							latitude = String.valueOf(location.getLatitude());
							longitude = String.valueOf(location.getLongitude());
						}
						locationManager.removeUpdates(this);
						// Clears the shared field only if no newer call has replaced this
						// listener, so the newer one can still be removed later.
						if (sLocationListener == this) {
							sLocationListener = null;
						}
					}

					@Override
					public void onProviderDisabled(String provider) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}
				});
			}

		} catch (SecurityException e) {
		}

	}

}
