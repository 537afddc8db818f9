/*
 * Works out which vendor push plugin package suits the current device and stores the answer in
 * public static fields. Huawei and Honor devices get the Huawei plugin unless their EMUI version
 * starts with EmotionUI 1., 2. or 3. Other devices get the Xiaomi plugin when build.prop holds the
 * MIUI version name key. In every other case the plugin name is left as it was, null at first.
 */
package com.sohu.push.utils;

import android.os.Build;
import android.os.Environment;

import com.sohu.android.plugin.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

public class ThridPartUtils {
	public static String THIRDPART_PLUGIN;
	public static String OS_MAN;
	public static String OS_VERSION;
	public static String OS_BRAND;
	
	private static boolean inited = false;
	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
	private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
	
	public static String getThridPartPlugigNameOfCurrentOS()
	{
		if(!inited)
			init();
		
		return THIRDPART_PLUGIN;
	}
	
	private static void init()
	{
		FileInputStream fis = null;
		Properties pops = new Properties();
		try {
			// If build.prop can't be opened or parsed, the swallowed exception fires before any
			// field is set, so all stay unchanged.
			File file = new File(Environment.getRootDirectory(), "build.prop");
			fis = new FileInputStream(file);
			pops.load(fis);
			OS_BRAND = Build.BRAND.toLowerCase();
			if( OS_BRAND.equals("huawei") || OS_BRAND.equals("honor")) {
				OS_VERSION = getEmuiVersion();
				if( OS_VERSION != null &&
						(OS_VERSION.startsWith("EmotionUI_3.")||OS_VERSION.startsWith("EmotionUI_2.")||OS_VERSION.startsWith("EmotionUI_1."))) {
					THIRDPART_PLUGIN = null;
					OS_MAN = null;
				}
				else {
					THIRDPART_PLUGIN = "com.sohu.pushsdk.huawei";
					OS_MAN = "huawei";
				}
			}
			else if (pops.containsKey(KEY_MIUI_VERSION_NAME))
			{
				OS_MAN = "xiaomi";
				OS_VERSION = pops.getProperty(KEY_MIUI_VERSION_NAME);
				THIRDPART_PLUGIN = "com.sohu.pushsdk.xiaomi";
			}
		} catch (Throwable e) {
		} finally {
			IOUtils.closeQuietly(fis);
		}
	}
	
	private static String getEmuiVersion() {
		String sVer = "";
		try {
			// Reflection reaches the hidden static android.os.SystemProperties.get(String). On
			// failure the empty string is returned, which matches none of the old EmotionUI
			// prefixes, so the Huawei plugin is chosen.
			Class clsSystemProperties = Class.forName("android.os.SystemProperties");
			Method  method =  clsSystemProperties.getDeclaredMethod("get", String.class);
			sVer = (String)method.invoke(clsSystemProperties, KEY_EMUI_VERSION_CODE);
			
		} catch (Exception e) {
		}
		return sVer;
	}
}
